/*
 * Runs a live search: each non-empty change of the text in the persistent search box sends a GET
 * with the term as "q" to UrlConfig.SEARCH, and the JSON reply fills SearchAdapter with tourism
 * entries followed by culinary entries. The field currentTerm, shared between the term listener
 * and the reply handlers, lets only the reply for the newest term replace the list. A progress bar
 * is shown when a request goes out and hidden when a reply or failure comes back. Voice input
 * returns through onActivityResult and its first match is written into the search box.
 */
package com.solrovel.mobile.pesonatrenggalek.search;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.config.JsonReplyHandler;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    SearchBox searchBox;
    ListView listView;
    SearchAdapter searchAdapter;

    ProgressBar progressBar;
    // The last term sent; only its reply may fill the list.
    String currentTerm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The back arrow is tinted with the primary dark colour and reused as the drawer logo
        // whenever search is closed or submitted.
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

        searchBox = (SearchBox) findViewById(R.id.searchbox);
        // Passing the activity lets the box start speech recognition for a result, which comes
        // back in onActivityResult with SearchBox.VOICE_RECOGNITION_CODE.
        searchBox.enableVoiceRecognition(this);
        searchBox.setAnimateDrawerLogo(false);
        searchBox.setDrawerLogo(upArrow);
        searchBox.toggleSearch();

        listView = (ListView) findViewById(R.id.lv_list_search);
        // The adapter starts empty; rows are added only by the reply handler below.
        searchAdapter = new SearchAdapter(this, R.layout.list_search);
        listView.setAdapter(searchAdapter);
        listView.setDivider(null);

        progressBar = (ProgressBar) findViewById(R.id.pg_search);
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so showing it later does
        // not shift the list.
        progressBar.setVisibility(View.INVISIBLE);


        searchBox.setSearchListener(new SearchBox.SearchListener() {
            @Override
            public void onSearchOpened() {
                searchBox.setDrawerLogo(R.drawable.ic_action_action_search);
            }

            @Override
            public void onSearchClosed() {
                searchBox.setDrawerLogo(upArrow);
            }

            @Override
            public void onSearchTermChanged(String term) {
                // An empty term sends nothing and leaves the results already shown and the
                // progress bar as they were.
                if(!term.equals("")) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Set before the request goes out, so the reply handler can compare the term
                    // it captured with the newest one.
                    currentTerm = term;

                    RequestParams params = new RequestParams();
                    params.put("q", term);

                    // Each change starts its own request and none is cancelled, but only the reply
                    // for the latest term changes the list.
                    AsyncHttpClient myclient = new AsyncHttpClient();
                    myclient.get(getApplicationContext(), UrlConfig.SEARCH, params, new JsonReplyHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // Both checks must pass. If "pa" is typed and then "pan",
                                // currentTerm becomes "pan", so a "pa" reply arriving afterwards
                                // is dropped. Boolean.valueOf yields true only for the text
                                // "true", in any case, so any other status leaves the list
                                // unchanged.
                                if(term.equals(currentTerm) && Boolean.valueOf(response.getString("status"))){
                                    // Clearing only after both checks means a stale or
                                    // unsuccessful reply never empties the results on screen.
                                    searchAdapter.clear();
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    // Both arrays must exist under "data"; a missing key throws
                                    // JSONException, caught below, after the list was already
                                    // cleared and possibly partly refilled.
                                    JSONArray arrayWisata = jsonObject.getJSONArray("wisata"),
                                            arrayKuliner = jsonObject.getJSONArray("kuliner");
                                    for(int i=0;i<arrayWisata.length();i++){
                                        JSONObject jsonWisata = arrayWisata.getJSONObject(i);
                                        DetailSearch detailSearch = new DetailSearch();
                                        detailSearch.setIdDestinasi(jsonWisata.getString("id_destinasi"));
                                        detailSearch.setNama(jsonWisata.getString("nama"));
                                        detailSearch.setKeterangan(jsonWisata.getString("deskripsi"));
                                        detailSearch.setImgUrl(jsonWisata.getString("img"));
                                        // The unused id is set to an empty string because
                                        // SearchAdapter chooses the detail screen by whichever id
                                        // is non-empty.
                                        detailSearch.setIdKuliner("");

                                        searchAdapter.add(detailSearch);
                                    }

                                    for(int i=0;i<arrayKuliner.length();i++){
                                        JSONObject jsonKuliner = arrayKuliner.getJSONObject(i);
                                        DetailSearch detailSearch = new DetailSearch();
                                        detailSearch.setIdKuliner(jsonKuliner.getString("id_kuliner"));
                                        detailSearch.setNama(jsonKuliner.getString("nama"));
                                        detailSearch.setKeterangan(jsonKuliner.getString("deskripsi"));
                                        detailSearch.setImgUrl(jsonKuliner.getString("img"));
                                        // Culinary rows get an empty destinasi id, so
                                        // SearchAdapter's first check skips them and opens the
                                        // culinary screen.
                                        detailSearch.setIdDestinasi("");

                                        searchAdapter.add(detailSearch);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after every successful HTTP reply, including stale ones, ones
                            // with a false status and ones that hit a JSON error.
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Statuses 404, 500 and 403 get fixed Indonesian messages; any other
                            // code shows the throwable's text.
                            if(statusCode == 404){
                                Toast.makeText(getApplicationContext(),"404 - data server tidak ditemukan!",Toast.LENGTH_LONG).show();
                            }else if(statusCode == 500){
                                Toast.makeText(getApplicationContext(),"500 - Ada kesalahan dalam server!",Toast.LENGTH_LONG).show();
                            }else if(statusCode == 403){
                                Toast.makeText(getApplicationContext(),"Permasalahan dengan server!",Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(getApplicationContext(),throwable.toString(),Toast.LENGTH_LONG).show();
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });

                }
            }

            @Override
            public void onSearch(String searchTerm) {
                // Submitting only restores the back arrow as the logo; no request is sent here,
                // since requests follow term changes.
                searchBox.setDrawerLogo(upArrow);
            }

            @Override
            public void onResultClick(SearchResult result) {

            }

            @Override
            public void onSearchCleared() {

            }
        });

        searchBox.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
                // The drawer logo acts as the back control: tapping it finishes the activity.
                finish();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the voice recognition started by the search box
        if (requestCode == SearchBox.VOICE_RECOGNITION_CODE && resultCode == RESULT_OK) {
            // RecognizerIntent lists matches in decreasing confidence, so only the most likely one
            // is used; the super call runs for every result, matched or not.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchBox.populateEditText(matches.get(0));

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
