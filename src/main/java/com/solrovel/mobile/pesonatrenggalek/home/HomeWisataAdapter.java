/*
 * Binds HomeWisataDetail items to list rows with a name and a remote image, and opens DetailWisata
 * when a row is tapped. The constructor hands ArrayAdapter only the layout id, so the list starts
 * empty until items are added through the inherited methods. Rows are recycled: a new row gets its
 * views located once and stored in a ViewHolder tag, and each call then rebinds the text, image
 * and click target. The tapped item's id travels under the "id_destinasi" extra.
 */
package com.solrovel.mobile.pesonatrenggalek.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.wisata.DetailWisata;
import com.loopj.android.image.SmartImageView;

public class HomeWisataAdapter extends ArrayAdapter<HomeWisataDetail> {
    public Activity context;
    public int textViewResourceId;
    SessionManager sessionManager = new SessionManager();

    public HomeWisataAdapter(Activity context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // Inflation happens only for a new row; reused rows keep the holder set on them here.
        if (v == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            v = inflater.inflate(textViewResourceId, parent, false);

            ViewHolder vh = new ViewHolder();
            vh.nama         = (TextView) v.findViewById(R.id.txt_list_home_wisata_nama);
            vh.imgView      = (SmartImageView) v.findViewById(R.id.img_list_home_wisata);

            v.setTag(vh);
        }

        // use Varela Round for the label
        Typeface labelFonts = Typeface.createFromAsset(getContext().getAssets(), "fonts/VarelaRound-Regular.ttf");

        //Define item object of HomeWisataDetail into wisataDetail variabel
        final HomeWisataDetail wisataDetail = getItem(position);

        //Define viewholder that connect xml element with variable in java
        ViewHolder vc   = (ViewHolder) v.getTag();
        vc.nama.setTypeface(labelFonts);
        vc.nama.setText(wisataDetail.getNama());
        // SmartImageView fetches the image from this URL itself, so no bitmap is kept in the
        // adapter.
        vc.imgView.setImageUrl(wisataDetail.getImgUrl());

        //Handle event onclick to item in list
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Intent to activity DetailWisata
                Intent intent = new Intent(getContext(), DetailWisata.class);
                // The key is "id_destinasi", not a name built from the class, and DetailWisata
                // must use the same one.
                intent.putExtra("id_destinasi", wisataDetail.getIdWisata());
                context.startActivity(intent);
            }
        });

        return v;
    }

    class ViewHolder {
        public  TextView        nama;
        public SmartImageView   imgView;
    }
}
