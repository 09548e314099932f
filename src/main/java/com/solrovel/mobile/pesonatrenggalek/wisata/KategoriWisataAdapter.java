/*
 * Fills the grid of tourism categories, one cell per KategoriWisataDetail, showing the category
 * name in upper case with a custom font and an image loaded from its URL. Tapping a cell opens
 * ListWisata with that category's id and name as extras. Child views are looked up once per
 * inflated cell, kept in a ViewHolder stored as the view's tag, and read back from the tag on
 * every bind.
 */
package com.solrovel.mobile.pesonatrenggalek.wisata;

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
import com.loopj.android.image.SmartImageView;

public class KategoriWisataAdapter extends ArrayAdapter<KategoriWisataDetail>{
    public Activity context;
    public int textViewResourceId;
    SessionManager sessionManager = new SessionManager();

    public KategoriWisataAdapter(Activity context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vc;

        // Only a brand-new cell is inflated and searched for its child views; a recycled
        // convertView already carries its holder in the tag.
        if(convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(textViewResourceId, parent, false);
            vc = new ViewHolder();

            // inisialisasi pada saat membuat layout grid satu-persatu
            vc.namaKategori = (TextView) convertView.findViewById(R.id.txt_grid_kat_wisata_nama);
            vc.imgKategori = (SmartImageView) convertView.findViewById(R.id.img_grid_kat_wisata);
            convertView.setTag(vc);
        }

        Typeface labelFonts = Typeface.createFromAsset(getContext().getAssets(), "fonts/VarelaRound-Regular.ttf");

        final KategoriWisataDetail katWisDetail = getItem(position);
        // Read from the tag for both new and recycled cells, so the same binding code below serves
        // both.
        vc = (ViewHolder) convertView.getTag();

        String nama = katWisDetail.getNamaKategori().toUpperCase();
        vc.namaKategori.setText(nama);
        vc.namaKategori.setTypeface(labelFonts);
        vc.imgKategori.setImageUrl(katWisDetail.getUrlImage());

        // The listener is replaced on every bind, so a recycled cell opens the category it
        // currently shows rather than the one it showed first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),ListWisata.class);
                // These extra keys must match the ones ListWisata reads in onCreate.
                i.putExtra("id_kategori",katWisDetail.getIdKategori());
                i.putExtra("nama_kategori",katWisDetail.getNamaKategori());
                context.startActivity(i);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView namaKategori;
        public SmartImageView imgKategori;
    }
}
