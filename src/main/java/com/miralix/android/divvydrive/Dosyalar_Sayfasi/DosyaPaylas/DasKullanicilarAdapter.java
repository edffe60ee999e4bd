/*
 * Fills a ListView with one row per user from the list it is given, showing initials, full name
 * and user name. The constructor shows a warning through Sneaker when that list is empty. Rows are
 * built in getView. The other overrides report the count, the item and a position-based id, and
 * treat a null list as empty.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaPaylas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.User;

import java.util.ArrayList;

public class DasKullanicilarAdapter extends BaseAdapter {


    private LayoutInflater layoutInflater;
    private ArrayList<User> dasKullanicilar;
    private Activity activity;

    private Sneaker sneaker;


    /**
     * files is read with size() right away, so it must not be null here, even though the other
     * methods test for null. The list is kept by reference.
     */
    public DasKullanicilarAdapter(Activity act, View view, ArrayList<User> files) {
        sneaker = new Sneaker(act, view);
        layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dasKullanicilar = files;
        activity = act;

        if (dasKullanicilar.size() == 0) {
            sneaker.warning(act.getString(R.string.not_found_result));
        }
    }

    @Override
    public int getCount() {
        if (dasKullanicilar == null)
            return 0;
        return dasKullanicilar.size();
    }

    @Override
    public Object getItem(int position) {
        if (dasKullanicilar == null)
            return null;
        return dasKullanicilar.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (dasKullanicilar == null)
            return -1;
        // The id is just the position, so it shifts whenever the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so no recycled row can
        // carry old text.
        View row = layoutInflater.inflate(R.layout.daskullanici_row, null);
        TextView ad = (TextView) row.findViewById(R.id.adSoyadHarf);
        TextView kullaniciAdi = (TextView) row.findViewById(R.id.adSoyad);
        TextView kurum_adi = (TextView) row.findViewById(R.id.kullaniciAdi);

        if (dasKullanicilar != null) {
            // the signed-in user is left blank in the list
            if(!(""+dasKullanicilar.get(position).getId()).equals(Fragment_Folders.kullaniciId)) {
                User user = dasKullanicilar.get(position);

                ad.setText(user.getBasHarf());

                kullaniciAdi.setText(user.getAdiSoyadi());
                kurum_adi.setText(user.getKullaniciAdi());

                // When the app's kurum_id resource equals this fixed GUID, the third text view,
                // which holds the user name, is hidden on every row.
                if (activity.getString(R.string.kurum_id).equals("9CBEB670-0B0D-4EB6-BBA7-A5289DB371BE")) {
                    kurum_adi.setVisibility(View.GONE);
                }
            }

        }

        return row;
    }
}
