/*
 * Adapts the list of files chosen for deletion to a ListView, one row per File_Folder showing only
 * its name. It keeps the caller's list reference, so getCount and getItem reflect that list when
 * they are called. Each getView inflates a new satir_for_sil row and ignores the recycled view.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.TopluSilme_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;

public class SilListesiAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<File_Folder> silinebilecekDosyalar;

    public SilListesiAdapter(Activity activity, ArrayList<File_Folder> silinebilecekDosyalar){
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.activity = activity;

        this.silinebilecekDosyalar = silinebilecekDosyalar;
    }


    @Override
    public int getCount() {
        return silinebilecekDosyalar.size();
    }

    @Override
    public Object getItem(int i) {
        return silinebilecekDosyalar.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if earlier items are removed
        // from the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View satir;
        satir = layoutInflater.inflate(R.layout.satir_for_sil, null);

        //region loading infortmation
        File_Folder folder = silinebilecekDosyalar.get(i);

        TextView tv = (TextView) satir.findViewById(R.id.dosyaAdi);
        tv.setText(folder.getAdi());
        //endregion

        return satir;

    }
}
