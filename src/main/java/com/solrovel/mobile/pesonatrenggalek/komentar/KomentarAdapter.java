/*
 * Binds KomentarDetail items into comment rows and lets the signed-in user report any comment or
 * remove their own after confirming in a dialog. getView fills each row and wires two click
 * handlers. Each handler opens a confirmation dialog whose positive button shows the shared
 * progress dialog and then starts an asynchronous POST; both callbacks of that request dismiss the
 * progress dialog and show a toast. statusGrup picks the endpoint or group parameter: "kuliner"
 * versus anything else, which is sent as wisata.
 */
package com.solrovel.mobile.pesonatrenggalek.komentar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.config.JsonReplyHandler;
import com.solrovel.mobile.pesonatrenggalek.config.UrlConfig;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.view.DialogCustom;
import com.joanzapata.iconify.widget.IconTextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class KomentarAdapter extends ArrayAdapter<KomentarDetail> {
    public Activity context;
    public String statusGrup;
    /**
     * Reloaded from the session "TOKEN" preference on every getView call, so sendLapor and
     * hapusKomentar send whatever token was current when a row was last bound.
     */
    String api_key;
    /**
     * Shared by both actions: a positive dialog button assigns it just before the request starts,
     * and the request callbacks dismiss it, so the dialog must exist before any callback can run.
     */
    ProgressDialog progress;
    SessionManager sessionManager = new SessionManager();
    DialogCustom myDialog = new DialogCustom();
    /**
     * Reset to false on each click and set to true only after the server confirms a removal.
     */
    boolean actionStatus = false;
    /**
     * Layout inflated for new rows in getView; it is the same resource passed to the superclass.
     */
    public int textViewResourceId;

    public KomentarAdapter(Activity context, int resource,String statusGrup) {
        super(context, resource);
        this.context = context;
        textViewResourceId = resource;
        this.statusGrup = statusGrup;
    }

    /**
     * Caches the row's child views in the row tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView txtKomentar;
        public TextView txtNama;
        public IconTextView txtTime;
        public IconTextView txtHapus;
        public IconTextView txtLapor;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Read on every bind rather than once, so a token changed in the session is picked up on
        // the next scroll or refresh.
        api_key = sessionManager.getPreferences(getContext(), "TOKEN");

        // Only new rows are inflated, so the kuliner name colour is applied once per row and is
        // kept when the row is recycled.
        if (rowView == null) {
            LayoutInflater inflater = this.context.getLayoutInflater();
            rowView = inflater.inflate(this.textViewResourceId, parent, false);

            final ViewHolder vh = new ViewHolder();
            vh.txtKomentar = (TextView) rowView.findViewById(R.id.txt_list_komentar_isi);
            vh.txtNama = (TextView) rowView.findViewById(R.id.txt_list_komentar_nama);
            vh.txtTime = (IconTextView) rowView.findViewById(R.id.txt_list_komentar_time);
            vh.txtHapus = (IconTextView) rowView.findViewById(R.id.txt_list_komentar_hapus);
            vh.txtLapor = (IconTextView) rowView.findViewById(R.id.txt_list_komentar_laporkan);
            if(statusGrup.equals("kuliner")){
                vh.txtNama.setTextColor(getContext().getResources().getColor(R.color.tabKuliner));
            }

            rowView.setTag(vh);
        }
        // Binding runs for both new and recycled rows, so every field and listener below is
        // overwritten with the current item's data.
        final KomentarDetail komentarDetail = getItem(position);
        final ViewHolder vc = (ViewHolder) rowView.getTag();

        vc.txtNama.setText(komentarDetail.getNamaUser());
        vc.txtKomentar.setText(komentarDetail.getKomentar());
        vc.txtTime.setText("{fa-clock-o} "+komentarDetail.getWaktu());

        // The remove control is shown only when the comment's user id equals the session
        // "ID_USER". INVISIBLE still reserves its space, which keeps row layouts aligned.
        if (!komentarDetail.getIdUser().equals(sessionManager.getPreferences(getContext(), "ID_USER"))) {
            vc.txtHapus.setVisibility(View.INVISIBLE);
        } else {
            vc.txtHapus.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind and capture this position's item. A recycled row
        // therefore never acts on the comment it showed earlier.
        vc.txtLapor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionStatus = false;
                showLaporDialog("Perhatian", "Apakah anda yakin ingin melaporkan komentar tersebut?", komentarDetail.getIdKomentar());
            }
        });

        vc.txtHapus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionStatus = false;
                showHapusDialog("Perhatian", "Apakah anda yakin ingin menghapus komentar tersebut?", komentarDetail.getIdKomentar(), position);
            }
        });

        return rowView;
    }

    /**
     * Posts the token and comment id. Feedback depends on the boolean "status" in the JSON reply.
     */
    private void sendLapor(final String id) {
        RequestParams params = new RequestParams();
        params.put("token", api_key);
        params.put("id", id);
        String url = UrlConfig.LAPOR_KOMENTAR_WISATA;
        // Only the exact value "kuliner" switches to the culinary endpoint; any other group uses
        // the wisata endpoint.
        if(statusGrup.equals("kuliner")){
            url = UrlConfig.LAPOR_KOMENTAR_KULINER;
        }
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.post(url,params, new JsonReplyHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            try {
                // A reply without a boolean "status" throws JSONException. It is only printed, so
                // no toast appears, but the progress dialog is still dismissed below.
                if (response.getBoolean("status")) {
                    Toast.makeText(getContext(), "Terimakasih atas laporan anda! Kami akan segera meninjau laporan anda!",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "Pengiriman laporan gagal, silahkan coba lagi!",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
                // Runs after the try/catch, so the progress dialog closes whether the reply parsed
                // or not.
                progress.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
                // Network or HTTP errors also close the progress dialog before the generic
                // connection toast is shown.
                progress.dismiss();
                Toast.makeText(getContext(), "Koneksi bermasalah", Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Unlike sendLapor, the URL stays fixed and the group travels as a "group" parameter:
     * "kuliner", or "wisata" for any other statusGrup.
     */
    private void hapusKomentar(String id, final int position) {
        RequestParams params = new RequestParams();
        params.put("token", api_key);
        params.put("id", id);
        String url = UrlConfig.HAPUS_KOMENTAR;
        if(statusGrup.equals("kuliner")){
            params.put("group", "kuliner");
        }else{
            params.put("group", "wisata");
        }

        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.post(url,params, new JsonReplyHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    if (response.getBoolean("status")) {
                        Toast.makeText(getContext(), "Komentar terhapus",Toast.LENGTH_LONG).show();
                        // The row is dropped locally only after the server reports success. The
                        // item at the captured position is removed and the list is redrawn. For
                        // example, deleting row 2 of 5 leaves 4 rows, with the old rows 3 and 4
                        // moving up.
                        actionStatus = true;
                        if (actionStatus) {
                            remove(getItem(position));
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getContext(), "Penghapusan gagal, silahkan coba lagi!",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                progress.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progress.dismiss();
                Toast.makeText(getContext(), "Koneksi bermasalah", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a confirmation dialog. Only the positive button starts a request; the negative button
     * just closes the dialog.
     */
    public void showLaporDialog(String Dialogtitle, String msg, final String id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(Dialogtitle);
        alertDialogBuilder.setPositiveButton("Ya, Saya ingin Melapor",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // The progress dialog is assigned before sendLapor runs, because that
                    // request's callbacks dismiss this field. It is indeterminate, so it stays up
                    // until a callback closes it.
                    progress = ProgressDialog.show(getContext(), "", "Mengirimkan Laporan...!", true);
                    sendLapor(id);
                }
        });

        alertDialogBuilder.setNegativeButton("Batal",
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Works like showLaporDialog but passes the row position through, so a successful removal
     * knows which item to drop.
     */
    public void showHapusDialog(String Dialogtitle, String msg, final String id, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(Dialogtitle);
        alertDialogBuilder.setPositiveButton("Ya, Saya ingin Menghapus",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // As with reporting, the progress field must be set before hapusKomentar
                    // starts the request whose callbacks dismiss it.
                    progress = ProgressDialog.show(getContext(), "", "Menghapus Komentar...!", true);
                    hapusKomentar(id, position);
                }
        });

        alertDialogBuilder.setNegativeButton("Batal",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
