/*
 * Shows one image in a zoomable, pannable view with its title in the toolbar, and lets the user
 * share it or go back. onCreate reads the URL and title from the "IMAGE_URL" and "IMAGE_TITLE"
 * extras and starts an asynchronous Glide load. A spinner shows until the load finishes. The Glide
 * callback then hides the spinner, hands the bitmap to the view and keeps it in imgBitmap. The
 * share menu action later reads that shared field, so what it sends depends on whether the load
 * has finished.
 */
package com.solrovel.mobile.pesonatrenggalek.galeri;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class PreviewGaleri extends AppCompatActivity {
    SubsamplingScaleImageView imgPreview;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView txtTitle;
    /**
     * Null until the Glide callback runs, and the share action depends on it.
     */
    Bitmap imgBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_galeri);

        // Applied to the toolbar title below rather than to the action bar's own title.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_preview_galeri);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because txtTitle shows the title with the custom font
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's shape and alpha but paints its pixels white.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        imgPreview = (SubsamplingScaleImageView) findViewById(R.id.img_previewgaleri);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_previewgaleri);
        // Stays visible until onResourceReady; a load that never finishes leaves it spinning.
        progressBar.setVisibility(View.VISIBLE);

        txtTitle = (TextView) findViewById(R.id.txt_toolbar_previewgaleri_title);
        txtTitle.setTypeface(custom_font);

        Intent intent = getIntent();
        // Both keys must match what the starting activity puts in the intent; a missing extra
        // comes back as null.
        String imgUrl   = intent.getStringExtra("IMAGE_URL");
        String title    = intent.getStringExtra("IMAGE_TITLE");

        txtTitle.setText(title);
        // asBitmap makes Glide decode to a Bitmap, which both the subsampling view and MediaStore
        // sharing need.
        Glide.with(getApplicationContext()).load(
                imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                // INVISIBLE rather than GONE, so the layout keeps the bar's space.
                progressBar.setVisibility(View.INVISIBLE);
                imgPreview.setImage(ImageSource.bitmap(bitmap));
                imgBitmap = bitmap;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preview_galeri, menu);

        // Returning true makes the inflated share item appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag = false;
        int id = item.getItemId();
        // The home case matches android.R.id.home, the id the up arrow sends because
        // setDisplayHomeAsUpEnabled(true) was set.
        if(id==R.id.action_share_preview){
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
            // insertImage writes the bitmap into the shared MediaStore and returns its content URI
            // as a string. The receiving app reads the image through that URI, and each share adds
            // a new entry. It returns null while no image has loaded, and then nothing is shared.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), imgBitmap, "", null);
            if (path == null) {
                return true;
            }
            Uri screenshotUri = Uri.parse(path);
            share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            share.setType("image/*");
            startActivity(Intent.createChooser(share, "Share image via..."));
            flag = true;
        }else if(id==android.R.id.home){
            // finish() returns to whatever screen started this one instead of navigating to a
            // declared parent.
            finish();
            flag = true;
        }
        else{
            // Any other item is left to the superclass, whose result becomes the return value.
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
