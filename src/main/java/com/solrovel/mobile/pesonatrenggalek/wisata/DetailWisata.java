/*
 * Shows one tourist destination, chosen by the "id_destinasi" intent extra, and lets a signed-in
 * user rate it, comment on it, page through its comments and open it in Google Maps. onCreate
 * binds the views and wires the listeners, then getDataServer fills the name, address,
 * description, average rating, grade label, coordinates, user's own rating, comment count and
 * image slider from one server reply. The activity fields carry that reply to the listeners: the
 * map button reads the coordinates, and the comment links read countKomentar and countPage, which
 * getKomentar moves on page by page. Rating goes through showRatingDialog before sendRating posts
 * it, and sendKomentar posts a comment. The options menu opens other screens or logs the user out
 * by clearing the session preferences.
 */
package com.solrovel.mobile.pesonatrenggalek.wisata;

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
import android.view.MotionEvent;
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

public class DetailWisata extends AppCompatActivity {

    Toolbar toolbar;
    TextView txtTitle,txtFaIcon,txtNama,txtAlamat,txtDeskripsi,txtNumKomentar;
    Button btnMaps;
    Button btnSendComment;
    RatingBar ratingBar;
    ExpandableHeightListView listView;
    KomentarAdapter komentarAdapter;
    LayerDrawable stars;
    /**
     * latitude, longitude and nameLocation stay unset until getDataServer succeeds; id_destinasi
     * and api_key are read once in onCreate and sent with every request.
     */
    String latitude,longitude,nameLocation,id_destinasi,api_key;
    SliderLayout sliderShow;
    /**
     * rating holds the place's average from the server and drives the grade label; user_rating is
     * this user's own earlier score, shown on the rating bar.
     */
    float rating,user_rating;
    IconTextView txtGrade,txtRating,txtMoreKomentar;
    EditText txtKomentar;
    ProgressDialog progressDialog;
    SessionManager sessionManager=new SessionManager();
    /**
     * Stays false until the server's user_rating has been put on the bar, so that setRating call
     * cannot open the confirm dialog.
     */
    boolean firstSetRating=false;
    /**
     * countKomentar is the server's total comment count; countPage is the next comment page to
     * request, starting at 1 and reset to 1 when the list is collapsed.
     */
    int countKomentar,countPage=1;

    private GoogleApiClient mGoogleApiClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is looked up before getDataServer runs, because its reply handler writes
        // straight into these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_wisata);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        //typeface
        Typeface custom_font= Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
        Typeface fa_icon = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");

        Typeface labelFonts = Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf");

        //icon
        Iconify.with(new FontAwesomeModule())
                .with(new EntypoModule())
                .with(new TypiconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new MeteoconsModule())
                .with(new WeathericonsModule())
                .with(new SimpleLineIconsModule())
                .with(new IoniconsModule());


        // The action bar title is switched off so that the custom TextView inside the toolbar, set
        // in Pacifico below, shows instead.
        toolbar= (Toolbar) findViewById(R.id.toolbar_detail_wisata);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txtTitle= (TextView) findViewById(R.id.txt_toolbar_detail_wisata_title);
        txtTitle.setText(" Pesona Trenggalek");
        txtTitle.setTypeface(custom_font);

        //title 2
        txtFaIcon= (TextView) findViewById(R.id.txt_detail_wisata_fa_icon);
        txtFaIcon.setTypeface(fa_icon);
        //set rating bar
        ratingBar= (RatingBar) findViewById(R.id.rt_detail_wisata);

        // The token is read once here for the requests; the rating and comment listeners read
        // TOKEN again on each event to decide whether the user is logged in.
        api_key=sessionManager.getPreferences(this,"TOKEN");

        // Used as both a URL path segment and a form field, so every request depends on the
        // opening intent carrying this extra.
        id_destinasi=getIntent().getStringExtra("id_destinasi");

        txtNama=(TextView)findViewById(R.id.txt_detail_wisata_nama);
        txtAlamat=(TextView)findViewById(R.id.txt_detail_wisata_alamat);
        txtDeskripsi=(TextView)findViewById(R.id.txt_detail_wisata_deskripsi);

        txtAlamat.setText("");
        txtNama.setText("");
        txtDeskripsi.setText("");
        txtNama.setTypeface(labelFonts);

