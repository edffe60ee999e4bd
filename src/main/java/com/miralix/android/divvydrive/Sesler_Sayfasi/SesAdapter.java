/*
 * Turns a list of File_Folder entries into list rows. getCount gives the number of rows, and
 * getView fills a reused or newly inflated row with the entry's name, date and size. It then hides
 * the row's detail button and has Functions set the type icon from the entry.
 */
package com.miralix.android.divvydrive.Sesler_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;

/**
 * List adapter for audio files: one row per file with its name, date, size and type icon.
 */
public class SesAdapter extends BaseAdapter {

    private ArrayList<File_Folder> sesler;
    private Activity activity;
    private LayoutInflater layoutInflater;

    public SesAdapter(Activity activity, ArrayList<File_Folder> sesler) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.sesler = sesler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return sesler == null ? 0 : sesler.size();
    }

    @Override
    public Object getItem(int position) {
        return sesler.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row's place in the list, not anything tied to the file itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever it showed before, so every text, the detail button and the
        // icon below are set again on each call.
        View row = convertView != null ? convertView : layoutInflater.inflate(R.layout.satir_for_klasor_listesi, parent, false);
        File_Folder ses = sesler.get(position);

        ((TextView) row.findViewById(R.id.textView)).setText(ses.getAdi());
        ((TextView) row.findViewById(R.id.d_date)).setText(ses.getTarih());
        ((TextView) row.findViewById(R.id.file_size)).setText(ses.getBoyut() == null ? "" : "  \u2219  " + ses.getBoyut());
        // The row is opened by tapping it; the detail button has no use in this list.
        row.findViewById(R.id.detail_action).setVisibility(View.GONE);

        SquareImageView icon = row.findViewById(R.id.imageView);
        // Called on every bind like the texts above, so a recycled row is given this entry's icon.
        Functions.getInstance(activity).setFileImage(icon, null, ses);
        return row;
    }
}
