/*
 * Feeds a ListView with the contents of a public folder, where each DasListItem is a sub-header, a
 * file or a folder. getView picks the row by that kind. Sub-headers get a disabled separator.
 * Files and folders share one row layout with name, date and icon, and files also show size and
 * version. Dates for both kinds pass through getDateString, which turns a parenthesized
 * epoch-millisecond string into a readable timestamp.
 */
package com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.model.DasListItem;
import com.miralix.android.divvydrive.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SubPublicFoldersListAdapter extends BaseAdapter {

    private Activity activity;
    private List<DasListItem> item_list;
    private LayoutInflater layoutInflater;

    public SubPublicFoldersListAdapter(Activity activity, List<DasListItem> item_list) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.item_list = item_list;
    }

    @Override
    public int getCount() {
        return item_list.size();
    }

    /**
     * Reads the text between the first '(' and ')' as epoch milliseconds, so "(0)" formats as the
     * epoch in the device's default zone. Null, empty or "null" gives an empty string, and text
     * without parentheses or with non-numeric content throws.
     */
    public String getDateString(String date_str){

        String date_time = "";

        if(date_str != null && !date_str.equals("") && !date_str.equals("null")) {

            date_str = date_str.substring(date_str.indexOf('(') + 1, date_str.indexOf(')'));

            DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy  HH:mm");

            date_time = formatter.format(new Date(Long.parseLong(date_str)));
        }

        return date_time;
    }

    @Override
    public Object getItem(int position) {
        return item_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no row carries
        // texts or icons over from another position.
        View view = null;

        DasListItem shared_folder_item = item_list.get(position);

        if(shared_folder_item.isSubHeaderItem()){
            view = layoutInflater.inflate(R.layout.seperator_layout, null);
            TextView start_letter_tv = (TextView) view.findViewById(R.id.s_tv);
            start_letter_tv.setText(shared_folder_item.getItemName());

            view.setEnabled(false);
            view.setOnClickListener(null);
            return view;
        }

        view = layoutInflater.inflate(R.layout.sub_item_row_layout, null);

        TextView item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
        TextView date_tv = (TextView) view.findViewById(R.id.date_tv);
        TextView size_tv = (TextView) view.findViewById(R.id.size_tv);

        ImageView item_icon_iv = (ImageView) view.findViewById(R.id.item_iv);

        // it's a file item
        if(shared_folder_item.isFileItem()){
            item_name_tv.setText(shared_folder_item.getDosyaAdi());
            date_tv.setText(getDateString(shared_folder_item.getTarih()));
            item_icon_iv.setImageResource(R.drawable.file_new);

            // Size and version share one text, so size 12 and version 3 show as "12 V.3".
            size_tv.setText(shared_folder_item.getBoyut() + " V." + shared_folder_item.getVersiyon());
        }

        // it's a folder item
        else if(shared_folder_item.isFolderItem()){
            item_name_tv.setText(shared_folder_item.getKlasorAdi());
            date_tv.setText(getDateString(shared_folder_item.getOlusturmaTarihi()));
            item_icon_iv.setImageResource(R.drawable.folder_new);
        }

        // An item that is neither a file nor a folder falls through both branches and keeps the
        // layout's default texts and icon.
        return view;
    }
}
