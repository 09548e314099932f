/*
 * Shows the installed version name and, on a button press, asks the server at
 * UrlConfig.GET_VERSION for the latest version. getServerVersion opens a progress dialog, and each
 * of its callbacks closes it. When "status" is true and the server's version_code is higher than
 * the installed versionCode, showUpdateDialog offers a link to the store listing. The up arrow in
 * the toolbar closes the screen.
 */
package com.solrovel.mobile.pesonatrenggalek.about;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.config.JsonReplyHandler;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutApps extends AppCompatActivity {

    Toolbar toolbar;
    TextView txtTitle, txtVersion;
    Button btnCek;
    /**
     * Set by getServerVersion and dismissed through this field by its callbacks.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_apps);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");

        /** TOOLBAR */
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);

        // The title is hidden because txtTitle draws its own title in the custom font.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's shape and paints its visible pixels white.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        txtTitle = (TextView) findViewById(R.id.txt_toolbar_about);
        txtTitle.setText(" Tentang Aplikasi");
        txtTitle.setTypeface(custom_font);

        txtVersion = (TextView) findViewById(R.id.txt_about_versi);
        btnCek = (Button) findViewById(R.id.btn_about_cek);

        // If the package lookup fails, the error is only logged and the version text keeps its
        // layout default.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            txtVersion.setText("Versi "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServerVersion();
            }
        });

    }
    private void getServerVersion(){
        // The dialog is dismissed in each callback below; nothing else closes it.
        progressDialog = ProgressDialog.show(this, "", "menghubungkan ke server...!", true);
        AsyncHttpClient myClient = new AsyncHttpClient();
        myClient.get(UrlConfig.GET_VERSION, null, new JsonReplyHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
               try {
                   // When "status" is false nothing is shown, though the dialog still closes after
                   // the try block.
                   if(response.getBoolean("status")){

                       JSONObject jsonObject = response.getJSONObject("data");
                       PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                       int appVersion = pInfo.versionCode;

                       // Compares integer version codes. For example, installed 5 and server 6
                       // opens the update dialog, while 6 and 6 shows the up-to-date toast.
                       // version_name is used only for display.
                       if(appVersion<jsonObject.getInt("version_code")){
                           showUpdateDialog(jsonObject.getString("version_name"));
                       } else {
                           Toast.makeText(getApplicationContext(), "Anda memiliki aplikasi versi terbaru!", Toast.LENGTH_LONG).show();
                       }

                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               } catch (PackageManager.NameNotFoundException e) {
                   e.printStackTrace();
               }
                // Runs after both catches, so a bad reply or a failed package lookup still closes
                // the dialog.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), "Koneksi Bermasalah", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // An array holds no version, so the dialog just closes.
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Inflates the custom layout, shows the server's version name and wires the button to open the
     * store page. The button does not close the dialog, so it stays open when the user comes back.
     */
    public void showUpdateDialog(String versionName){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_update_version, null);
        dialogBuilder.setView(dialogView);

        final TextView dialogVersionName = (TextView) dialogView.findViewById(R.id.txt_dialog_update_version_name);
        final Button btnUpdate = (Button) dialogView.findViewById(R.id.btn_dialog_update_version_getupdate);

        dialogVersionName.setText("Versi Terbaru : " + versionName);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package id is written out here rather than taken from getPackageName().
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solrovel.mobile.pesonatrenggalek"));
                startActivity(intent);
            }
        });
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate. Returning true marks the tap as handled
        // after finish().
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
