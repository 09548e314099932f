package com.solrovel.mobile.pesonatrenggalek.galeri;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.loopj.android.image.SmartImageView;

/**
 * Gallery grid. Each cell shows a picture and its name; a tap opens PreviewGaleri with it.
 */
public class GaleriAdapter extends ArrayAdapter<GaleriDetail> {
    public Activity context;
    public int textViewResourceId;

    public GaleriAdapter(Activity context, int textViewResourceId) {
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
            vh.imgGaleri = (SmartImageView) convertView.findViewById(R.id.img_grid_galeri);
            vh.namaImage = (TextView) convertView.findViewById(R.id.txt_grid_galeri_nama);
            convertView.setTag(vh);
        }

        final GaleriDetail galeriDetail = getItem(position);
        ViewHolder vc = (ViewHolder) convertView.getTag();
        vc.imgGaleri.setImageUrl(galeriDetail.getUrlImage());
        vc.namaImage.setText(galeriDetail.getNamaImage());

        // Set again on every bind, so a recycled cell opens the picture it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), PreviewGaleri.class);
                // PreviewGaleri reads these two extras.
                i.putExtra("IMAGE_URL", galeriDetail.getUrlImage());
                i.putExtra("IMAGE_TITLE", galeriDetail.getNamaImage());
                context.startActivity(i);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public SmartImageView imgGaleri;
        public TextView namaImage;
    }
}
