/*
 * Fills a list with File_Folder entries, inflating move_page_line_view for each. The row shows the
 * entry's name, and Functions.setFileImage picks its icon. A null list counts as empty. getItem
 * and getItemId expose the entry and its position.
 */
package com.miralix.android.divvydrive.Yukleme_u130stekleri;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;

public class YuklemeKlasoruSecAdapter extends BaseAdapter {
    Activity activity;

    ArrayList<File_Folder> folders;
    LayoutInflater layoutInflater;
    private int folderTitleInc = 0, fileTitleInc = 0;

    public YuklemeKlasoruSecAdapter(Activity activity, ArrayList<File_Folder> folders) {
        layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.activity = activity;
        this.folders = folders;
    }
    @Override
    public int getCount() {
        // Returning zero for a null list keeps the ListView from asking for any rows.
        if (folders != null) {
            return folders.size();
        } else {
            return 0;
        }
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.view.View view = layoutInflater.inflate(R.layout.move_page_line_view, null);

        // Any exception while filling the row, such as a null name, is swallowed and the partly
        // filled row is still returned.
        try {
            ImageView imageView;
            File_Folder item = folders.get(position);
            ((TextView) (view.findViewById(R.id.textView)))
                    .setText(item.getAdi().toString());

            imageView = ((ImageView) view.findViewById(R.id.imageView));

            Functions.getInstance(activity).setFileImage(imageView, null, item);

        } catch (Exception ignored) {
        }
        return view;
    }

    @Override
    public Object getItem(int position){
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }
}
