package com.solrovel.mobile.pesonatrenggalek.kuliner;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.loopj.android.image.SmartImageView;

/**
 * Grid adapter for culinary categories. Each cell shows the category name in upper case with its
 * image, as the tourism categories are shown.
 */
public class KategoriKulinerAdapter extends ArrayAdapter<KategoriKulinerDetail> {
    public Activity context;
    public int textViewResourceId;

    public KategoriKulinerAdapter(Activity context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(textViewResourceId, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.namaKategori = (TextView) convertView.findViewById(R.id.txt_grid_kat_kuliner_nama);
            vh.imgKategori = (SmartImageView) convertView.findViewById(R.id.img_grid_kat_kuliner);
            convertView.setTag(vh);
        }

        Typeface labelFonts = Typeface.createFromAsset(getContext().getAssets(), "fonts/VarelaRound-Regular.ttf");

        KategoriKulinerDetail katKulDetail = getItem(position);
        ViewHolder vc = (ViewHolder) convertView.getTag();
        vc.namaKategori.setText(katKulDetail.getNamaKategori().toUpperCase());
        vc.namaKategori.setTypeface(labelFonts);
        vc.imgKategori.setImageUrl(katKulDetail.getUrlImage());

        return convertView;
    }

    class ViewHolder {
        public TextView namaKategori;
        public SmartImageView imgKategori;
    }
}
