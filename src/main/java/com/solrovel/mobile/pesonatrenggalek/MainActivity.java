package com.solrovel.mobile.pesonatrenggalek;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.about.AboutApps;
import com.solrovel.mobile.pesonatrenggalek.feedback.FeedBack;
import com.solrovel.mobile.pesonatrenggalek.login.Login;
import com.solrovel.mobile.pesonatrenggalek.profil.UserProfile;
import com.solrovel.mobile.pesonatrenggalek.search.SearchActivity;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.syarat_dan_ketentuan.SyaratKetentuan;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * The main screen: a toolbar with the shared options menu, and the tabs Home, Wisata, Kuliner and
 * Galeri in a pager.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txtTitle;
    ViewPager viewPager;

    SessionManager sessionManager = new SessionManager();
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtTitle = (TextView) findViewById(R.id.txt_toolbar_main_title);
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf"));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_profile) {
            startActivity(new Intent(MainActivity.this, UserProfile.class));
        } else if (id == R.id.action_syarat) {
            startActivity(new Intent(MainActivity.this, SyaratKetentuan.class));
        } else if (id == R.id.action_about) {
            startActivity(new Intent(MainActivity.this, AboutApps.class));
        } else if (id == R.id.action_logout) {
            // LOGIN_BY is read before it is cleared below.
            if (sessionManager.getPreferences(this, "LOGIN_BY").equals("google")) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {

                            }
                        });
            }
            sessionManager.setPreferences(this, "LOGIN_BY", "");
            sessionManager.setPreferences(this, "LOGIN", "FALSE");
            sessionManager.setPreferences(this, "NAMA", "");
            sessionManager.setPreferences(this, "TOKEN", "");
            sessionManager.setPreferences(this, "EMAIL", "");
            startActivity(new Intent(MainActivity.this, Login.class));
            finish();
        } else if (id == R.id.action_feedback) {
            startActivity(new Intent(MainActivity.this, FeedBack.class));
        } else if (id == R.id.action_search) {
            startActivity(new Intent(MainActivity.this, SearchActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The four tabs, in the order of their titles.
     */
    class TabAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Home", "Wisata", "Kuliner", "Galeri"};

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomePage();
                case 1:
                    return new Wisata();
                case 2:
                    return new Kuliner();
                default:
                    return new Galeri();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
