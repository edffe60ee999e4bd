/*
 * Supplies rows for the deleted-files list through the BaseAdapter contract. getView inflates the
 * small row layout and fills it with the file's date, name and size. setFileImage picks an icon by
 * matching the file extension to a drawable resource name, and falls back to the "unknown"
 * drawable when none exists.
 */
package com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.Locale;

/*****************************************************************************************************************************
 * SilinenDosyalarListesiAdapter --> Silinen Dosyalar sayfasındaki dosyaları listelemek için oluşturulan adaptör. */

public class SilinenDosyalarListesiAdapter extends BaseAdapter {

    ArrayList<File> silinenDosylar;
    LayoutInflater layoutInflater;
    Activity activity;

    public SilinenDosyalarListesiAdapter(Activity activity, ArrayList<File> silinenDosyalar) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.silinenDosylar = silinenDosyalar;
    }

    @Override
    public int getCount() {
        // A null list is reported as an empty adapter.
        if (silinenDosylar != null) {
            return silinenDosylar.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return silinenDosylar.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflated with a null parent, so the row is not attached here; the list attaches the
        // returned view.
        View view = layoutInflater.inflate(R.layout.satir_for_silinendosyalar_small, null);

        TextView dosyaOlusturulmaTarihi = (TextView) view.findViewById(R.id.s_date_tv);
        ImageView image = (ImageView) view.findViewById(R.id.s_image_iv);
        TextView dosyaAdi = (TextView) view.findViewById(R.id.kalan_sure);
        TextView boyut = (TextView) view.findViewById(R.id.s_size_tv);

        File file = silinenDosylar.get(position);

        // Oluşturulma tarihi
        dosyaOlusturulmaTarihi.setText(file.getTarih());

        // Resim
        setFileImage(image, file.getAdi());

        // Adı
        dosyaAdi.setText(file.getAdi());

        // Boyut
        boyut.setText(file.getBoyut());

        return view;
    }

    public void setFileImage(ImageView imageView, String name) {
        // Takes the text after the last dot, lower-cased: "Rapor.PDF" gives "pdf". A name with no
        // dot has lastIndexOf -1, so the whole name is used.
        String end = name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        int resId = activity.getResources().getIdentifier(end, "drawable", activity.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, which triggers the "unknown"
        // fallback icon.
        if (resId == 0) {
            resId = activity.getResources().getIdentifier("unknown", "drawable", activity.getPackageName());
        }
        imageView.setImageResource(resId);
    }

}
// Bitiş: SilinenDosyalarListesiAdapter --> Silinen Dosyalar sayfasındaki dosyaları listelemek için oluşturulan adaptör.
