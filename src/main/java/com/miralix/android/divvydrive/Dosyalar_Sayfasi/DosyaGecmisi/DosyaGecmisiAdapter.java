/*
 * Turns a list of file history entries into rows of a ListView. The fragment builds it from the
 * activity and the parsed list. For each position, getView inflates a row layout, fills its text
 * views from the entry at that position and turns the operation code into a localized label
 * through GetDosyaGecmisiIslemTipi. The activity is kept so that those string resources can be
 * looked up.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaGecmisi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.List;

public class DosyaGecmisiAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, which may be null. getCount and getItem treat null as
     * an empty list.
     */
    private List<DosyaGecmisi> dosyaGecmisiList = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;

    public DosyaGecmisiAdapter(Activity activity, List<DosyaGecmisi> dosyaGecmisiList) {
        inflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.dosyaGecmisiList = dosyaGecmisiList;
    }

    /**
     * Maps an operation code string to a string resource from the activity. For example, "7" gives
     * history_move and "15" gives history_version_changed. Any code that is not "0" through "15"
     * yields an empty label.
     */
    public String GetDosyaGecmisiIslemTipi(String code){
        switch(code) {
            case "0":
                return activity.getString(R.string.history_adding);
            case "1":
                return activity.getString(R.string.history_edit) ;
            case "2":
                return activity.getString(R.string.history_delete);
            case "3":
                return activity.getString(R.string.history_file_reading);
            case "4":
                return activity.getString(R.string.history_recovery);
            case "5":
                return activity.getString(R.string.history_sent);
            case "6":
                return activity.getString(R.string.history_copy);
            case "7":
                return activity.getString(R.string.history_move);
            case "8":
                return activity.getString(R.string.history_added_copying);
            case "9":
                return activity.getString(R.string.history_added_moving);
            case "10":
                return activity.getString(R.string.history_mail_sent);
            case "11":
                return activity.getString(R.string.history_download_link_shared);
            case "12":
                return activity.getString(R.string.history_upload_request_created);
            case "13":
                return activity.getString(R.string.history_crypto_cancel);
            case "14":
                return activity.getString(R.string.history_name_changed);
            case "15":
                return activity.getString(R.string.history_version_changed);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        if (dosyaGecmisiList != null) return dosyaGecmisiList.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        if(dosyaGecmisiList != null) return dosyaGecmisiList.get(position);
        else return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list content changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default state.
        View v = inflater.inflate(R.layout.dosya_gecmisi_row_layout, null);
        TextView islemTipi = (TextView) v.findViewById(R.id.islemTipi);
        TextView kullaniciAdi = (TextView) v.findViewById(R.id.kullaniciAdi);
        TextView ipAdresi = (TextView) v.findViewById(R.id.ipAdresi);
        TextView macAdresi = (TextView) v.findViewById(R.id.macAdresi);
        TextView cihazAdi = (TextView) v.findViewById(R.id.cihazAdi);
        TextView tarih = (TextView) v.findViewById(R.id.tarih);
        TextView detay = (TextView) v.findViewById(R.id.detay);

        islemTipi.setText(GetDosyaGecmisiIslemTipi(dosyaGecmisiList.get(position).getIslemTipi()));
        // The user column shows the full name field, not the login name.
        kullaniciAdi.setText(dosyaGecmisiList.get(position).getKullaniciAdiSoyadi());
        ipAdresi.setText(dosyaGecmisiList.get(position).getIpAdresi());
        macAdresi.setText(dosyaGecmisiList.get(position).getMacAdresi());
        cihazAdi.setText(dosyaGecmisiList.get(position).getCihazAdi());
        tarih.setText(dosyaGecmisiList.get(position).getIslemTarihi());
        // The detail line is made visible only when the description is non-empty. Otherwise it
        // keeps the visibility given in the layout, which holds for every row because rows are
        // always freshly inflated.
        if (!dosyaGecmisiList.get(position).getAciklama().equals("")) {
            detay.setVisibility(View.VISIBLE);
            detay.setText(dosyaGecmisiList.get(position).getAciklama());
        }

        return v;
    }
}
