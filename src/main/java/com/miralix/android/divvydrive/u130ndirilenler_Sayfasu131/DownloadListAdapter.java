/*
 * Turns a list of DownloadedFile into list rows showing the display name, an icon and, for a
 * download in progress, a progress bar. It keeps the list object the caller passes, so changes the
 * caller makes to that list appear after notifyDataSetChanged. Image files get a thumbnail that
 * Glide loads from their path, and other files get a drawable named after the extension.
 */
package com.miralix.android.divvydrive.u130ndirilenler_Sayfasu131;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SwipeMenu.BaseSwipListAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class DownloadListAdapter extends BaseSwipListAdapter {

    private LayoutInflater layoutInflater;
    private Activity activity;

    /**
     * Same object as the caller's list; it is assigned as is.
     */
    private ArrayList<DownloadedFile> d_files;

    public DownloadListAdapter(Activity activity, ArrayList<DownloadedFile> d_files){
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.d_files = d_files;
    }

    @Override
    public int getCount() {
        return d_files.size();
    }

    @Override
    public Object getItem(int position) {
        return d_files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call rather than reusing convertView, so the progress bar
        // starts from the layout's own visibility every time.
        convertView = layoutInflater.inflate(R.layout.download_page_line_view,null);

        TextView file_name = convertView.findViewById(R.id.download_tv);
        file_name.setText(d_files.get(position).getFile_name());

        SquareImageView view = convertView.findViewById(R.id.download_iv);
        setFileImage(view, convertView,d_files.get(position));

        ProgressBar progress = convertView.findViewById(R.id.progress);
        // The bar shows only for 1 to 99 percent, e.g. 45 shows a bar at 45; 0 and 100 leave the
        // layout default.
        if(d_files.get(position).getPercent() != 0 && d_files.get(position).getPercent() < 100){
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(d_files.get(position).getPercent());
        }

        return convertView;
    }

    public void setFileImage(SquareImageView view, View convertView,DownloadedFile d_file){

        String fileName = d_file.getFile_name();

        // Takes the text after the last '.', lowercased: "Photo.JPG" gives "jpg". A name with no
        // '.' gives the whole name, since lastIndexOf returns -1.
        String extension = fileName.substring( fileName.lastIndexOf(".") + 1 ).toLowerCase(Locale.ROOT);


        if(extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif") ||
                extension.equals("png") || extension.equals("bmp") ){
            Glide.with(convertView).asBitmap().load(d_file.getFile_path()).into(view);
        }
        else{
            // getIdentifier returns 0 when no drawable has that name; e.g. "pdf" looks up
            // R.drawable.pdf and falls back to R.drawable.unknown.
            int id = activity.getResources().getIdentifier(extension,"drawable",activity.getPackageName());
            if(id == 0)
                id = activity.getResources().getIdentifier("unknown","drawable",activity.getPackageName());
            view.setImageResource(id);
            // setPadding takes pixels, so this is 10 px, applied only to icon rows and not to
            // thumbnails.
            int padding = 10;
            view.setPadding(padding,padding,padding,padding);
        }


    }

}
