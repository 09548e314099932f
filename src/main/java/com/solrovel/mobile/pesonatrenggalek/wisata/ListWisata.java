/*
 * Shows the destinations of one tourism category. onCreate reads the session token and the
 * category id and name passed by KategoriWisataAdapter, sets up the toolbar and an empty
 * ListWisataAdapter, then calls getDataServer. That request runs asynchronously; on success it
 * adds one row per element of the reply's "data" array, and both the success and the failure
 * callback hide the progress bar. The options menu opens other screens, and logout clears the
 * stored session, signs out of Google when the user logged in that way, and moves to Login.
 */
package com.solrovel.mobile.pesonatrenggalek.wisata;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.about.AboutApps;
import com.solrovel.mobile.pesonatrenggalek.config.JsonReplyHandler;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.feedback.FeedBack;
import com.solrovel.mobile.pesonatrenggalek.login.Login;
import com.solrovel.mobile.pesonatrenggalek.profil.UserProfile;
import com.solrovel.mobile.pesonatrenggalek.search.SearchActivity;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.syarat_dan_ketentuan.SyaratKetentuan;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListWisata extends AppCompatActivity {
    ListView listView;
    ListWisataAdapter listWisataAdapter;
    Toolbar toolbar;
    TextView txtTitle;
    ProgressBar progressBar;

    SessionManager sessionManager = new SessionManager();
    /**
     * id_kategori and api_key become path segments of the request URL; nama_kategori is only shown
     * as the toolbar title.
     */
    String id_kategori,api_key,nama_kategori;
    /**
     * Built in onCreate and used only by the logout branch to sign out of Google.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_wisata);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        // Read before getDataServer runs, because the token is part of the request path.
        api_key = sessionManager.getPreferences(this,"TOKEN");
        Intent i = getIntent();
        // If an extra is absent, getStringExtra gives null and string concatenation in
        // getDataServer turns it into the text "null" in the path.
        id_kategori = i.getStringExtra("id_kategori");
        nama_kategori = i.getStringExtra("nama_kategori");

        txtTitle = (TextView) findViewById(R.id.txt_toolbar_list_wisata_title);
        progressBar = (ProgressBar) findViewById(R.id.pg_list_wisata);
        toolbar = (Toolbar) findViewById(R.id.toolbar_list_wisata);
        setSupportActionBar(toolbar);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Pacifico.ttf");
        txtTitle.setTypeface(custom_font);
        txtTitle.setText(nama_kategori);
        // Enables the Up arrow, handled as android.R.id.home in onOptionsItemSelected; the
        // built-in title is hidden because txtTitle shows the category name in the custom font
        // instead.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        listView = (ListView) findViewById(R.id.lv_list_wisata);
        // Starts empty; rows arrive later through add in the request callback, and ArrayAdapter
        // refreshes the list on each add.
        listWisataAdapter = new ListWisataAdapter(this,R.layout.list_list_wisata);
        listView.setAdapter(listWisataAdapter);

        // Called last because its callbacks use listWisataAdapter and progressBar, which must
        // already be set.
        getDataServer();
    }

    private void getDataServer(){
        // With id_kategori "3" and a token "abc", the request goes to UrlConfig.LIST_WISATA
        // followed by "3/abc/".
        String params = id_kategori + "/" + api_key + "/";
        AsyncHttpClient myclient = new AsyncHttpClient();
        // No query parameters are sent (null); every input travels in the URL path.
        myclient.get(getApplicationContext(), UrlConfig.LIST_WISATA + params, null, new JsonReplyHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    // When "status" is false, no rows are added and the list stays empty, but the
                    // progress bar is still hidden, as it is after a reply that fails to parse.
                    if(status){
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each element must hold all five keys read below; a missing key makes
                        // getString throw, which ends the loop while keeping the rows already
                        // added.
                        for(int i = 0;i < jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            ListWisataDetail listWisataDetail = new ListWisataDetail();
                            listWisataDetail.setIdKategori(jsonObject.getString("id_kategori"));
                            listWisataDetail.setIdDestinasi(jsonObject.getString("id_destinasi"));
                            listWisataDetail.setNama(jsonObject.getString("nama"));
                            listWisataDetail.setRating(jsonObject.getString("rating"));
                            listWisataDetail.setImgUrl(jsonObject.getString("img"));
                            listWisataAdapter.add(listWisataDetail);

                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; execution continues to hide the progress
                    // bar.
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
                // 404, 500 and 403 get fixed messages; any other status shows the throwable's text
                // instead.
                if(statusCode == 404){
                    Toast.makeText(getApplicationContext(), "404 - data server tidak ditemukan!", Toast.LENGTH_LONG).show();
                }else if(statusCode == 500){
                    Toast.makeText(getApplicationContext(), "500 - Ada kesalahan dalam server!", Toast.LENGTH_LONG).show();
                }
                else if(statusCode == 403){
                    Toast.makeText(getApplicationContext(), "Permasalahan dengan server!", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getApplicationContext(), throwable.toString(), Toast.LENGTH_LONG).show();
                }
                // Hidden here as well, so the spinner is gone after any reply, successful or not.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Navigation items start their screen on top of this one, then fall through to the super
        // call at the end.
        if (id == R.id.action_profile) {
            startActivity(new Intent(ListWisata.this, UserProfile.class));
        } else if (id == R.id.action_syarat) {
            startActivity(new Intent(ListWisata.this, SyaratKetentuan.class));
        } else if (id == R.id.action_about) {
            startActivity(new Intent(ListWisata.this, AboutApps.class));
        } else if (id == R.id.action_logout) {

            // Google sign-out is attempted only when the stored login method is "google"; any
            // exception is caught so the local logout below still happens.
            if (sessionManager.getPreferences(this, "LOGIN_BY").equals("google")) {
                try {
                    // The result callback is empty, so Login is started without waiting for the
                    // sign-out to finish.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {

                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Resets every session key this class uses, including TOKEN, which getDataServer needs
            // for its requests.
            sessionManager.setPreferences(this,"LOGIN_BY","");
            sessionManager.setPreferences(this, "LOGIN", "FALSE");
            sessionManager.setPreferences(ListWisata.this, "NAMA", "");
            sessionManager.setPreferences(ListWisata.this, "TOKEN", "");
            sessionManager.setPreferences(ListWisata.this, "EMAIL", "");
            startActivity(new Intent(ListWisata.this, Login.class));
            // Finishing removes this screen so Back from Login does not return to the list.
            finish();
        }else if(id == android.R.id.home){
            finish();
            // Returns true here and skips the super call, unlike the other branches.
            return true;
        } else if(id == R.id.action_feedback){
            startActivity(new Intent(ListWisata.this, FeedBack.class));
        } else if (id == R.id.action_search){
            startActivity(new Intent(ListWisata.this, SearchActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
