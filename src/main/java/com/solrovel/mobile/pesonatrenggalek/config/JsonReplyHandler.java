package com.solrovel.mobile.pesonatrenggalek.config;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * A JSON handler whose failure callback also gets the replies that are not JSON, such as a
 * server's error page: they reach onFailure(int, Header[], Throwable, JSONObject) with no object.
 */
public class JsonReplyHandler extends JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }
}
