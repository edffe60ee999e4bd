/*
 * Fills grid cells with video thumbnails from a list of bitmaps, one cell per bitmap, using the
 * list index as both item and id.
 */
package com.miralix.android.divvydrive.Videolar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.HashMap;

// This adapter is used to show thumbnails of videos in a grid cell.
public class VideoAdapter extends BaseAdapter {
    ArrayList<Bitmap> bitmaps;
    Activity activity;
    LayoutInflater layoutInflater;
    HashMap<String,Bitmap> sesCache;

    /**
     * The bitmap list is held by reference, so the grid follows changes made to it through the
     * caller's list.
     */
    public VideoAdapter(Activity activity, HashMap<String,Bitmap>sesCache, ArrayList<Bitmap> bitmaps) {
        layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity=activity;
        this.bitmaps=bitmaps;
        this.sesCache=sesCache;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new cell layout is inflated on every call, and only its SquareImageView is returned as
        // the cell.
        View askiView = layoutInflater.inflate(R.layout.grid_item_layout_videos ,  null);
        SquareImageView imageView = (SquareImageView) askiView.findViewById(R.id.imageforvideo);

        imageView.setImageBitmap(bitmaps.get(position));


        return imageView;

    }
}
