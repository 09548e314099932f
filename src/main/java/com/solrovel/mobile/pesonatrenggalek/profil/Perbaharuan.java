package com.solrovel.mobile.pesonatrenggalek.profil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.view.ToolbarActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile form, filled from the session. The server takes the new values first; the session
 * stores them only once it has.
 */
public class Perbaharuan extends ToolbarActivity {
    EditText txtNama, txtEmail, txtTempat, txtTanggal;
    Button btnSimpan;
    SessionManager sessionManager = new SessionManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perbaharuan);

        setToolbar(R.id.toolbar_perbaharuan, R.id.txt_toolbar_perbaharuan_title);

        txtNama = (EditText) findViewById(R.id.txt_perbaharuan_nama);
        txtEmail = (EditText) findViewById(R.id.txt_perbaharuan_email);
        txtTempat = (EditText) findViewById(R.id.txt_perbaharuan_tempat);
        txtTanggal = (EditText) findViewById(R.id.txt_perbaharuan_tanggal);
        txtNama.setText(sessionManager.getPreferences(this, "NAMA"));
        txtEmail.setText(sessionManager.getPreferences(this, "EMAIL"));
        txtTempat.setText(sessionManager.getPreferences(this, "TEMPAT_LAHIR"));
        txtTanggal.setText(sessionManager.getPreferences(this, "TANGGAL_LAHIR"));

        btnSimpan = (Button) findViewById(R.id.btn_perbaharuan_simpan);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serverUpdate();
            }
        });
    }

    private void serverUpdate() {
        final String nama = txtNama.getText().toString();
        final String email = txtEmail.getText().toString();
        final String tempat = txtTempat.getText().toString();
        final String tanggal = txtTanggal.getText().toString();
        RequestParams params = new RequestParams();
        params.put("token", sessionManager.getPreferences(this, "TOKEN"));
        params.put("nama", nama);
        params.put("email", email);
        params.put("tempat_lahir", tempat);
        params.put("tanggal_lahir", tanggal);

        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.post(UrlConfig.UPDATE_PROFIL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        sessionManager.setPreferences(Perbaharuan.this, "NAMA", nama);
                        sessionManager.setPreferences(Perbaharuan.this, "EMAIL", email);
                        sessionManager.setPreferences(Perbaharuan.this, "TEMPAT_LAHIR", tempat);
                        sessionManager.setPreferences(Perbaharuan.this, "TANGGAL_LAHIR", tanggal);
                        Toast.makeText(getApplicationContext(), "Profil tersimpan!", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Perbaharuan profil gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();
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
