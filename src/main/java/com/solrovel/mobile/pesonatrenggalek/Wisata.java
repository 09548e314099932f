/*
 * Shows a grid of categories, each with an id, a name and an image URL, in a fragment. Each time
 * the view is created, the grid is first filled from the reply cached under "JSON_WISATA" through
 * writeWithSession, and then the list is requested from UrlConfig.KATEGORI_WISATA. A reply that
 * parses replaces both the grid contents and the cache. Success and failure both hide the progress
 * bar and clear the spinner. The adapter must exist before writeWithSession runs, because that
 * method adds entries to it directly.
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
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.view.ExpandableHeightGridView;
import com.solrovel.mobile.pesonatrenggalek.wisata.KategoriWisataAdapter;
import com.solrovel.mobile.pesonatrenggalek.wisata.KategoriWisataDetail;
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

public class Wisata extends Fragment {

    TextView txtLabel;
    IconTextView txtLoading;
    ExpandableHeightGridView gridView;
    /**
     * Filled twice per view creation: first from the cache, then from the server reply.
     */
    KategoriWisataAdapter katWisAdapter;
    ProgressBar progressBar;
    /**
     * Each call to getPreferences and setPreferences takes the context as an argument, so the
     * manager is created once with the fragment.
     */
    SessionManager sessionManager = new SessionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wisata, container, false);
        ScrollView scrollView = (ScrollView)view.findViewById(R.id.scr_kategori_wisata);

        // Registers the icon fonts so that IconTextView can render the "{fa-…}" markup set below.
        // This runs again on every onCreateView.
        Iconify.with(new FontAwesomeModule())
                .with(new EntypoModule())
                .with(new TypiconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new MeteoconsModule())
                .with(new WeathericonsModule())
                .with(new SimpleLineIconsModule())
                .with(new IoniconsModule());

        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Pacifico.ttf");

        txtLabel = (TextView) view.findViewById(R.id.txt_wisata_kategori);
        txtLabel.setTypeface(custom_font);

        txtLoading = (IconTextView) view.findViewById(R.id.txt_kategori_wisata_loading);
        // The "spin" modifier animates the icon. It stays until the request ends, which clears
        // it.
        txtLoading.setText("{fa-spinner spin}");

        gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridView_kategori_wisata);
        // Created before writeWithSession is called below, so the cached entries have somewhere to
        // go.
        katWisAdapter = new KategoriWisataAdapter(getActivity(), R.layout.grid_kategori_wisata);
        gridView.setAdapter(katWisAdapter);
        gridView.setExpanded(true);

        progressBar = (ProgressBar)view.findViewById(R.id.prg_wisata);

        // An empty or unparsable cache makes writeWithSession log the error and add nothing,
        // leaving the grid empty until the reply arrives.
        writeWithSession(sessionManager.getPreferences(getContext(), "JSON_WISATA"));
        if(sessionManager.getPreferences(getContext(), "JSON_WISATA") == "") {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

        /** Mendapatkan kategori wisata dari server */
        // Kept for the reply, which can arrive after the fragment has left its activity.
        final Context context = getContext();
        AsyncHttpClient myclient = new AsyncHttpClient();
        // Only the object-shaped success and the failure callbacks are overridden here.
        myclient.get(UrlConfig.KATEGORI_WISATA, null, new JsonReplyHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Clearing first replaces the cached entries instead of appending to them. For
                    // example, with 3 cached entries and a reply of 4, the grid shows 4, not 7.
                    katWisAdapter.clear();

                    // A missing "data" key, or an entry without id_kategori, nama or img, throws
                    // here. Entries already added stay in the grid, and the cache is kept.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for(int i = 0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        KategoriWisataDetail katWisDetail = new KategoriWisataDetail();
                        katWisDetail.setIdKategori(jsonObject.getString("id_kategori"));
                        katWisDetail.setNamaKategori(jsonObject.getString("nama"));
                        katWisDetail.setUrlImage(jsonObject.getString("img"));

                        katWisAdapter.add(katWisDetail);
                    }
                    // The whole reply is stored, not just the array, because writeWithSession
                    // reads the "data" key itself. This happens after parsing, so only a reply
                    // that parsed replaces the cache.
                    sessionManager.setPreferences(context, "JSON_WISATA", response.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so a reply that fails to parse still ends the loading
                // state.
                progressBar.setVisibility(View.INVISIBLE);
                txtLoading.setText("");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The entries loaded from the cache stay in the grid, so offline users still see
                // the last saved list.
                progressBar.setVisibility(View.INVISIBLE);
                txtLoading.setText("");
                Toast.makeText(context, "Koneksi Bermasalah", Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }
    /**
     * Parses strData as an object holding a "data" array and adds one entry per element. It does
     * not clear the adapter, so calling it twice would show duplicates. Any JSONException stops
     * the loop, and entries added before it stay.
     */
    public void writeWithSession(String strData){
        try {
            // For example, an empty string throws here, at construction, and nothing is added.
            JSONArray jsonArray = new JSONObject(strData).getJSONArray("data");
            for(int i = 0; i<jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                KategoriWisataDetail katWisDetail = new KategoriWisataDetail();
                katWisDetail.setIdKategori(jsonObject.getString("id_kategori"));
                katWisDetail.setNamaKategori(jsonObject.getString("nama"));
                katWisDetail.setUrlImage(jsonObject.getString("img"));

                katWisAdapter.add(katWisDetail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