        btnMaps=(Button)findViewById(R.id.btn_detail_wisata_open_map);
        btnMaps.setTypeface(fa_icon);

        txtGrade=(IconTextView)findViewById(R.id.txt_detail_wisata_grade);
        txtRating=(IconTextView)findViewById(R.id.txt_detail_wisata_rating);

        // The braces are Iconify markup that IconButton renders with the icon modules registered
        // above; the text changes to a spinner while a comment is being sent.
        btnSendComment=(IconButton)findViewById(R.id.btn_detail_wisata_sendkomentar);
        btnSendComment.setText("{fa-paper-plane}");
        txtKomentar=(EditText)findViewById(R.id.txt_detail_wisata_komentar);

        txtNumKomentar=(IconTextView) findViewById(R.id.txt_detail_wisata_num_komentar);
        listView =(ExpandableHeightListView)findViewById(R.id.list_wisata_komentar);

        // The adapter starts empty and is filled only by getKomentar, one page at a time.
        komentarAdapter=new KomentarAdapter(DetailWisata.this,R.layout.list_komentar_wisata,"wisata");
        listView.setAdapter(komentarAdapter);
        listView.setExpanded(true);

        txtMoreKomentar=(IconTextView)findViewById(R.id.txt_wisata_komentarlain);
        // Hidden until the details reply reports at least one comment.
        txtMoreKomentar.setVisibility(View.INVISIBLE);


        sliderShow=(SliderLayout)findViewById(R.id.slider_detail_wisata);

        //get data info
        getDataServer(id_destinasi,api_key);

        //btn open maps
        btnMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query repeats the coordinates with the place name in brackets, so Maps drops
                // a labelled pin; for example latitude -8.1, longitude 111.7 and name "X" give
                // geo:-8.1,111.7?q=-8.1,111.7(X).
                Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "("+nameLocation+")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Pinning the package to Google Maps means resolveActivity returns null when that
                // app is not installed, and then the tap does nothing.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });

