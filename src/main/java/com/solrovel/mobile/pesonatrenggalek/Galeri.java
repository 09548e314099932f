/*
 * Shows a grid of gallery images, filled first from the reply text stored under the key
 * JSON_GALERI and then replaced by a fresh reply from the gallery URL. onCreateView builds the
 * views and adapter and passes the stored text to writeWithSession. It then starts an async GET
 * whose success callback clears the adapter, refills it from the reply's "data" array and stores
 * the reply for the next open. Both callbacks hide the progress bar and clear the spinner text,
 * and a failure also shows a toast. The stored text and the reply share one shape: an object whose
 * "data" array holds objects with id_galeri, img and nama.
 */
package com.solrovel.mobile.pesonatrenggalek;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.config.JsonReplyHandler;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.galeri.GaleriAdapter;
import com.solrovel.mobile.pesonatrenggalek.galeri.GaleriDetail;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.view.ExpandableHeightGridView;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.joanzapata.iconify.fonts.MeteoconsModule;
import com.joanzapata.iconify.fonts.SimpleLineIconsModule;
import com.joanzapata.iconify.fonts.TypiconsModule;
import com.joanzapata.iconify.fonts.WeathericonsModule;
import com.joanzapata.iconify.widget.IconTextView;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Galeri extends Fragment {

    TextView txtLabel;
    ExpandableHeightGridView gridView;
    /**
     * Holds the grid's items. writeWithSession appends to it and the success callback clears and
     * refills it, so both must run after onCreateView assigns it.
     */
    GaleriAdapter galeriAdapter;
    IconTextView txtLoading;
    ProgressBar progressBar;

    SessionManager sessionManager = new SessionManager();

    public Galeri() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_galeri, container, false);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scr_fragment_galeri);

        // Registers the icon font modules with Iconify so the markup set on txtLoading below
        // resolves to a glyph; FontAwesome is the one that supplies fa-spinner.
        Iconify
                .with(new FontAwesomeModule())
                .with(new EntypoModule())
                .with(new TypiconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new MeteoconsModule())
                .with(new WeathericonsModule())
                .with(new SimpleLineIconsModule())
                .with(new IoniconsModule());

        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Pacifico.ttf");

        // Label
        txtLabel = (TextView)view.findViewById(R.id.txt_galeri_fragment_galeri);

        txtLabel.setTypeface(custom_font);

        txtLoading = (IconTextView)view.findViewById(R.id.txt_galeri_fragment_loading);
        // Iconify markup: the FontAwesome spinner icon, animated by "spin"; cleared once the
        // request ends.
        txtLoading.setText("{fa-spinner spin}");

        gridView = (ExpandableHeightGridView)view.findViewById(R.id.gridView_fragment_galeri);
        // Each item is drawn with the grid_galeri layout. The adapter starts empty, which
        // writeWithSession relies on because it only appends.
        galeriAdapter = new GaleriAdapter(getActivity(), R.layout.grid_galeri);
        gridView.setAdapter(galeriAdapter);
        gridView.setExpanded(true);

        // ProgressBar
        progressBar = (ProgressBar)view.findViewById(R.id.prg_galeri);

        // Runs after the adapter exists, so the stored list fills the grid while the network
        // request is still pending.
        writeWithSession(sessionManager.getPreferences(getContext(), "JSON_GALERI"));

        // The bar shows only when the stored text is the empty value, the case where
        // writeWithSession drew nothing. Otherwise stored items are already visible and the bar
        // stays hidden.
        if(sessionManager.getPreferences(getContext(), "JSON_GALERI") == "") {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Kept for the reply, which can arrive after the fragment has left its activity.
        final Context context = getContext();
        AsyncHttpClient myclient = new AsyncHttpClient();
        // Async GET of the gallery list with no query parameters; the callbacks below run after
        // onCreateView has already returned the view.
        myclient.get(UrlConfig.LIST_GALERI, null, new JsonReplyHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Clearing first makes the reply replace the stored items instead of being
                    // appended after them; e.g. 4 stored and 5 received shows 5 items, not 9.
                    galeriAdapter.clear();

                    // A missing "data" array or a missing key throws JSONException. That stops the
                    // loop and keeps the items added so far and the stored reply.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        GaleriDetail galeriDetail = new GaleriDetail();

                        // getString throws if the key is absent, and it returns a number or other
                        // non-string value in its string form.
                        galeriDetail.setIdGaleri(jsonObject.getString("id_galeri"));
                        galeriDetail.setUrlImage(jsonObject.getString("img"));
                        galeriDetail.setNamaImage(jsonObject.getString("nama"));

                        galeriAdapter.add(galeriDetail);
                    }

                    // The whole response is stored once it has parsed, so the next open replays
                    // exactly this reply.
                    sessionManager.setPreferences(context, "JSON_GALERI", response.toString());

                } catch (JSONException e) {
                    // Execution continues below after a parse error, so the progress bar and
                    // spinner are cleared on every success callback.
                    e.printStackTrace();
                }

                // Progress bar hilang
                progressBar.setVisibility(View.INVISIBLE);

                // Loading hilang
                txtLoading.setText("");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure path: both loading indicators are hidden, and whatever the stored copy
                // put in the grid stays on screen.
                progressBar.setVisibility(View.INVISIBLE);
                txtLoading.setText("");
                Toast.makeText(context, "Koneksi Bermasalah", Toast.LENGTH_LONG).show();
            }


        });

        return view;

    }

    /**
     * Parses stored reply text and appends one GaleriDetail per element of its "data" array,
     * reading the same keys as the network callback. It never clears the adapter, so it must be
     * given an empty one. Text that isn't a JSON object, such as an empty string, throws at the
     * first line and adds nothing. A bad element partway stops the loop and keeps the earlier
     * items.
     */
    public void writeWithSession(String strData) {
        try {
            JSONObject jsonObject = new JSONObject(strData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                GaleriDetail galeriDetail = new GaleriDetail();

                galeriDetail.setIdGaleri(jsonData.getString("id_galeri"));
                galeriDetail.setUrlImage(jsonData.getString("img"));
                galeriDetail.setNamaImage(jsonData.getString("nama"));

                galeriAdapter.add(galeriDetail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
