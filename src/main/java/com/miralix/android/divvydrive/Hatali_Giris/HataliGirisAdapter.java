/*
 * Feeds failed-login records to a list view: each row shows a record's date and a label chosen
 * from its type code through GetDosyaGecmisiIslemTipi. The list passed to the constructor is held
 * by reference, and the Activity is kept to resolve string resources.
 */
package com.miralix.android.divvydrive.Hatali_Giris;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.List;

class HataliGirisAdapter extends BaseAdapter {

    private List<clsHataliGiris> hataliGirisList = new ArrayList<clsHataliGiris>();
    private LayoutInflater inflater;
    private Activity activity;

    public HataliGirisAdapter(List<clsHataliGiris> hataliGirisList, Activity activityTmp) {
        super();
        inflater = (LayoutInflater)activityTmp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity=activityTmp;
        this.hataliGirisList = hataliGirisList;
    }

    /**
     * Only the code "0" has a label, the wrong-username-or-password string; any other code, such
     * as "1", yields an empty label.
     */
    public String GetDosyaGecmisiIslemTipi(String Tip)
    {
        switch(Tip)
        {
            case "0":return activity.getString(R.string.incorrect_type_kullanici_sifre_hatali);
        }
        return "";
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return hataliGirisList != null ? hataliGirisList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return hataliGirisList != null ? hataliGirisList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; no parent is passed
        // to the inflater.
        View hataliGirisView = inflater.inflate(R.layout.hatali_giris_row_item, null);
        TextView tarih = hataliGirisView.findViewById(R.id.incorrect_date);
        TextView Tip = hataliGirisView.findViewById(R.id.device_info);
        Tip.setText(GetDosyaGecmisiIslemTipi(hataliGirisList.get(position).getTip()));
        tarih.setText(hataliGirisList.get(position).getTarih());
        return hataliGirisView;
    }
}
