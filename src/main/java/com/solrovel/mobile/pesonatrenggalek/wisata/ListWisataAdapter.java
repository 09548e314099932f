/*
 * Binds each destination row: name in upper case with a custom font, image from its URL, a rating
 * bar, and a text grade derived from the numeric rating. Tapping a row opens DetailWisata with the
 * destination's id. The star colours are set once when a row is inflated; the holder keeps the
 * rating bar's LayerDrawable, so recycled rows keep those colour filters.
 */
package com.solrovel.mobile.pesonatrenggalek.wisata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.loopj.android.image.SmartImageView;

public class ListWisataAdapter extends ArrayAdapter<ListWisataDetail> {
    public Activity context;
    public int textViewResourceId;
    SessionManager sessionManager = new SessionManager();
    public ListWisataAdapter(Activity context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vc;

        if(convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(textViewResourceId, parent, false);
            vc = new ViewHolder();

            // inisialisasi pada saat membuat layout grid satu-persatu
            vc.nama = (TextView) convertView.findViewById(R.id.txt_list_list_wisata_nama);
            vc.imgView = (SmartImageView) convertView.findViewById(R.id.img_list_list_wisata);
            vc.ratingBar = (RatingBar)convertView.findViewById(R.id.rt_list_list_wisata);
            // Requires the rating bar's progress drawable to be a LayerDrawable with at least
            // three layers, since indices 0 to 2 are tinted below.
            vc.stars = (LayerDrawable) vc.ratingBar.getProgressDrawable();
            vc.grade = (TextView) convertView.findViewById(R.id.txt_list_list_wisata_grade);

            // Filled stars (layer 2) are gold; the background and secondary
            // layers get a translucent white tint via a low alpha value.
            vc.stars.getDrawable(2).setColorFilter(getContext().getResources().getColor(R.color.gold),PorterDuff.Mode.SRC_ATOP);
            vc.stars.getDrawable(0).setColorFilter(Color.argb(50, 255, 255, 255),PorterDuff.Mode.SRC_ATOP);
            vc.stars.getDrawable(1).setColorFilter(Color.argb(50, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);

            convertView.setTag(vc);
        }

        Typeface labelFonts = Typeface.createFromAsset(getContext().getAssets(), "fonts/VarelaRound-Regular.ttf");

        final ListWisataDetail listWisataDetail = getItem(position);
        // Read from the tag for both new and recycled rows, so one binding path serves both.
        vc = (ViewHolder) convertView.getTag();

        String nama = listWisataDetail.getNama().toUpperCase();
        vc.nama.setTypeface(labelFonts);
        vc.nama.setText(nama);
        vc.imgView.setImageUrl(listWisataDetail.getImgUrl());

        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for a null rating.
        final float rating = Float.parseFloat(listWisataDetail.getRating());
        vc.ratingBar.setRating(rating);

        // This default also covers values that match no branch below, such as 5.5, -1 or NaN.
        String strGrade = "Good Place";

        // Only exactly 5.0 counts as "Amazing Place"; ranges include their lower bound, so 3.5
        // gives "Beautiful Place" and 4.99 gives "Wonderful Place".
        if(rating == 5.0f){
            strGrade = "Amazing Place";
        } else if(rating >= 4.0f && rating < 5.0f) {
            strGrade = "Wonderful Place";
        }else if(rating >= 3.0f && rating < 4.0f) {
            strGrade = "Beautiful Place";
        }else if(rating >= 2.0f && rating < 3.0f) {
            strGrade = "Lovely Place";
        }else if(rating >= 1.0f && rating < 2.0f) {
            strGrade = "Interesting Place";
        }else if(rating >= 0.0f && rating < 1.0f) {
            strGrade = "Good Place";
        }
        vc.grade.setText(strGrade);

        // Replaced on every bind so a recycled row opens the destination it currently shows,
        // captured through the final listWisataDetail.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),DetailWisata.class);
                // The destination id is the only extra passed on.
                i.putExtra("id_destinasi",listWisataDetail.getIdDestinasi());
                context.startActivity(i);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView nama;
        public SmartImageView imgView;
        public RatingBar ratingBar;
        public LayerDrawable stars;
        public TextView grade;

    }
}
