/*
 * Grid adapter that shows images from a list of URL strings, reusing recycled item views and
 * loading each URL with Picasso. Each image is resized to 150 by 150 and center-cropped. The file
 * drawable is shown while the image loads and if loading fails.
 */
package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miralix.android.divvydrive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter_TestVideo extends BaseAdapter {

    ArrayList<String> small_image_urls;
    Activity activity;
    LayoutInflater layoutInflater;

    public ImageAdapter_TestVideo(Activity act, ArrayList<String> small_object) {
        layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = act;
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
        // The position is used as the item id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new view is inflated only when none is recycled; the image is bound on both paths.
        if(view==null)
        {
            view = layoutInflater.inflate(R.layout.grid_item_layout_images, null);
        }
        // The ImageView is looked up on every call, including for recycled views, because each
        // position binds a different URL.
        ImageView mImage = (ImageView) view.findViewById(R.id.image);

        String imgUrl=small_image_urls.get(position);
        // Picasso requires resize before centerCrop. Loading into a recycled ImageView replaces
        // any pending request for that view, so a stale image does not land in the wrong cell.
        Picasso.get().load(imgUrl).placeholder(R.drawable.file).error(R.drawable.file).resize(150,150).centerCrop().into(mImage);

        return view;
    }
}
