/*
 * Builds the home screen: an image slideshow plus event, wisata and kuliner recommendation
 * sections, each backed by its own adapter. onCreateView creates the adapters and calls
 * getFromSession to fill everything from the reply stored under JSON_HOME, then requests the home
 * URL. A reply with a true "status" clears the slider and all three adapters, rebuilds them from
 * the same JSON shape and stores the reply text. That reply holds "data" with a "slideshow" object
 * and a "recommanded" object, and each of those contains "event", "wisata" and "kuliner" arrays.
 * onStart and onStop start and stop the slideshow's automatic cycling.
 */
package com.solrovel.mobile.pesonatrenggalek;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.home.HomeEventAdapter;
import com.solrovel.mobile.pesonatrenggalek.home.HomeEventDetail;
import com.solrovel.mobile.pesonatrenggalek.home.HomeKulinerAdapter;
import com.solrovel.mobile.pesonatrenggalek.home.HomeKulinerDetail;
import com.solrovel.mobile.pesonatrenggalek.home.HomeWisataAdapter;
import com.solrovel.mobile.pesonatrenggalek.home.HomeWisataDetail;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.view.ExpandableHeightGridView;
import com.solrovel.mobile.pesonatrenggalek.view.ExpandableHeightListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.joanzapata.iconify.widget.IconTextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends Fragment{

    HomeEventAdapter eventAdapter;
    HomeWisataAdapter wisataAdapter;
    HomeKulinerAdapter kulinerAdapter;
    /**
     * Filled by getFromSession and by the success callback, and cycled by onStart and onStop.
     * Those rely on onCreateView having assigned it, which the fragment lifecycle guarantees by
     * calling onCreateView before onStart.
     */
    SliderLayout slideShow;

    ExpandableHeightListView eventListView;
    ExpandableHeightListView wisataListView;
    ExpandableHeightGridView kulinerGridView;

    IconTextView btnEvent;

    SessionManager sessionManager = new SessionManager();

    public HomePage() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);


        // Event Button
        btnEvent = (IconTextView)view.findViewById(R.id.txt_home_event_btn);

        // Event
        eventListView = (ExpandableHeightListView) view.findViewById(R.id.lv_home_event);
        // Rows use list_home_event. Like the other two adapters, it starts empty and
        // getFromSession only appends to it.
        eventAdapter = new HomeEventAdapter(getActivity(), R.layout.list_home_event);
        eventListView.setAdapter(eventAdapter);
        eventListView.setExpanded(true);
        eventListView.setFocusable(false);

        // Wisata
        wisataListView = (ExpandableHeightListView)view.findViewById(R.id.lv_home_wisata);
        wisataAdapter = new HomeWisataAdapter(getActivity() , R.layout.list_home_wisata);
        wisataListView.setAdapter(wisataAdapter);
        wisataListView.setExpanded(true);
        // Only the wisata list drops its row dividers.
        wisataListView.setDivider(null);
        wisataListView.setFocusable(false);

        // Kuliner
        kulinerGridView = (ExpandableHeightGridView)view.findViewById(R.id.gridView_home_kuliner);
        kulinerAdapter = new HomeKulinerAdapter(getActivity(), R.layout.grid_home_kuliner);
        kulinerGridView.setAdapter(kulinerAdapter);
        kulinerGridView.setExpanded(true);
        kulinerGridView.setFocusable(false);

        // Slide Show
        slideShow = (SliderLayout) view.findViewById(R.id.slider_home);

        // Called after all three adapters and the slider exist, because getFromSession writes into
        // each of them; the stored content then shows while the request below is pending.
        getFromSession();

        // Page changes use the Accordion transition. setDuration sets the auto-cycle interval in
        // milliseconds, so each slide stays 5000 ms (5 s).
        slideShow.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slideShow.setDuration(5000);

        // Kept for the reply, which can arrive after the fragment has left its activity.
        final Context context = getContext();
        AsyncHttpClient myclient = new AsyncHttpClient();
        // Async GET of the home data. No failure callback is overridden here, unlike the Galeri
        // and Kuliner screens, so a failed request leaves the stored content on screen.
        myclient.get(UrlConfig.HOME, null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // getBoolean throws if "status" is absent, and it also accepts the strings
                    // "true" and "false". A false status skips everything below, so the stored
                    // content stays and nothing is saved.
                    boolean status = response.getBoolean("status");
                    if(status) {

                        // Clear semua data
                        slideShow.removeAllSliders();
                        eventAdapter.clear();
                        wisataAdapter.clear();
                        kulinerAdapter.clear();

                        JSONObject jsonObject = response.getJSONObject("data");

                        // Mendapatkan Slide Show
                        JSONObject slideshow = jsonObject.getJSONObject("slideshow");
                        // Slides are appended group by group: all event images, then wisata, then
                        // kuliner. With 2, 1 and 3 images, the slider holds 6 slides in that
                        // order.
                        JSONArray arr_slide_event = slideshow.getJSONArray("event");
                        for(int i = 0; i < arr_slide_event.length(); i++) {
                            JSONObject slides = arr_slide_event.getJSONObject(i);

                            // Insert in slider
                            TextSliderView sliderView = new TextSliderView(getContext());
                            // An empty description leaves the slide caption blank, and image takes
                            // the picture URL from "img".
                            sliderView.description("")
                                    .image(slides.getString("img"));

                            slideShow.addSlider(sliderView);
                        }

                        JSONArray arr_slide_wisata = slideshow.getJSONArray("wisata");
                        for(int i = 0; i < arr_slide_wisata.length(); i++) {
                            JSONObject slides = arr_slide_wisata.getJSONObject(i);

                            // Insert in slider
                            TextSliderView sliderView = new TextSliderView(getContext());
                            sliderView.description("")
                                    .image(slides.getString("img"));

                            slideShow.addSlider(sliderView);
                        }

                        JSONArray arr_slide_kuliner = slideshow.getJSONArray("kuliner");
                        for(int i = 0; i < arr_slide_kuliner.length(); i++) {
                            JSONObject slides = arr_slide_kuliner.getJSONObject(i);

                            // Insert in slider
                            TextSliderView sliderView = new TextSliderView(getContext());
                            sliderView.description("")
                                    .image(slides.getString("img"));

                            slideShow.addSlider(sliderView);
                        }

                        // Mendapatan Recommanded
                        JSONObject recommanded = jsonObject.getJSONObject("recommanded");

                        // Event
                        JSONArray arr_recom_event = recommanded.getJSONArray("event");
                        // Each recommended event keeps id, nama, deskripsi and img; only event
                        // entries carry a description.
                        for(int i = 0; i < arr_recom_event.length(); i++) {
                            JSONObject eventObj = arr_recom_event.getJSONObject(i);
                            HomeEventDetail eventDetail = new HomeEventDetail();

                            eventDetail.setIdEvent(eventObj.getString("id"));
                            eventDetail.setJudul(eventObj.getString("nama"));
                            eventDetail.setDeskripsi(eventObj.getString("deskripsi"));
                            eventDetail.setImgUrl(eventObj.getString("img"));

                            eventAdapter.add(eventDetail);
                        }

                        // Wisata
                        JSONArray arr_recom_wisata = recommanded.getJSONArray("wisata");
                        for(int i = 0; i < arr_recom_wisata.length(); i++) {
                            JSONObject wisataObj = arr_recom_wisata.getJSONObject(i);
                            HomeWisataDetail wisataDetail = new HomeWisataDetail();

                            // Wisata entries take their id from "id_destinasi", and kuliner
                            // entries below take theirs from "id_kuliner"; the event entries above
                            // use "id".
                            wisataDetail.setIdWisata(wisataObj.getString("id_destinasi"));
                            wisataDetail.setNama(wisataObj.getString("nama"));
                            wisataDetail.setImgUrl(wisataObj.getString("img"));

                            wisataAdapter.add(wisataDetail);
                        }

                        // Kuliner
                        JSONArray arr_recom_kuliner = recommanded.getJSONArray("kuliner");
                        for(int i = 0; i < arr_recom_kuliner.length(); i++) {
                            JSONObject kulinerObj = arr_recom_kuliner.getJSONObject(i);
                            HomeKulinerDetail kulinerDetail = new HomeKulinerDetail();

                            kulinerDetail.setIdKuliner(kulinerObj.getString("id_kuliner"));
                            kulinerDetail.setNama(kulinerObj.getString("nama"));
                            kulinerDetail.setImgUrl(kulinerObj.getString("img"));

                            kulinerAdapter.add(kulinerDetail);
                        }

                        // Saved only after the whole reply has parsed, so getFromSession never
                        // replays a reply that throws.
                        sessionManager.setPreferences(context, "JSON_HOME", response.toString());
                    }

                } catch (JSONException e) {
                    // A parse error partway leaves the slider and adapters holding whatever was
                    // added before it, since they were already cleared, and the stored text is not
                    // replaced.
                    e.printStackTrace();
                }

            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the cycling that onStop below stops.
        slideShow.startAutoCycle();
    }

    @Override
    public void onStop() {
        // Pairs with startAutoCycle in onStart, so the slider cycles only while the fragment is
        // started.
        slideShow.stopAutoCycle();
        super.onStop();
    }

    /**
     * Replays the stored home reply with the same parsing as the success callback, but without
     * clearing first. It therefore has to run once, on freshly created adapters and an empty
     * slider. Text that isn't a JSON object, such as an empty string, throws at the first line and
     * leaves everything empty, and a stored reply with a false status adds nothing. Both parsing
     * paths read the same keys, so a change to the reply format must be made in both.
     */
    public void getFromSession() {
        try {
            JSONObject response = new JSONObject(sessionManager.getPreferences(getContext(), "JSON_HOME"));

            boolean status = response.getBoolean("status");
            if(status) {

                JSONObject jsonObject = response.getJSONObject("data");

                // Mendapatkan Slide Show
                JSONObject slideshow = jsonObject.getJSONObject("slideshow");
                JSONArray arr_slide_event = slideshow.getJSONArray("event");
                for(int i = 0; i < arr_slide_event.length(); i++) {
                    JSONObject slides = arr_slide_event.getJSONObject(i);

                    // Insert in slider
                    TextSliderView sliderView = new TextSliderView(getContext());
                    sliderView.description("")
                            .image(slides.getString("img"));

                    slideShow.addSlider(sliderView);
                }

                JSONArray arr_slide_wisata = slideshow.getJSONArray("wisata");
                for(int i = 0; i < arr_slide_wisata.length(); i++) {
                    JSONObject slides = arr_slide_wisata.getJSONObject(i);

                    // Insert in slider
                    TextSliderView sliderView = new TextSliderView(getContext());
                    sliderView.description("")
                            .image(slides.getString("img"));

                    slideShow.addSlider(sliderView);
                }

                JSONArray arr_slide_kuliner = slideshow.getJSONArray("kuliner");
                for(int i = 0; i < arr_slide_kuliner.length(); i++) {
                    JSONObject slides = arr_slide_kuliner.getJSONObject(i);

                    // Insert in slider
                    TextSliderView sliderView = new TextSliderView(getContext());
                    sliderView.description("")
                            .image(slides.getString("img"));

                    slideShow.addSlider(sliderView);
                }

                // Mendapatan Recommanded
                JSONObject recommanded = jsonObject.getJSONObject("recommanded");

                // Event
                JSONArray arr_recom_event = recommanded.getJSONArray("event");
                for(int i = 0; i < arr_recom_event.length(); i++) {
                    JSONObject eventObj = arr_recom_event.getJSONObject(i);
                    HomeEventDetail eventDetail = new HomeEventDetail();

                    eventDetail.setIdEvent(eventObj.getString("id"));
                    eventDetail.setJudul(eventObj.getString("nama"));
                    eventDetail.setDeskripsi(eventObj.getString("deskripsi"));
                    eventDetail.setImgUrl(eventObj.getString("img"));

                    eventAdapter.add(eventDetail);
                }

                // Wisata
                JSONArray arr_recom_wisata = recommanded.getJSONArray("wisata");
                for(int i = 0; i < arr_recom_wisata.length(); i++) {
                    JSONObject wisataObj = arr_recom_wisata.getJSONObject(i);
                    HomeWisataDetail wisataDetail = new HomeWisataDetail();

                    wisataDetail.setIdWisata(wisataObj.getString("id_destinasi"));
                    wisataDetail.setNama(wisataObj.getString("nama"));
                    wisataDetail.setImgUrl(wisataObj.getString("img"));

                    wisataAdapter.add(wisataDetail);
                }

                // Kuliner
                JSONArray arr_recom_kuliner = recommanded.getJSONArray("kuliner");
                for(int i = 0; i < arr_recom_kuliner.length(); i++) {
                    JSONObject kulinerObj = arr_recom_kuliner.getJSONObject(i);
                    HomeKulinerDetail kulinerDetail = new HomeKulinerDetail();

                    kulinerDetail.setIdKuliner(kulinerObj.getString("id_kuliner"));
                    kulinerDetail.setNama(kulinerObj.getString("nama"));
                    kulinerDetail.setImgUrl(kulinerObj.getString("img"));

                    kulinerAdapter.add(kulinerDetail);
                }
            }

        } catch (JSONException e) {
            // The error is only printed. Items parsed before the failing key stay visible until a
            // reply with a true status clears them.
            e.printStackTrace();
        }
    }

}
