/*
 * Binds HomeEventDetail items to list rows showing a title, description and remote image, and
 * opens the event detail screen when a row is tapped. The constructor gives ArrayAdapter only the
 * row layout id, so items must be added afterwards through the inherited add methods. getView
 * reuses recycled rows, finding their child views once and keeping them in a ViewHolder stored as
 * the row's tag. The tap target is the event id, passed under the "id_event" extra.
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
import com.solrovel.mobile.pesonatrenggalek.event.DetailEventActivity;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.loopj.android.image.SmartImageView;

public class HomeEventAdapter extends ArrayAdapter<HomeEventDetail>{
    public Activity context;
    public int textViewResourceId;
    SessionManager sessionManager = new SessionManager();

    public HomeEventAdapter(Activity context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // Only a fresh row is inflated and searched with findViewById; a recycled row already
        // carries its ViewHolder in its tag.
        if (v == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // attachToRoot is false because the list view adds the row itself.
            v = inflater.inflate(textViewResourceId, parent, false);

            ViewHolder vh = new ViewHolder();
            vh.judul        = (TextView) v.findViewById(R.id.txt_list_home_event_nama);
            vh.deskripsi    = (TextView) v.findViewById(R.id.txt_list_home_event_deskripsi);
            vh.imgView      = (SmartImageView) v.findViewById(R.id.img_list_home_event);
            v.setTag(vh);
        }

        // use Varela Round for the label
        Typeface labelFonts = Typeface.createFromAsset(getContext().getAssets(), "fonts/VarelaRound-Regular.ttf");

        //Define item object of HomeEventDetail into eventDetail variabel
        final HomeEventDetail eventDetail = getItem(position);

        //Define viewholder that connect xml element with variable in java
        ViewHolder vc   = (ViewHolder) v.getTag();
        vc.judul.setTypeface(labelFonts);
        vc.judul.setText(eventDetail.getJudul());
        vc.deskripsi.setText(eventDetail.getDeskripsi());
        vc.imgView.setImageUrl(eventDetail.getImgUrl());

        //Handle event onclick to item in list
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Intent to activity detailEvent
                Intent intent = new Intent(getContext(), DetailEventActivity.class);
                // DetailEventActivity must read the id under this same "id_event" key.
                intent.putExtra("id_event", eventDetail.getIdEvent());
                context.startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Holds the row's child views so binding avoids searching the layout each time.
     */
    class ViewHolder {
        public  TextView    judul;
        public  TextView    deskripsi;
        public SmartImageView imgView;
    }

}
