/*
 * Collects a name, email, username, password and a repeat of the password, and sends the first
 * four to the server at UrlConfig.Daftar. The button's click listener checks the form and only
 * then calls serverDaftar, which posts the fields and reads a JSON object reply. A reply whose
 * boolean "status" is true opens Login and closes this screen; a false status leaves the user here
 * with a toast.
 */
package com.solrovel.mobile.pesonatrenggalek.Daftar;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.login.Login;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class Daftar extends AppCompatActivity {

    /**
     * Bound once in onCreate, then read both by the click listener and again by serverDaftar when
     * the request is built.
     */
    private AutoCompleteTextView txtNama, txtEmail, txtUser;
    private EditText txtPassword, txtKonfirmasiPass;
    private TextView txtLabel;
    private Button btnDaftar;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);

        progressBar = (ProgressBar)findViewById(R.id.progressBar_daftar);
        // Hidden at start; nothing in this class makes it visible again.
        progressBar.setVisibility(View.INVISIBLE);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");

        txtLabel = (TextView) findViewById(R.id.txt_daftar_form_title);
        txtLabel.setTypeface(custom_font);

        txtPassword = (EditText)findViewById(R.id.txt_daftar_pass);
        txtKonfirmasiPass = (EditText)findViewById(R.id.txt_daftar_passkonfirmasi);
        txtEmail = (AutoCompleteTextView)findViewById(R.id.txt_daftar_email);
        txtNama = (AutoCompleteTextView)findViewById(R.id.txt_daftar_nama);
        txtUser = (AutoCompleteTextView)findViewById(R.id.txt_daftar_user);

        btnDaftar = (Button)findViewById(R.id.btn_daftar_daftar);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the five fields is empty, only a toast is shown and no request is
                // made. The text is not trimmed, so a field holding only spaces counts as filled.
                if(txtNama.getText().toString().equals("") || txtEmail.getText().toString().equals("") || txtUser.getText().toString().equals("") || txtPassword.getText().toString().equals("") || txtKonfirmasiPass.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(), "Form tidak boleh kosong!", Toast.LENGTH_LONG).show();
                } else {
                    // The request is sent only when the two password fields match exactly, case
                    // included.
                    if(txtPassword.getText().toString().equals(txtKonfirmasiPass.getText().toString())){
                        serverDaftar();
                    } else {
                        Toast.makeText(getApplicationContext(), "Password tidak boleh sama!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void serverDaftar() {
        RequestParams params = new RequestParams();
        // The confirmation field is not sent; it is used only in the check above.
        params.put("nama", txtNama.getText());
        params.put("email", txtEmail.getText());
        params.put("username", txtUser.getText());
        params.put("password", txtPassword.getText());

        AsyncHttpClient myclient = new AsyncHttpClient();
        // Only the JSON-object success callback is overridden, so a failed request or another
        // reply shape shows the user nothing from this class.
        myclient.post(UrlConfig.Daftar, params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // "status" is read here as text for the toast and below as a boolean. A
                    // missing "msg" throws before the status check runs.
                    Toast.makeText(getApplicationContext(), response.getString("msg") +"\n"+ response.getString("status"), Toast.LENGTH_SHORT).show();

                    if(response.getBoolean("status")){
                        startActivity(new Intent(Daftar.this, Login.class));
                        // finish() removes this screen, so pressing back from Login does not
                        // return to the filled form.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Gagal Daftar, Silahkan coba lagi!", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // A missing or mistyped key ends up here: the error is only logged and the
                    // user stays on the form.
                    e.printStackTrace();
                }
            }
        });

    }
}
