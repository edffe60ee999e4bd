/*
 * Grid adapter that shows the thumbnail of each File_Folder in a list, loading each image with
 * Picasso into a SquareImageView. It keeps the caller's list by reference, so changes to that list
 * appear once the grid is notified or rebound.
 */
package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    ArrayList<File_Folder> small_image_urls;
    Activity activity;
    LayoutInflater layoutInflater;

    public ImageAdapter(Activity act, ArrayList<File_Folder> small_object) {
        layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = act;
        // Only the reference is stored; the list is not copied.
        small_image_urls = small_object;
    }

    @Override
    public int getCount() {
        return small_image_urls.size();
    }

    @Override
    public Object getItem(int postion) {
        return small_image_urls.get(postion);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the item id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.grid_item_layout_images, null);
        SquareImageView mImage = (SquareImageView)view.findViewById(R.id.image);
        String imgUrl="";
        // getThumbnailYolu supplies the URL. Picasso loads it asynchronously, so the view is
        // returned before the image arrives.
        imgUrl=small_image_urls.get(position).getThumbnailYolu();
        Picasso.get().load(imgUrl).into(mImage);


        return view;
    }
}
