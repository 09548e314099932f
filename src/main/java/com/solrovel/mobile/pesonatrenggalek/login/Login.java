package com.solrovel.mobile.pesonatrenggalek.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.Daftar.Daftar;
import com.solrovel.mobile.pesonatrenggalek.MainActivity;
import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start. A stored login goes straight on to MainActivity; otherwise the quotes show in a
 * pager, with sign-in by the server's account or by Google, Daftar, and Lewati for guests.
 */
public class Login extends AppCompatActivity {
    private static final int RC_SIGN_IN = 9001;

    ViewPager viewPager;
    TextView txtTitle;
    EditText txtUsername, txtPassword;
    Button btnLogin, btnGoogle, btnDaftar, btnLewati;

    SessionManager sessionManager = new SessionManager();
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sessionManager.getPreferences(this, "LOGIN").equals("TRUE")) {
            startActivity(new Intent(Login.this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        txtTitle = (TextView) findViewById(R.id.txt_login_title);
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf"));

        viewPager = (ViewPager) findViewById(R.id.pager_login);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Quote2Fragment() : new Quote3Fragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        txtUsername = (EditText) findViewById(R.id.txt_login_username);
        txtPassword = (EditText) findViewById(R.id.txt_login_password);
        btnLogin = (Button) findViewById(R.id.btn_login_login);
        btnGoogle = (Button) findViewById(R.id.btn_login_google);
        btnDaftar = (Button) findViewById(R.id.btn_login_daftar);
        btnLewati = (Button) findViewById(R.id.btn_login_lewati);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("username", txtUsername.getText().toString());
                params.put("password", txtPassword.getText().toString());
                serverLogin(UrlConfig.LOGIN, params, "server");
            }
        });
        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
            }
        });
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, Daftar.class));
            }
        });
        // A guest goes on without a session; rating and commenting then ask for a login.
        btnLewati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                RequestParams params = new RequestParams();
                params.put("email", account.getEmail());
                params.put("nama", account.getDisplayName());
                serverLogin(UrlConfig.LOGIN_GOOGLE, params, "google");
            } else {
                Toast.makeText(getApplicationContext(), "Login dengan Google gagal!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the sign-in; an accepted one is stored in the session, with loginBy as LOGIN_BY, and
     * MainActivity opens.
     */
    private void serverLogin(String url, RequestParams params, final String loginBy) {
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        JSONObject data = response.getJSONObject("data");
                        sessionManager.setPreferences(Login.this, "LOGIN_BY", loginBy);
                        sessionManager.setPreferences(Login.this, "LOGIN", "TRUE");
                        sessionManager.setPreferences(Login.this, "NAMA", data.getString("nama"));
                        sessionManager.setPreferences(Login.this, "EMAIL", data.getString("email"));
                        sessionManager.setPreferences(Login.this, "TOKEN", data.getString("token"));
                        sessionManager.setPreferences(Login.this, "ID_USER", data.getString("id_user"));
                        sessionManager.setPreferences(Login.this, "TEMPAT_LAHIR", data.getString("tempat_lahir"));
                        sessionManager.setPreferences(Login.this, "TANGGAL_LAHIR", data.getString("tanggal_lahir"));
                        startActivity(new Intent(Login.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "Koneksi Bermasalah", Toast.LENGTH_LONG).show();
            }
        });
    }
}
