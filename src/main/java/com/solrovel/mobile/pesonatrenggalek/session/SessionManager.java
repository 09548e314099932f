package com.solrovel.mobile.pesonatrenggalek.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's session and cache: string values in one SharedPreferences file.
 */
public class SessionManager {
    private static final String PREF_NAME = "PesonaTrenggalek";

    /**
     * Returns the stored value, or "" when the key was never set.
     */
    public String getPreferences(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public void setPreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
