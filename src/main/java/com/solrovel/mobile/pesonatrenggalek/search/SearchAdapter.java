/*
 * Binds DetailSearch items to rows of the layout given at construction and makes each row open the
 * matching detail screen. Rows are recycled through a ViewHolder kept in the view's tag, so the
 * view lookups run only when a new row is inflated. A click opens DetailWisata when the destinasi
 * id is non-empty, otherwise DetailKuliner when the kuliner id is non-empty, passing that id as an
 * extra.
 */
package com.solrovel.mobile.pesonatrenggalek.search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.kuliner.DetailKuliner;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.wisata.DetailWisata;
import com.loopj.android.image.SmartImageView;

public class SearchAdapter extends ArrayAdapter<DetailSearch> {

    SessionManager sessionManager = new SessionManager();

    public Activity context;
    /**
     * The row layout resource that getView inflates for each new row.
     */
    public int textViewResourceId;

    public SearchAdapter (Activity context, int textViewResourceId){
        super(context, textViewResourceId);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a new row is inflated and given a holder; a recycled convertView already carries
        // its holder in the tag.
        if(view == null){
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(textViewResourceId, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.urlImage = (SmartImageView) view.findViewById(R.id.img_list_search);
            vh.txtNama = (TextView) view.findViewById(R.id.txt_list_search_nama);
            vh.txtKeterangan = (TextView) view.findViewById(R.id.txt_list_search_deskripsi);
            view.setTag(vh);
        }

        final DetailSearch searchDetail = getItem(position);
        ViewHolder vc = (ViewHolder) view.getTag();

        // An image URL equal to the text "null", which org.json's getString returns for a JSON
        // null, falls back to the app logo; setting the logo also replaces any image left on a
        // recycled row.
        if(!searchDetail.getImgUrl().equals("null")){
            vc.urlImage.setImageUrl(searchDetail.getImgUrl());
        }else{
            vc.urlImage.setImageResource(R.drawable.logo);
        }
        vc.txtNama.setText(searchDetail.getNama());
        vc.txtKeterangan.setText(searchDetail.getKeterangan());

        // A new listener is set on each bind, replacing the one from the row's previous item, so a
        // click acts on the item now shown; if both ids are empty, the click does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!searchDetail.getIdDestinasi().equals("")) {
                    Intent intent = new Intent(getContext(), DetailWisata.class);
                    intent.putExtra("id_destinasi", searchDetail.getIdDestinasi());
                    context.startActivity(intent);
                }else if(!searchDetail.getIdKuliner().equals("")){
                    Intent intent = new Intent(getContext(), DetailKuliner.class);
                    intent.putExtra("id_kuliner", searchDetail.getIdKuliner());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }


    class ViewHolder{
        public SmartImageView urlImage;
        public TextView txtNama, txtKeterangan;
    }
}
