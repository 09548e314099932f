package com.solrovel.mobile.pesonatrenggalek.event;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.view.ToolbarActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.image.SmartImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one event, picked by the "id_event" extra: its name, description and image.
 */
public class DetailEventActivity extends ToolbarActivity {
    TextView txtNama, txtDeskripsi;
    SmartImageView imgEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_event);

        setToolbar(R.id.toolbar_detail_event, R.id.txt_toolbar_detail_event_title);

        txtNama = (TextView) findViewById(R.id.txt_detail_event_nama);
        txtDeskripsi = (TextView) findViewById(R.id.txt_detail_event_deskripsi);
        imgEvent = (SmartImageView) findViewById(R.id.img_detail_event);

        String idEvent = getIntent().getStringExtra("id_event");
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.get(getApplicationContext(), UrlConfig.DETAIL_EVENT + idEvent + "/", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        txtNama.setText(jsonObject.getString("nama"));
                        txtDeskripsi.setText(Html.fromHtml(jsonObject.getString("deskripsi")));
                        imgEvent.setImageUrl(jsonObject.getString("img"));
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
