/*
 * Shows profile values read from SessionManager preferences (name, email, birthplace and birth
 * date) under a toolbar with a custom-font title, and opens Perbaharuan from its button. Views are
 * looked up once in onCreate, and onResume, which runs after it, writes the stored values into
 * them. The toolbar's up arrow finishes the activity, returning to whichever screen started it.
 */
package com.solrovel.mobile.pesonatrenggalek.profil;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;

public class UserProfile extends AppCompatActivity {

    Toolbar toolbar;
    private TextView txtLabel,txtNama,txtEmail,txtTanggal,txtTempat,txtPhone;
    private Button btnButton;
    SessionManager sessionManager = new SessionManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Loaded from the app's assets each time the activity is created; only the toolbar title
        // uses it.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");

        toolbar = (Toolbar) findViewById(R.id.toolbar_userprofile);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The library back arrow is tinted white with SRC_ATOP, so it keeps its shape but takes
        // the colour, then set as the up indicator that setDisplayHomeAsUpEnabled makes visible.
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        txtLabel = (TextView) findViewById(R.id.toolbar_profil_title);
        txtLabel.setTypeface(custom_font);

        txtNama = (TextView) findViewById(R.id.txt_profil_nama);
        txtEmail = (TextView) findViewById(R.id.txt_profil_email);
        txtTempat = (TextView) findViewById(R.id.txt_profil_lahir);
        txtTanggal = (TextView) findViewById(R.id.txt_profil_TanggalLahir);

        btnButton = (Button) findViewById(R.id.btn_userprofile_profile);

        // Perbaharuan is started without finishing this screen, so onResume runs again when the
        // user comes back and the fields show the values as stored then.
        btnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserProfile.this,Perbaharuan.class));
            }
        });


    }

    /**
     * Fills the fields from the session each time the screen shows, so the values that
     * Perbaharuan stored appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txtNama.setText(sessionManager.getPreferences(this, "NAMA"));
        txtEmail.setText(sessionManager.getPreferences(this, "EMAIL"));
        txtTempat.setText(sessionManager.getPreferences(this, "TEMPAT_LAHIR"));
        txtTanggal.setText(sessionManager.getPreferences(this, "TANGGAL_LAHIR"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;

        // android.R.id.home is the id the action bar gives the up arrow; finishing here pops this
        // activity rather than navigating to a declared parent. Any other item goes to the default
        // handling, whose result is returned.
        if(item.getItemId() == android.R.id.home){
            finish();
            isHandled = true;
        }else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }
}
