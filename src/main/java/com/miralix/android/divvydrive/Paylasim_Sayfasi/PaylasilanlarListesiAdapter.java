/*
 * Feeds a list widget with one row per Paylasim, showing the file icon, name and size, the
 * message, the sender's picture and name, and the send date. The adapter keeps the caller's list
 * reference rather than a copy, so it reads whatever that list holds when rows are drawn. Each
 * getView call inflates a new satir_for_paylasim row, and convertView is not used.
 */
package com.miralix.android.divvydrive.Paylasim_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;

public class PaylasilanlarListesiAdapter extends BaseAdapter {
    ArrayList<Paylasim> paylasimlar;
    LayoutInflater layoutInflater;
    Activity activity;

    public PaylasilanlarListesiAdapter(Activity act, ArrayList<Paylasim> paylasimlar) {
        this.layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = act;
        this.paylasimlar = paylasimlar;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        int s = 0;
        if (paylasimlar != null) s = paylasimlar.size();
        return s;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for a null list; the position also serves as the
        // item id in getItemId.
        return paylasimlar.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View satir = layoutInflater.inflate(R.layout.satir_for_paylasim, null);

        ImageView dosya_turu_img = (ImageView) satir.findViewById(R.id.dosyaturu);
        TextView mesaj = (TextView) satir.findViewById(R.id.mesaj);
        TextView dosya_adi = (TextView) satir.findViewById(R.id.dosyaadi);
        TextView boyut = (TextView) satir.findViewById(R.id.boyut);
        ImageView image_of_user = (ImageView) satir.findViewById(R.id.imageofuser);
        TextView adi_soyadi = (TextView) satir.findViewById(R.id.adisoyadi);
        TextView gondermetarihi = (TextView) satir.findViewById(R.id.gondermedate);

        Paylasim paylasim = paylasimlar.get(position);

        // The file-type icon is picked by the shared Functions helper from the file entry.
        Functions.getInstance(activity).setFileImage(dosya_turu_img, null, paylasim.getFile());
        dosya_turu_img.setPadding(10, 10, 10, 10);

        dosya_adi.setText(paylasim.getFile().getAdi());
        // An empty message is shown as "-" so the message field is never blank; the message must
        // be non-null for isEmpty to be called.
        if (paylasim.getMesaj().isEmpty()) mesaj.setText("-");
        else
            mesaj.setText(paylasim.getMesaj());

        boyut.setText(paylasim.getFile().getBoyut());

        // Without a user picture, the bundled anonymous profile drawable is loaded. Both branches
        // circle-crop the bitmap, so the avatar has the same shape either way.
        if (paylasim.getUser().getResim() == null) {
            Glide.with(satir)
                    .asBitmap()
                    .load(R.drawable.anonimprofil)
                    .apply(RequestOptions.circleCropTransform())
                    .into(image_of_user);
        } else {
            Glide.with(satir)
                    .asBitmap()
                    .load(paylasim.getUser().getResim())
                    .apply(RequestOptions.circleCropTransform())
                    .into(image_of_user);
        }
        adi_soyadi.setText(paylasim.getUser().getAdiSoyadi());
        // The send date string is shown as stored, with no formatting.
        gondermetarihi.setText(paylasim.getGondermeTarihi());

        return satir;
    }
}
