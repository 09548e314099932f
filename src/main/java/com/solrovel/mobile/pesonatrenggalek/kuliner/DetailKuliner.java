/*
 * Shows one place's details in a screen, looked up by the "id_kuliner" intent extra. onCreate
 * binds the views, registers the Iconify icon fonts and listeners, and then starts one detail
 * request. That request fills the text views, the image slider, the average rating and grade, and
 * the user's own earlier rating. It also stores the coordinates and the comment total in fields
 * that the map button and the comment controls read later. Comments load one page at a time,
 * driven by countPage. Rating, commenting and logout all rely on the "TOKEN" session value. An
 * empty token is treated as logged out.
 */
package com.solrovel.mobile.pesonatrenggalek.kuliner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.about.AboutApps;
import com.solrovel.mobile.pesonatrenggalek.config.JsonReplyHandler;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.feedback.FeedBack;
import com.solrovel.mobile.pesonatrenggalek.komentar.KomentarAdapter;
import com.solrovel.mobile.pesonatrenggalek.komentar.KomentarDetail;
import com.solrovel.mobile.pesonatrenggalek.login.Login;
import com.solrovel.mobile.pesonatrenggalek.profil.UserProfile;
import com.solrovel.mobile.pesonatrenggalek.search.SearchActivity;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.syarat_dan_ketentuan.SyaratKetentuan;
import com.solrovel.mobile.pesonatrenggalek.view.ExpandableHeightListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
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
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the UI thread touches the view fields and state fields, since the HTTP callbacks here
 * update views directly. Those fields are only valid after the detail response has arrived.
 */
public class DetailKuliner extends AppCompatActivity {