        //on rating
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Zero is skipped, and so is any change made before firstSetRating is true, which
                // covers the bar being set from the server's user_rating.
                if(rating!=0 && firstSetRating){
                    if(sessionManager.getPreferences(DetailWisata.this,"TOKEN").equals("")) {
                        showMsgDialog("Perhatian!","Anda harus login, agar dapat memberikan penilaian pada konten " +
                                "kami.\nAnda dapat login dengan akun google anda, atau anda dapat daftar ke " +
                                "server kami!\nSilahkan logout halaman ini jika anda ingin melakukan login atau registrasi!");
                        // Clearing the bar calls this listener again with 0, which the check above
                        // ignores, so no second dialog appears.
                        ratingBar.setRating(0);
                    }
                    else{
                        // Nothing is sent yet; sendRating runs only if the user confirms in the
                        // dialog.
                        showRatingDialog(rating);
                    }
                }
            }
        });

        //btn send komentar
        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty TOKEN preference means nobody is logged in; the logout menu item writes
                // it empty.
                if(sessionManager.getPreferences(DetailWisata.this,"TOKEN").equals("")){
                   showMsgDialog("Perhatian!","Anda harus login, agar dapat memberikan komentar pada konten kami.\nAnda dapat login dengan akun google anda, atau anda dapat daftar ke server kami!\nSilahkan logout halaman ini jika anda ingin melakukan login atau registrasi!");
                }
                else{
                    // Only an exactly empty field is refused; any other text, spaces included, is
                    // posted.
                    if(!txtKomentar.getText().toString().equals("")){
                        // The plane icon is restored when sendKomentar's request ends, whether the
                        // server accepts the comment or not.
                        btnSendComment.setText("{fa-spinner spin}");
                        sendKomentar(txtKomentar.getText().toString());
                    }else{
                        Toast.makeText(getApplicationContext(), "Isi komentar tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        txtMoreKomentar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                txtMoreKomentar.setText("{fa-spinner spin}");
                // Keeps a second page request from starting while one is still running.
                txtMoreKomentar.setClickable(false);
                // The down arrow marks the list as open; tapping this count label collapses it
                // again.
                txtNumKomentar.setText("{fa-commenting} "+String.valueOf(countKomentar)+" Komentar {fa-angle-double-down}");

                // Each tap fetches countPage and appends its rows to the adapter. The success
                // handler either moves countPage on or hides this link, which also hides the
                // spinner text set above. The link takes no tap until the request ends.
                getKomentar(id_destinasi,countPage);
            }
        });
        txtNumKomentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the list: the arrow goes, paging starts again from page 1 and the
                // loaded rows are removed.
                txtNumKomentar.setText("{fa-commenting} "+String.valueOf(countKomentar)+" Komentar");
                countPage=1;
                komentarAdapter.clear();
                // With no comments the link stays hidden, since there is nothing to load.
                if(countKomentar>0) {
                    txtMoreKomentar.setText("Lihat Komentar");
                    txtMoreKomentar.setVisibility(View.VISIBLE);
                }
            }
        });

        txtKomentar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // keep the parent from stealing the scroll while typing
                view.getParent().requestDisallowInterceptTouchEvent(true);

                // Returning false lets the EditText handle the touch itself, so the cursor and
                // selection still work.
                return false;
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Cycling starts again each time the screen shows, after onStop below has stopped it.
        sliderShow.startAutoCycle();
    }

    @Override
    protected void onStop() {
        // Cycling is stopped before the superclass call, while the activity is still fully
        // started.
        sliderShow.stopAutoCycle();
        super.onStop();
    }

    //get data server detail info
    private void getDataServer(String id,String token){
        // The dialog stays up until the request ends; both onSuccess and onFailure dismiss it.
        progressDialog= ProgressDialog.show(DetailWisata.this,"","Loading...!",true);
        // The id and the token are sent as path segments, each followed by a slash, not as query
        // parameters.
        String params=id+"/"+token+"/";
        AsyncHttpClient myclient=new AsyncHttpClient();

        myclient.get(getApplicationContext(), UrlConfig.DETAIL_WISATA+params, null, new JsonReplyHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    if(response.getBoolean("status")){
                        JSONArray jsonArray=response.getJSONArray("data");
                        // Each entry writes over the same views, so if several come back the last
                        // one wins for the text fields, while the slider keeps images from all of
                        // them.
                        for(int n=0;n<jsonArray.length();n++){
                            JSONObject jsonObject=jsonArray.getJSONObject(n);
                            txtNama.setText(jsonObject.getString("nama"));
                            txtAlamat.setText(jsonObject.getString("alamat"));
                            txtDeskripsi.setText(Html.fromHtml(jsonObject.getString("deskripsi")));
                            txtRating.setText("{fa-star spin} "+jsonObject.getString("rating"));
                            // The server sends the rating as a string, so it is parsed here for
                            // the grade chain below.
                            rating=Float.parseFloat(jsonObject.getString("rating"));
                            String strGrade="Good Place";
                            // The grade goes up one step per whole star: 4.5 gives Wonderful Place
                            // and 1.0 gives Interesting Place; a value outside 0 to 5 matches no
                            // branch and keeps the Good Place default.
                            if(rating==5.0){
                                strGrade="Amazing Place";
                            }
                            else if(rating>=4.0&&rating<5.0){
                                strGrade="Wonderful Place";
                            }
                            else if(rating>=3.0&&rating<4.0){
                                strGrade="Beautiful Place";
                            }
                            else if(rating>=2.0&&rating<3.0){
                                strGrade="Lovely Place";
                            }
                            else if(rating>=1.0&&rating<2.0){
                                strGrade="Interesting Place";
                            }
                            else if(rating>=0.0&&rating<1.0){
                                strGrade="Good Place";
                            }

                            txtGrade.setText("{fa-image} "+strGrade);
                            latitude=jsonObject.getString("latitude");
                            longitude=jsonObject.getString("longitude");
                            nameLocation=jsonObject.getString("nama");
                            user_rating= Float.valueOf(jsonObject.getString("user_rating"));
                            // The listener fires for this call but ignores it, because
                            // firstSetRating is still false here.
                            ratingBar.setRating(user_rating);
                            // From this point any change to the bar counts as the user rating the
                            // place.
                            firstSetRating=true;

                            // Read as an int, unlike the rating, and kept so the comment-link
                            // handlers can rebuild the count label.
                            countKomentar=jsonObject.getInt("total_komentar");
                            txtNumKomentar.setText("{fa-commenting} "+String.valueOf(countKomentar)+" Komentar");
                            if(countKomentar>0){
                                txtMoreKomentar.setText("Lihat Komentar");
                                txtMoreKomentar.setVisibility(View.VISIBLE);
                            }
                            //slider image show
                            JSONArray imgArray=jsonObject.getJSONArray("img");
                            for(int i=0;i<imgArray.length();i++){
                                JSONObject imgObj=imgArray.getJSONObject(i);
                                TextSliderView textSliderView=new TextSliderView(getApplicationContext());
                                textSliderView.description("")
                                        .image( imgObj.getString("link"));

                                // Slides are appended and never cleared, so each successful reply
                                // adds its images to any already shown.
                                sliderShow.addSlider(textSliderView);
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the try and catch so the dialog closes even when the reply is
                // missing a field.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // 404, 500 and 403 get fixed messages; any other failure shows the throwable's own
                // text.
                if(statusCode==404){
                    Toast.makeText(getApplicationContext(), "404 - data server tidak ditemukan!", Toast.LENGTH_LONG).show();
                }else if(statusCode==500){
                    Toast.makeText(getApplicationContext(), "500 - Ada kesalahan dalam server!", Toast.LENGTH_LONG).show();
                }else if(statusCode==403){
                    Toast.makeText(getApplicationContext(), "Permasalahan dengan server!", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), throwable.toString(), Toast.LENGTH_LONG).show();
                }

                progressDialog.dismiss();
            }
        });
    }

    private void getKomentar(String id,int page){
        // The destination id is a path segment, and the page number goes as a query parameter.
        String addurl=id+"/";
        RequestParams params=new RequestParams();
        params.put("page",page);
        AsyncHttpClient myclient=new AsyncHttpClient();
        myclient.get(getApplicationContext(), UrlConfig.LIST_KOMENTAR_WISATA+addurl, params, new JsonReplyHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("status")){
                        JSONArray jsonArray=response.getJSONArray("data");
                        for(int n=0;n<jsonArray.length();n++){
                            JSONObject jsonObject=jsonArray.getJSONObject(n);
                            KomentarDetail komentarDetail=new KomentarDetail();
                            komentarDetail.setIdUser(jsonObject.getString("id_user"));
                            komentarDetail.setNamaUser(jsonObject.getString("nama"));
                            komentarDetail.setWaktu(jsonObject.getString("tanggal"));
                            komentarDetail.setKomentar(jsonObject.getString("komentar"));
                            komentarDetail.setIdKomentar(jsonObject.getString("id_komentar"));
                            // Rows are appended to what is already in the adapter, so pages build
                            // up in order until the list is collapsed.
                            komentarAdapter.add(komentarDetail);
                        }
                        //check more komentar
                        if(response.getBoolean("morePage")){
                            txtMoreKomentar.setText("Komentar Berikutnya");
                            countPage++;
                        }else{
                            // Hiding the link on the last page also hides the spinner text set
                            // when it was tapped.
                            txtMoreKomentar.setVisibility(View.INVISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try and catch, so the link takes taps again even when the reply
                // could not be read.
                txtMoreKomentar.setClickable(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "Koneksi bermasalah", Toast.LENGTH_LONG).show();
                // countPage moves on only after a page loads, so it still names the page that
                // failed: 1 restores "Lihat Komentar"; after page 1 loaded with morePage true it
                // is 2 and restores "Komentar Berikutnya".
                txtMoreKomentar.setText(countPage == 1 ? "Lihat Komentar" : "Komentar Berikutnya");
                txtMoreKomentar.setClickable(true);
            }
        });
    }

    private void sendRating(final float nilai){
        // Posts the token, destination id and score as form fields; the server's status flag picks
        // the thank-you or retry toast.
        RequestParams params=new RequestParams();
        params.put("token", api_key);
        params.put("id_destinasi", id_destinasi);
        // nilai is the bar's float value, so half stars such as 3.5 are sent as they are.
        params.put("nilai", nilai);
        AsyncHttpClient myclient=new AsyncHttpClient();
        myclient.post(UrlConfig.ADD_RATING_WISATA, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("status")){
                        Toast.makeText(getApplicationContext(), "Terimakasih atas penilaian anda!", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "Penilaian gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void sendKomentar(String komentar){
        // Posts the raw text with the token and destination id; btnSendComment went to a spinner
        // before this call.
        RequestParams params=new RequestParams();
        params.put("token", api_key);
        params.put("id_destinasi", id_destinasi);
        params.put("komentar", komentar);
        AsyncHttpClient myclient=new AsyncHttpClient();
        myclient.post(UrlConfig.ADD_KOMENTAR_WISATA, params, new JsonReplyHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("status")){
                        Toast.makeText(getApplicationContext(), "Terimakasih atas komentar anda!", Toast.LENGTH_LONG).show();
                        // The field is cleared only when the server accepts the comment, so a
                        // refused comment stays there to send again.
                        txtKomentar.setText("");
                    }else{
                        Toast.makeText(getApplicationContext(), "Pengiriman komentar gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btnSendComment.setText("{fa-paper-plane}");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "Pengiriman komentar gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();
                btnSendComment.setText("{fa-paper-plane}");
            }
        });
    }


    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch except Up falls through to the superclass call at the end; Up returns true
        // straight away.
        int id = item.getItemId();


        if(id==R.id.action_profile) {
            Intent intent=new Intent(DetailWisata.this,UserProfile.class);
            startActivity(intent);
        }
        else if (id==R.id.action_syarat) {
            Intent intent=new Intent(DetailWisata.this,SyaratKetentuan.class);
            startActivity(intent);
        }
        else if (id==R.id.action_about) {
            Intent intent=new Intent(DetailWisata.this,AboutApps.class);
            startActivity(intent);
        }
        else if (id==R.id.action_logout) {
            // Google sign-out runs only for a Google login, and any exception from it is printed
            // and does not stop the local logout below.
            if(sessionManager.getPreferences(this,"LOGIN_BY").equals("google")) {
                try {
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
            // These five preferences make up the session; an empty TOKEN is what the rating and
            // comment listeners check as logged out.
            sessionManager.setPreferences(DetailWisata.this,"LOGIN_BY","");
            sessionManager.setPreferences(DetailWisata.this,"LOGIN","FALSE");
            sessionManager.setPreferences(DetailWisata.this,"NAMA","");
            sessionManager.setPreferences(DetailWisata.this,"TOKEN","");
            sessionManager.setPreferences(DetailWisata.this,"EMAIL","");

            // Finishing after starting Login takes this screen off the back stack, so Back cannot
            // return to it logged out.
            Intent intent=new Intent(DetailWisata.this,Login.class);
            startActivity(intent);
            finish();
        }
        else if(id ==android.R.id.home) {
            // The toolbar's Up arrow simply closes this screen and goes back to the one that
            // opened it.
            finish();
            return true;
        }
        else if(id==R.id.action_feedback) {
            Intent intent=new Intent(DetailWisata.this,FeedBack.class);
            startActivity(intent);
        }
        else if (id==R.id.action_search) {
            Intent intent=new Intent(DetailWisata.this,SearchActivity.class);
            startActivity(intent);

        }




        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the chosen score as text and on a second rating bar, and posts it through sendRating
     * only when the positive button is pressed.
     */
    public void showRatingDialog(final float nilai){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_confirm_rating, null);
        dialogBuilder.setView(dialogView);

        final TextView dialogtitle = (TextView) dialogView.findViewById(R.id.dialog_rating_title);
        final RatingBar ratingBarDialog = (RatingBar) dialogView.findViewById(R.id.dialog_rating_ratingbar);
        // The dialog's bar only shows the score; the value sent is the nilai passed in, not
        // anything read from this bar.
        ratingBarDialog.setClickable(false);
        dialogBuilder.setTitle("Konfirmasi");
        dialogtitle.setText("Anda memberikan nilai : " + String.valueOf(nilai));
        ratingBarDialog.setRating(nilai);
        dialogBuilder.setPositiveButton("Setuju & Simpan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // nilai is final so this listener can use it after showRatingDialog has returned.
                sendRating(nilai);
            }
        });
        // Cancelling sends nothing and leaves the main rating bar at the value the user chose.
        dialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //pass
            }
        });

        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * A plain notice with a title, a message and one button that only closes it; used for the
     * login-required messages.
     */
    public void showMsgDialog(String Dialogtitle,String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(Dialogtitle);

        alertDialogBuilder.setPositiveButton("Ya, Saya Mengerti", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //pass
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
