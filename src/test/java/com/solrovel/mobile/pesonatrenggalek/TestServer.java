package com.solrovel.mobile.pesonatrenggalek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.PesonaServer;

/**
 * The server stand-in of stubs/server, started once on a free port for all tests (UrlConfig reads
 * its address once), and the waiting and sign-in steps the tests share.
 */
public final class TestServer {
    /** A request whose path contains fault fails with faultCode: 404 with a JSON reply, 500 with a
     * plain-text one; setUp clears it. */
    static volatile String fault;
    static volatile int faultCode;

    public static final PesonaServer SERVER = new PesonaServer(new File("stubs/server")) {
        @Override
        protected synchronized Object handle(String path, Map<String, String> params, String base) throws Exception {
            if (fault != null && path.contains(fault)) {
                if (faultCode == 404) {
                    return null;
                }
                throw new IllegalStateException("fault for a test");
            }
            return super.handle(path, params, base);
        }
    };
    public static final String BASE;
    private static int users;

    static {
        BASE = "http://127.0.0.1:" + SERVER.start(0) + "/";
        System.setProperty("pesona.server", BASE);
    }

    private TestServer() {
    }

    /** Call first in each test: Iconify's spin re-posts itself on every frame of an unpaused clock. */
    public static void setUp() {
        ShadowChoreographer.setPaused(true);
        fault = null;
    }

    public static void fail(String path, int code) {
        faultCode = code;
        fault = path;
    }

    /** Shows the fragment in a bare activity at once, before any reply can arrive. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The number of rows of a list or grid, or -1 while it is not there. */
    public static int count(Activity activity, int id) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
        return view == null ? -1 : view.getAdapter().getCount();
    }

    /** The number of slides of a SliderLayout. */
    public static int slides(View slider) {
        ViewPagerEx pager = (ViewPagerEx) slider.findViewById(R.id.daimajia_slider_viewpager);
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
    }

    /** Binds row position of a list or grid and taps it; returns the activity that it started. */
    public static Intent tap(Activity activity, int id, int position) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
        view.getAdapter().getView(position, null, view).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until done holds: the HTTP and Glide callbacks arrive only so. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the looper run a while, for replies that should change nothing. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Posts a form to the server and returns its JSON reply. */
    public static JSONObject call(String path, String... nameValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** Registers a new user on the server, signs in and stores the session as Login does. */
    public static JSONObject signIn() throws Exception {
        String username = "user" + (++users) + "_" + System.nanoTime();
        call("daftar/", "nama", "Nama " + username, "email", username + "@mail.id", "username", username, "password", "rahasia");
        JSONObject data = call("login/", "username", username, "password", "rahasia").getJSONObject("data");
        Context context = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager();
        session.setPreferences(context, "LOGIN_BY", "server");
        session.setPreferences(context, "LOGIN", "TRUE");
        session.setPreferences(context, "NAMA", data.getString("nama"));
        session.setPreferences(context, "EMAIL", data.getString("email"));
        session.setPreferences(context, "TOKEN", data.getString("token"));
        session.setPreferences(context, "ID_USER", data.getString("id_user"));
        return data;
    }
}
