/*
 * Supplies the cells of a grid, one square thumbnail per File_Folder in the list. A play-button
 * overlay is shown for entries in the "Video" category. Functions.setFileImage fills each
 * thumbnail.
 */
package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;

public class MedyalarAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<File_Folder> small_image_urls;

    public MedyalarAdapter(Activity activity, ArrayList<File_Folder> small_image_urls) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.small_image_urls = small_image_urls;
    }

    @Override
    public int getCount() {
        return small_image_urls.size();
    }

    @Override
    public Object getItem(int position) {
        return small_image_urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A fresh view is inflated on every call, so the overlay only needs making visible for
        // videos. Other entries keep the visibility their layout gives them.
        view = layoutInflater.inflate(R.layout.grid_item_layout_images, null);
        SquareImageView imageView = view.findViewById(R.id.image);
        ImageView yuklemeImageView = view.findViewById(R.id.videoPlayButton);
        if (Functions.getMedyaTuru(small_image_urls.get(position).getDosyaTuru()).equals("Video")) {
            yuklemeImageView.setVisibility(View.VISIBLE);
        }
        // The null second argument is passed to setFileImage as it stands, and the File_Folder
        // entry decides which image is shown.
        Functions.getInstance(activity).setFileImage(imageView, null, small_image_urls.get(position));
        return view;
    }
}
