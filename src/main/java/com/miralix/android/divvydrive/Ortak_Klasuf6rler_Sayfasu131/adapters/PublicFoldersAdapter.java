/*
 * Feeds a ListView of public folders from a list of PublicFolder entries, building each row view
 * on demand. Entries flagged as sub-headers get a disabled separator row showing their name, and
 * all others get a folder row showing the folder name. getDateString turns a string carrying epoch
 * milliseconds between parentheses into a readable date, though getView here does not call it.
 */
package com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.model.PublicFolder;
import com.miralix.android.divvydrive.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PublicFoldersAdapter extends BaseAdapter {

    private Activity activity;
    private List<PublicFolder> public_folder_list;
    private LayoutInflater layoutInflater;

    public PublicFoldersAdapter(Activity activity, List<PublicFolder> public_folder_list) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.public_folder_list = public_folder_list;
    }

    @Override
    public int getCount() {
        return public_folder_list.size();
    }

    /**
     * Takes the text between the first '(' and the first ')' and parses it as epoch milliseconds,
     * then formats it in the device's default time zone. For example, "x(86400000)y" gives one day
     * after the epoch. Null, empty or the literal "null" yield an empty string, and text without
     * parentheses or with non-numeric content throws.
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
        return public_folder_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the folder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        PublicFolder shared_folder_item = public_folder_list.get(position);

        if(shared_folder_item.isSubHeaderItem()){
            view = layoutInflater.inflate(R.layout.seperator_layout, null);
            TextView start_letter_tv = (TextView) view.findViewById(R.id.s_tv);
            start_letter_tv.setText(shared_folder_item.getFolder_name());

            view.setEnabled(false);
            view.setOnClickListener(null);
            return view;
        }

        view = layoutInflater.inflate(R.layout.shared_private_folder_row, null);

        TextView folder_name_tv = (TextView) view.findViewById(R.id.folder_name_tv);
        folder_name_tv.setText(shared_folder_item.getFolder_name());

        return view;
    }
}
