/*
 * Feeds a list of File_Folder entries into a list view for choosing a move target. Each row shows
 * the entry's name with a folder or file icon. An entry with a non-empty dosyaTuru counts as a
 * file: it is dimmed, disabled and shows its size and formatted date. An entry with an empty
 * dosyaTuru counts as a folder and stays selectable.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ExternalMoveListAdapter extends BaseAdapter {


    /**
     * Read by every adapter method. getCount and getView follow whatever list the caller passed
     * in.
     */
    ArrayList<File_Folder> folders;
    Activity activity;
    LayoutInflater layoutInflater;

    public ExternalMoveListAdapter(Activity activity, ArrayList<File_Folder> folders) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final File_Folder file_folder = folders.get(position);

        // A fresh row is inflated on every call, so no dimming or disabled state carries over from
        // a recycled row.
        view = layoutInflater.inflate(R.layout.move_page_line_view, null);

        final TextView main_folder_name = (TextView) view.findViewById(R.id.textView);
        TextView main_folder_size = (TextView) view.findViewById(R.id.m_size_id);
        TextView main_folder_date = (TextView) view.findViewById(R.id.m_date_id);
        main_folder_name.setText(file_folder.getAdi().toString());

        ImageView image = (ImageView) view.findViewById(R.id.imageView);

        // An empty type string means a folder. For example, type "pdf" gives a file row at 0.5
        // alpha with no click listener, while "" gives a folder icon and leaves size and date as
        // the layout sets them.
        if (!file_folder.getDosyaTuru().equals("")) {
            image.setImageResource(R.drawable.file_new);
            main_folder_name.setAlpha((float) 0.5);
            image.setAlpha((float) 0.5);
            view.setEnabled(false);
            view.setOnClickListener(null);
            main_folder_size.setText(file_folder.getBoyut());
            main_folder_date.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(file_folder.getTarih()));
        } else {
            image.setImageResource(R.drawable.folder_new);
        }
        return view;
    }
}
