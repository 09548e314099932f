/*
 * Gives each screen one call that makes a layout's Toolbar the action bar and styles it, and
 * closes the screen when the up arrow is pressed. setToolbar looks both ids up in the current
 * layout, so a subclass calls it after setContentView, as SyaratKetentuan does.
 */
package com.solrovel.mobile.pesonatrenggalek.view;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;

/**
 * A screen whose toolbar is its action bar, with the title in Pacifico and a white up arrow that
 * closes the screen.
 */
public class ToolbarActivity extends AppCompatActivity {

    /**
     * The built-in title is hidden so only the layout's own TextView shows a title. The back
     * drawable is tinted with SRC_ATOP, which replaces its colour with white but keeps its shape.
     */
    protected void setToolbar(int toolbarId, int titleId) {
        setSupportActionBar((Toolbar) findViewById(toolbarId));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        ((TextView) findViewById(titleId)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
