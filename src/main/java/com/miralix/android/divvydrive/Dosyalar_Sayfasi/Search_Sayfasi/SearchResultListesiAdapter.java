/*
 * Turns a list of File_Folder items into ListView rows. Each getView call inflates a fresh row: a
 * normal item shows its name and a generic file icon, and an item whose type is "seperator" gets a
 * separate, disabled header row with the name. The adapter keeps the caller's list reference, and
 * ids are list positions.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.Search_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;

public class SearchResultListesiAdapter extends BaseAdapter {

    //region GLOBALS
    private static final String TAG_Adi = "Adi";
    private static final String TAG_DosyaTuru = "DosyaTuru";
    private static final String tag = "ActionSheetDemoActivity";
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<File_Folder> folders;

    //region actionsheet globals
    private WindowManager.LayoutParams params;
    private int width;
    //endregion
    //endregion

    //region CONSTURCT
    public SearchResultListesiAdapter(Activity activity, ArrayList<File_Folder> folders) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.activity = activity;

        this.folders = folders;
    }
    //endregion

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Every getView call reads the display width in pixels and writes it into the width of the
        // window's LayoutParams object; params and width are not read anywhere else in this class.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        params = activity.getWindow().getAttributes();
        params.width = width;

        View satir;
        // The recycled view argument is ignored, so a new row is inflated on each call.
        satir = layoutInflater.inflate(R.layout.search_page_line, null);

        //Photo Yükle işlemleri
        ImageView iw = (ImageView) satir.findViewById(R.id.s_imageView);
        TextView tv = (TextView) satir.findViewById(R.id.s_textView);
        File_Folder folder = folders.get(position);

        // The name is set on the normal row even when the separator branch below replaces that
        // row.
        tv.setText(folder.getAdi());

        // separator rows use their own disabled layout
        if (folder.getDosyaTuru().equals("seperator")) {
            // The comparison is exact and case-sensitive against "seperator"; any other type, such
            // as "Seperator", gets a normal file row.
            satir = layoutInflater.inflate(R.layout.seperator_layout, null);
            TextView tv2 = (TextView) satir.findViewById(R.id.s_tv);
            tv2.setText(folder.getAdi());
            // A disabled row with no click listener keeps a separator from acting like a result.
            satir.setEnabled(false);
            satir.setOnClickListener(null);
        } else {
            iw.setImageResource(R.drawable.file_new);
        }

        return satir;
    }
}
