/*
 * Shows a grid of kuliner categories, first from the reply stored under JSON_KULINER and then from
 * a fresh request to the category URL. onCreateView sets up the label font, the spinner and the
 * adapter, replays the stored text through writeWithSession, and starts an async GET. Success
 * clears the adapter, refills it from the reply's "data" array and stores the reply. Both
 * callbacks hide the progress bar and spinner, and a failure also shows a toast. Each element of
 * "data" supplies id_kategori, nama and img for one category.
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
import com.solrovel.mobile.pesonatrenggalek.kuliner.KategoriKulinerAdapter;
import com.solrovel.mobile.pesonatrenggalek.kuliner.KategoriKulinerDetail;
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

public class Kuliner extends Fragment {

    TextView txtLabel;
    ExpandableHeightGridView gridView;
    KategoriKulinerAdapter katKulAdapter;
    IconTextView txtLoading;
    ProgressBar progressBar;

    SessionManager sessionManager = new SessionManager();


    public Kuliner() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kuliner, container, false);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scr_kategori_kuliner);

        // Registers the Iconify font modules; without FontAwesome the fa-spinner markup on
        // txtLoading would not resolve to an icon.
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
        txtLabel = (TextView)view.findViewById(R.id.txt_kuliner_kategori);

        txtLabel.setTypeface(custom_font);

        txtLoading = (IconTextView)view.findViewById(R.id.txt_kategori_kuliner_loading);
        // Iconify markup: the FontAwesome spinner, animated by "spin"; cleared when the request
        // ends.
        txtLoading.setText("{fa-spinner spin}");

        gridView = (ExpandableHeightGridView)view.findViewById(R.id.gridView_kategori_kuliner);
        // Cells use the grid_kategori_kuliner layout. The adapter starts empty, which
        // writeWithSession depends on because it only appends.
        katKulAdapter = new KategoriKulinerAdapter(getActivity(), R.layout.grid_kategori_kuliner);
        gridView.setAdapter(katKulAdapter);
        gridView.setExpanded(true);


        progressBar = (ProgressBar)view.findViewById(R.id.prg_kuliner);

        // Runs after the adapter exists, so the stored categories show while the request is
        // pending.
        writeWithSession(sessionManager.getPreferences(getContext(), "JSON_KULINER"));

        // The bar shows only when the stored text is the empty value, the case where no stored
        // categories were drawn. Otherwise the grid already has content and the bar stays hidden.
        if(sessionManager.getPreferences(getContext(), "JSON_KULINER") == "") {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }


        // Kept for the reply, which can arrive after the fragment has left its activity.
        final Context context = getContext();
        AsyncHttpClient myclient = new AsyncHttpClient();
        // Async GET of the category list with no parameters; the callbacks run after onCreateView
        // has returned.
        myclient.get(UrlConfig.KATEGORI_KULINER, null, new JsonReplyHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Clearing first lets the fresh list replace the stored one; e.g. 6 stored and
                    // 6 received shows 6 categories, not 12.
                    katKulAdapter.clear();

                    // A missing "data" array or a missing key throws JSONException. Categories
                    // added so far stay, and the stored copy is kept.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        KategoriKulinerDetail katKulDetail = new KategoriKulinerDetail();

                        // getString throws when a key is missing, and it returns non-string values
                        // in their string form.
                        katKulDetail.setIdKategori(jsonObject.getString("id_kategori"));
                        katKulDetail.setNamaKategori(jsonObject.getString("nama"));
                        katKulDetail.setUrlImage(jsonObject.getString("img"));

                        katKulAdapter.add(katKulDetail);
                    }

                    // Stored only after the whole reply has parsed, so the copy replayed on the
                    // next open is always usable.
                    sessionManager.setPreferences(context, "JSON_KULINER", response.toString());

                } catch (JSONException e) {
                    // Execution continues after the catch, so both loading indicators are cleared
                    // even when parsing fails.
                    e.printStackTrace();
                }

                // Progress bar hilang
                progressBar.setVisibility(View.INVISIBLE);

                // Loading hilang
                txtLoading.setText("");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure, the loading indicators are hidden and any stored categories stay in
                // the grid.
                progressBar.setVisibility(View.INVISIBLE);
                txtLoading.setText("");
                Toast.makeText(context, "Koneksi Bermasalah", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    /**
     * Parses stored text and appends one KategoriKulinerDetail per "data" element, reading the
     * same keys as the network callback, without clearing the adapter first. An empty string or
     * other non-object text throws at the first line and adds nothing. An element with a missing
     * key stops the loop and keeps the categories added before it.
     */
    public void writeWithSession(String strData) {
        try {
            JSONObject jsonObject = new JSONObject(strData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                KategoriKulinerDetail katKulDetail = new KategoriKulinerDetail();

                katKulDetail.setIdKategori(jsonData.getString("id_kategori"));
                katKulDetail.setNamaKategori(jsonData.getString("nama"));
                katKulDetail.setUrlImage(jsonData.getString("img"));

                katKulAdapter.add(katKulDetail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