    Toolbar toolbar;
    TextView txtTitle, txtFaIcon,txtNama,txtAlamat,txtDeskripsi;
    ExpandableHeightListView listView;
    KomentarAdapter komentarAdapter;
    RatingBar ratingBar;
    LayerDrawable stars;
    Button btnMaps,btnSendComment;
    EditText txtKomentar;
    IconTextView txtRating,txtGrade,txtMoreKomentar;
    TextView txtNumKomentar;
    /**
     * id_kuliner comes from the launching intent. api_key is read from the session once in
     * onCreate, and sendRating and sendKomentar send that stored copy. latitude, longitude and
     * nameLocation stay null until the detail response sets them.
     */
    String id_kuliner,api_key, latitude,longitude,nameLocation;
    /**
     * Holds the server's total_komentar. It decides whether the "Lihat Komentar" link is shown,
     * and it is repeated in the comment header text.
     */
    int countKomentar;
    /**
     * rating is the server's average and only drives the grade label. user_rating is this user's
     * earlier score, which is loaded back into the rating bar.
     */
    float rating, user_rating;
    SessionManager sessionManager = new SessionManager();
    /**
     * Stays false until the server's user_rating has been put into the bar. Until then the rating
     * listener opens no dialog.
     */
    boolean firstSetRating = false;
    ProgressDialog progressDialog;
    SliderLayout sliderShow;
    /**
     * The next comment page to request, starting at 1. It goes up by one on each loaded page that
     * reports morePage, and it resets to 1 when the comment list is collapsed.
     */
    int countPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kuliner);
        // The sign-in client is built here only so the logout menu item can sign a Google user
        // out. mGoogleApiClient is declared further down the class.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        //Toolbar and Font
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
        Typeface fa_icon = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        // Registering these font modules lets the "{fa-...}" tokens in IconTextView and IconButton
        // text, such as "{fa-spinner spin}", show as glyphs instead of literal text.
        Iconify.with(new FontAwesomeModule())
                .with(new EntypoModule())
                .with(new TypiconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new MeteoconsModule())
                .with(new WeathericonsModule())
                .with(new SimpleLineIconsModule())
                .with(new IoniconsModule())
        ;
        toolbar = (Toolbar) findViewById(R.id.toolbar_detail_kuliner);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because txtTitle below shows the app name in the Pacifico
        // font.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Custom Text Toolbar
        txtTitle = (TextView) findViewById(R.id.txt_toolbar_detail_kuliner_title);
        txtTitle.setText(" Pesona Trenggalek");
        txtTitle.setTypeface(custom_font);
        //Custom Icon Toolbar
        txtFaIcon = (TextView) findViewById(R.id.txt_detail_kuliner_fa_icon);
        txtFaIcon.setTypeface(fa_icon);

        //rating
        ratingBar = (RatingBar) findViewById(R.id.rt_detail_kuliner);


        // This copy of the token is used in request URLs and posts. The listeners read the session
        // again at tap time to check whether the user is logged in.
        api_key = sessionManager.getPreferences(DetailKuliner.this, "TOKEN");
        id_kuliner = getIntent().getStringExtra("id_kuliner");

        txtNama = (TextView) findViewById(R.id.txt_detail_kuliner_nama);
        txtAlamat = (TextView) findViewById(R.id.txt_detail_kuliner_alamat);
        txtDeskripsi = (TextView) findViewById(R.id.txt_detail_kuliner_deskripsi);

        // The text views start empty, so the layout's placeholder text is not shown while the
        // request is pending.
        txtAlamat.setText("");
        txtNama.setText("");
        txtDeskripsi.setText("");

        btnMaps = (Button) findViewById(R.id.btn_detail_kuliner_open_map);
        btnMaps.setTypeface(fa_icon);

        txtGrade = (IconTextView) findViewById(R.id.txt_detail_kuliner_grade);
        txtRating = (IconTextView) findViewById(R.id.txt_detail_kuliner_rating);

        // The view is cast to IconButton, so the "{fa-paper-plane}" token renders as an icon even
        // though the field type is Button.
        btnSendComment = (IconButton) findViewById(R.id.btn_detail_kuliner_sendkomentar);
        btnSendComment.setText("{fa-paper-plane}");

        txtKomentar = (EditText)findViewById(R.id.txt_detail_kuliner_komentar);

        txtNumKomentar = (IconTextView)findViewById(R.id.txt_detail_kuliner_num_komentar);
        listView = (ExpandableHeightListView) findViewById(R.id.list_kuliner_komentar);
        // The adapter starts empty. getKomentar appends to it, and the comment header's click
        // listener clears it.
        komentarAdapter = new KomentarAdapter(DetailKuliner.this,R.layout.list_komentar_wisata,"kuliner");
        listView.setAdapter(komentarAdapter);
        listView.setExpanded(true);
        txtMoreKomentar = (IconTextView)findViewById(R.id.txt_kuliner_komentarlain);
        // The "see comments" link stays hidden until the detail response reports at least one
        // comment.
        txtMoreKomentar.setVisibility(View.INVISIBLE);

        sliderShow = (SliderLayout)findViewById(R.id.slider_detail_kuliner);

        // This runs once per onCreate. Its success handler is what sets firstSetRating, the
        // coordinates and countKomentar.
        getDataServer(id_kuliner,api_key);

        btnMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With latitude "-8.05", longitude "111.7" and name "Warung", this builds
                // "geo:-8.05,111.7?q=-8.05,111.7(Warung)". Before the detail response arrives, the
                // three fields concatenate as the text null.
                Uri gmmIntentUri = Uri.parse("geo:"+latitude+","+longitude+"?q="+latitude + ","+longitude+"("+nameLocation+")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                // The intent names the Google Maps package. If that app isn't installed it won't
                // resolve, and the tap does nothing.
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                //karena onchange dipanggil pada saat pertama load
                if(rating != 0 && firstSetRating)
                {
                    // Checking the session here, not api_key, means a logout made after this
                    // screen opened is also caught.
                    if(sessionManager.getPreferences(DetailKuliner.this, "TOKEN").equals(""))
                    {
                        showMsgDialog("Perhatian!","Anda harus login, agar dapat memberikan penilaian pada konten kami. Anda dapat login dengan akun google anda, atau anda dapat daftar ke server kami!" +
                                " Silahkan logout halaman ini jika anda ingin melakukan login atau registrasi!");
                        // Resetting to 0 calls this listener again. The rating != 0 test ignores
                        // that call, so no dialog loops.
                        ratingBar.setRating(0);
                    }
                    else
                        showRatingDialog(rating);
                }

            }
        });

        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user sees the notice and nothing is sent. A logged-in user with an
                // empty text box gets the toast below.
                if(sessionManager.getPreferences(DetailKuliner.this, "TOKEN").equals(""))
                {
                    showMsgDialog("Perhatian!","Anda harus login, agar dapat memberikan komentar pada konten kami.\nAnda dapat login dengan akun google anda, atau anda dapat daftar ke server kami!" +
                            "\nSilahkan logout halaman ini jika anda ingin melakukan login atau registrasi!");

                }
                else
                {
                    if (!txtKomentar.getText().toString().equals("")) {
                        // The spinner stays until sendKomentar's request ends, which restores
                        // the plane.
                        btnSendComment.setText("{fa-spinner spin}");
                        sendKomentar(txtKomentar.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "Isi komentar tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        txtMoreKomentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the "more" link and the header change here before the request starts.
                // getKomentar's callbacks later restore the link text or hide it.
                txtMoreKomentar.setText("{fa-spinner spin}");
                // No further tap is taken until the request ends.
                txtMoreKomentar.setClickable(false);
                // While the comment list is open, the header gets an extra icon. The header's own
                // click listener sets the plain text back.
                txtNumKomentar.setText("{fa-commenting} "+String.valueOf(countKomentar)+" Komentar"+" {fa-angle-double-down}");
                getKomentar(id_kuliner,countPage);
            }
        });

        txtNumKomentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the list means the next "Lihat Komentar" tap fetches page 1 again
                // into the now-empty adapter.
                txtNumKomentar.setText("{fa-commenting} "+String.valueOf(countKomentar)+" Komentar");
                countPage = 1;
                komentarAdapter.clear();
                // With zero comments the link stays in its current state, since there is nothing
                // to reopen.
                if(countKomentar>0)
                {
                    txtMoreKomentar.setText("Lihat Komentar");
                    txtMoreKomentar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sliderShow.startAutoCycle();
    }

    @Override
    protected void onStop() {
        // Auto-cycling is stopped when the activity is no longer visible, and onStart above
        // restarts it.
        sliderShow.stopAutoCycle();
        super.onStop();
    }

    private void getDataServer(final String id , String token)
    {
        // The modal loading dialog is dismissed by both callbacks below, whether the request
        // succeeds or fails.
        progressDialog = ProgressDialog.show(this, "", "Loading...!", true);
        // The id and token are path segments. For id "12" and token "abc" this gives "12/abc/",
        // and an empty token gives "12//".
        String params = id+"/"+token+"/";
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.get(getApplicationContext(), UrlConfig.DETAIL_KULINER+params, null, new JsonReplyHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // If status is false, none of the fields or views are set and only the dialog
                    // is dismissed. firstSetRating then stays false, so rating taps never open a
                    // dialog.
                    if(response.getBoolean("status"))
                    {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each element overwrites the same text views and fields, so the last
                        // element's values remain. Image slides from every element are added.
                        for(int i = 0; i < jsonArray.length();i++ )
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            txtNama.setText(jsonObject.getString("nama"));
                            txtAlamat.setText(jsonObject.getString("alamat"));
                            // The description is interpreted as HTML, so its markup becomes styled
                            // text.
                            txtDeskripsi.setText(Html.fromHtml(jsonObject.getString("deskripsi")));
                            txtRating.setText("{fa-star spin} "+jsonObject.getString("rating"));
                            // The rating arrives as a string. A non-numeric value throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            rating = Float.parseFloat(jsonObject.getString("rating"));

                            // "Good Place" remains only when no range matches: a rating below 0,
                            // above 5 or NaN. For example, 4.3 falls in [4, 5) and gives
                            // "Delicious", and exactly 5.0 gives "Tasty".
                            String strGrade = "Good Place";
                            if(rating == 5.0)
                                strGrade = "Tasty";
                            else if(rating >= 4.0 && rating < 5.0)
                                strGrade = "Delicious";
                            else if(rating >= 3.0 && rating < 4.0)
                                strGrade = "Yummy";
                            else if(rating >= 2.0 && rating < 3.0)
                                strGrade = "Good";
                            else if(rating >= 1.0 && rating < 2.0)
                                strGrade = "Nice";
                            else if(rating >= 0.0 && rating < 1.0)
                                strGrade = "Fine";
                            txtGrade.setText("{fa-cutlery} "+strGrade);
                            latitude = jsonObject.getString("latitude");
                            longitude = jsonObject.getString("longitude");
                            nameLocation = jsonObject.getString("nama");
                            //load ulang rating dari user
                            user_rating = Float.valueOf(jsonObject.getString("user_rating"));
                            // setRating calls the rating listener at once, while firstSetRating is
                            // still false. The restored value therefore opens no confirmation
                            // dialog. Only changes made after the next line can do so.
                            ratingBar.setRating(user_rating);
                            firstSetRating = true;

                            // getInt also accepts a numeric string. A missing key throws, which
                            // skips the rest of this element, but the dialog is still dismissed.
                            countKomentar = jsonObject.getInt("total_komentar");
                            txtNumKomentar.setText("{fa-commenting} "+String.valueOf(countKomentar)+" Komentar");
                            if(countKomentar>0)
                            {
                                txtMoreKomentar.setText("Lihat Komentar");
                                txtMoreKomentar.setVisibility(View.VISIBLE);
                            }

                            //slider image
                            JSONArray imgArray = jsonObject.getJSONArray("img");
                            // Each image becomes one slide with an empty caption. The slider's
                            // auto-cycle was started in onStart.
                            for(int j=0; j < imgArray.length(); j++)
                            {
                                JSONObject imgObj = imgArray.getJSONObject(j);
                                TextSliderView textSliderView = new TextSliderView(getApplicationContext());
                                textSliderView
                                        .description("")
                                        .image(imgObj.getString("link"));
                                sliderShow.addSlider(textSliderView);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dismiss sits after the try/catch, so it also runs when parsing fails partway
                // through.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The 404, 500 and 403 codes get fixed messages. Any other failure shows the
                // throwable's text.
                if(statusCode == 404)
                    Toast.makeText(getApplicationContext(),"404 - data server tidak ditemukan!", Toast.LENGTH_LONG).show();
                else if(statusCode == 500)
                    Toast.makeText(getApplicationContext(),"500 - Ada kesalahan dalam server!", Toast.LENGTH_LONG).show();
                else if(statusCode == 403)
                    Toast.makeText(getApplicationContext(),"Permasalahan dengan server!", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(),throwable.toString(), Toast.LENGTH_LONG).show();

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches one page of comments and appends it to the adapter. The "more" link's text,
     * visibility and clickability reflect whether another page exists.
     */
    private void getKomentar(String id,int page){

        // The place id is a path segment and the page goes as a "page" query parameter. For
        // example, id "12" and page 2 give ".../12/?page=2".
        String addurl = id+"/";
        RequestParams params = new RequestParams();
        params.put("page", page);
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.get(getApplicationContext(), UrlConfig.LIST_KOMENTAR_KULINER+addurl, params, new JsonReplyHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("status"))
                    {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for(int i=0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            KomentarDetail komentarDetail = new KomentarDetail();
                            komentarDetail.setIdUser(jsonObject.getString("id_user"));
                            komentarDetail.setNamaUser(jsonObject.getString("nama"));
                            komentarDetail.setWaktu(jsonObject.getString("tanggal"));
                            komentarDetail.setKomentar(jsonObject.getString("komentar"));
                            komentarDetail.setIdKomentar(jsonObject.getString("id_komentar"));
                            komentarAdapter.add(komentarDetail);
                        }
                        // Only when the server reports morePage does countPage move on, so the
                        // next tap asks for the following page. Otherwise the link hides, because
                        // everything has been loaded.
                        if(response.getBoolean("morePage")) {
                            txtMoreKomentar.setText("Komentar Berikutnya");
                            countPage++;
                        }
                        else
                            txtMoreKomentar.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clicks are re-enabled even when status is false or parsing failed. In those
                // cases the link keeps the spinner text until it is tapped again.
                txtMoreKomentar.setClickable(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(),"Koneksi bermasalah", Toast.LENGTH_LONG).show();
                // A countPage of 1 means no page has loaded since the last reset, so the label
                // goes back to the first-load wording. A higher value shows the next-page wording.
                txtMoreKomentar.setText(countPage == 1 ? "Lihat Komentar" : "Komentar Berikutnya");
                txtMoreKomentar.setClickable(true);
            }
        });

    }

    /**
     * Posts the user's score for this place. The toast says whether the server stored it, and the
     * bar keeps the chosen value either way.
     */
    private void sendRating(float nilai){
        RequestParams params = new RequestParams();
        params.put("token", api_key);
        params.put("id_kuliner", id_kuliner);
        // nilai is the value the user moved the bar to, for example 3.5 on a half-step bar. It is
        // sent unchanged.
        params.put("nilai",nilai);
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.post(UrlConfig.ADD_RATING_KULINER, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("status"))
                       Toast.makeText(getApplicationContext(),"Terimakasih atas penilaian anda!", Toast.LENGTH_LONG).show();
                   else
                       Toast.makeText(getApplicationContext(),"Penilaian gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the comment text with the stored token. The send button's icon is set back to the
     * plane in both callbacks, which ends the spinner set by the click listener.
     */
    private void sendKomentar(String komentar){
        RequestParams params = new RequestParams();
        params.put("token", api_key);
        params.put("id_kuliner", id_kuliner);
        params.put("komentar",komentar);
        AsyncHttpClient myclient = new AsyncHttpClient();
        // The comment list is not reloaded after posting, so a new comment appears only after the
        // list is reopened.
        myclient.post(UrlConfig.ADD_KOMENTAR_KULINER, params, new JsonReplyHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("status"))
                    {
                        Toast.makeText(getApplicationContext(),"Terimakasih atas komentar anda!", Toast.LENGTH_LONG).show();
                        // The box is cleared only on success, so a failed post keeps the text for
                        // another try.
                        txtKomentar.setText("");
                    }
                    else
                        Toast.makeText(getApplicationContext(),"Pengiriman komentar gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btnSendComment.setText("{fa-paper-plane}");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(),"Pengiriman komentar gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();
                btnSendComment.setText("{fa-paper-plane}");
            }
        });
    }

    /**
     * This is assigned in onCreate and used only by the logout branch below.
     */
    private GoogleApiClient mGoogleApiClient;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_profile)
        {
            startActivity(new Intent(this,UserProfile.class));
        }
        else if(id == R.id.action_syarat)
        {
            startActivity(new Intent(this,SyaratKetentuan.class));
        }
        else if(id == R.id.action_about)
        {
            startActivity(new Intent(this,AboutApps.class));
        }
        else if(id == R.id.action_logout)
        {
            // Google sign-out is requested only for Google logins. Its result is ignored and any
            // exception is only printed, so the local logout below always goes ahead.
            if(sessionManager.getPreferences(DetailKuliner.this,"LOGIN_BY").equals("google"))
            {
                try {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {

                        }
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }

            // Clearing TOKEN is what the rating and comment listeners read as logged out on later
            // screens.
            sessionManager.setPreferences(DetailKuliner.this,"LOGIN_BY","");
            sessionManager.setPreferences(DetailKuliner.this,"LOGIN","FALSE");
            sessionManager.setPreferences(DetailKuliner.this,"NAMA","");
            sessionManager.setPreferences(DetailKuliner.this,"TOKEN","");
            sessionManager.setPreferences(DetailKuliner.this,"EMAIL","");
            startActivity(new Intent(this,Login.class));
            // finish removes this screen, so Back from the login screen doesn't return to it.
            finish();
        }
        else if(id == android.R.id.home)
        {
            // The toolbar's up arrow simply closes this screen. This branch returns true, while
            // the others go on to the superclass.
            finish();
            return true;
        }
        else if(id == R.id.action_feedback)
        {
            startActivity(new Intent(this, FeedBack.class));
        }
        else if(id == R.id.action_search)
        {
            startActivity(new Intent(this, SearchActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the chosen score for confirmation. Only the positive button sends it, and cancelling
     * leaves the main bar at the chosen value without sending anything.
     */
    public void showRatingDialog(final float nilai) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_confirm_rating, null);
        dialogBuilder.setView(dialogView);

        TextView Dialogtitle = (TextView) dialogView.findViewById(R.id.dialog_rating_title);
        RatingBar ratingBarDialog = (RatingBar) dialogView.findViewById(R.id.dialog_rating_ratingbar);
        // The dialog's bar only shows nilai. The value that gets sent is the one captured in this
        // call.
        ratingBarDialog.setClickable(false);
        dialogBuilder.setTitle("Konfirmasi");
        Dialogtitle.setText("Anda memberikan nilai : "+String.valueOf(nilai));
        ratingBarDialog.setRating(nilai);
        dialogBuilder.setPositiveButton("Setuju & Simpan", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                sendRating(nilai);
            }
        });
        // Cancelling just closes the dialog. No request is made and the main bar is not reset.
        dialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //pass
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * A one-button notice used for the login-required messages. Its button only closes the dialog.
     */
    public void showMsgDialog(String Dialogtitle, String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(Dialogtitle);


        alertDialogBuilder.setPositiveButton("Ya, Saya Mengerti",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }


}
