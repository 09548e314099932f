package com.solrovel.mobile.pesonatrenggalek.feedback;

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
 * Feedback form: the text is posted with the session's token.
 */
public class FeedBack extends ToolbarActivity {
    EditText txtIsi;
    Button btnKirim;
    SessionManager sessionManager = new SessionManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        setToolbar(R.id.toolbar_feedback, R.id.txt_toolbar_feedback_title);

        txtIsi = (EditText) findViewById(R.id.txt_feedback_isi);
        btnKirim = (Button) findViewById(R.id.btn_feedback_kirim);
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtIsi.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Isi feedback tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    sendFeedback(txtIsi.getText().toString());
                }
            }
        });
    }

    private void sendFeedback(String isi) {
        RequestParams params = new RequestParams();
        params.put("token", sessionManager.getPreferences(this, "TOKEN"));
        params.put("isi", isi);
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.post(UrlConfig.FEEDBACK, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "Terimakasih atas masukan anda!", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Pengiriman feedback gagal, silahkan coba lagi!", Toast.LENGTH_LONG).show();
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
