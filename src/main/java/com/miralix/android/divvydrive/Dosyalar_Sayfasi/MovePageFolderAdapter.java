/*
 * A ListView adapter that shows each File_Folder as a row with its name and an icon chosen by
 * Functions.setFileImage. getView inflates a new move_page_line_view row on every call and ignores
 * the view passed in for reuse. A null list gives a count of zero.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.app.Activity;
import android.content.Context;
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

public class MovePageFolderAdapter extends BaseAdapter {

    ArrayList<File_Folder> folders;
    Activity activity;
    LayoutInflater layoutInflater;


    private int folderTitleInc = 0;
    private int fileTitleInc = 0;


    public MovePageFolderAdapter(Activity activity, ArrayList<File_Folder> file_folderArrayList) {
        initAdapter(activity, file_folderArrayList);
    }

    private void initAdapter(Activity activity, ArrayList<File_Folder> file_folders) {
        // The inflater is fetched once from the activity and reused for every row.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.folders = file_folders;
    }

    @Override
    public int getCount() {
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.move_page_line_view,null);

        // Any exception while binding, such as a null name, is caught, and the row is returned as
        // inflated with the layout's default text and image.
        try {
            File_Folder file = folders.get(position);
            TextView textview = view.findViewById(R.id.textView);
            String s = file.getAdi().toString();
            textview.setText(s);

            ImageView fileImage = view.findViewById(R.id.imageView);
            setImages(file, fileImage);
        } catch (Exception e) {
            return view;
        }
        return view;
    }

    private void setImages(File_Folder file, ImageView d) {
        // The icon choice is handed to the shared Functions instance for this activity.
        Functions.getInstance(activity).setFileImage(d, null, file);
    }
}
