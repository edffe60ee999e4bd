/*
 * Binds a list of video content URIs to rows that show each video's thumbnail, display name and
 * readable size. getView resolves the URI to a file path through MediaStore to read the size. It
 * asks the ContentResolver for the display name and hands the URI to Glide for the thumbnail. A
 * null list is shown as having no rows.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnsynchronizedVideosAdapter extends BaseAdapter
{

    /**
     * Supplies the context for content queries and the Activity that Glide ties its image loads
     * to.
     */
    Activity        activity;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    ArrayList<Uri>  uri_list;
    LayoutInflater  layoutInflater;

    public UnsynchronizedVideosAdapter( Activity ctx, ArrayList<Uri> _uri_list)
    {
        super();
        layoutInflater  = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity        = ctx;
        uri_list        = _uri_list;
    }

    @Override
    public int getCount()
    {
        if( uri_list != null)
            return uri_list.size();

        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the Uri at position i; the position must be below getCount.
        return uri_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable if the list changes.
        return i;
    }

    private boolean isDouble(double number)
    {
        // True when the value has a fractional part, e.g. 1.5 gives true and 2.0 false; this picks
        // two-decimal or whole-number output.
        return number % 1 != 0;
    }

    private String formatFileSize(long size)
    {
        String hr = "";
        double b = (double) size;
        // Each unit divides the previous one by 1024, so all five are computed up front and the
        // largest unit whose value exceeds 1 is used.
        double k = (double) size / 1024.0;

        double m = k / 1024.0;
        double g = m / 1024.0;
        double t = g / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.00");
        DecimalFormat int_desc = new DecimalFormat("0");

        // The comparisons are strict, so an exact boundary drops to the smaller unit: 1536 bytes
        // gives k = 1.5 and 1.50 KB, 2048 gives 2 KB, but 1024 gives k = 1 and prints 1024 B.
        if ( t > 1 )
        {
            String string_num = isDouble(t) ? dec.format(t) : int_desc.format(t);
            hr = string_num.concat(" TB");
        }
        else if ( g > 1 )
        {
            String string_num = isDouble(g) ? dec.format(g) : int_desc.format(g);
            hr = string_num.concat(" GB");
        }
        else if ( m > 1 )
        {
            String string_num = isDouble(m) ? dec.format(m) : int_desc.format(m);
            hr = string_num.concat(" MB");
        }
        else if ( k > 1 )
        {
            String string_num = isDouble(k) ? dec.format(k) : int_desc.format(k);
            hr = string_num.concat(" KB");
        }
        else
        {
            String string_num = isDouble(b) ? dec.format(b) : int_desc.format(b);
            hr = string_num.concat(" B");
        }

        return hr;
    }

    public String getFileName(Context ctx, Uri uri)
    {
        String result = null;

        // For content URIs, the provider's DISPLAY_NAME column is used; any other scheme, or no
        // matching row, falls back to the last path segment.
        if (uri.getScheme().equals("content"))
        {
            Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            finally
            {
                cursor.close();
            }
        }
        if (result == null)
        {
            // E.g. the path /storage/movies/clip.mp4 yields clip.mp4, while a path without a slash
            // is returned whole.
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1)
            {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Reads the DATA file path for the URI; returns null when the query returns null or an
     * empty result.
     */
    public String getRealVideoPathFromURI(Context ctx, Uri contentUri)
    {
        Cursor cursor = null;

        try
        {
            // Only the DATA column is requested, since it holds the file system path of the media
            // item.
            String[] proj = { MediaStore.Video.Media.DATA };
            cursor = ctx.getContentResolver().query(contentUri,  proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst())
            {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            return cursor.getString(column_index);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A fresh row is inflated on every call; the recycled view passed in is not reused.
        view = layoutInflater.inflate(R.layout.unsync_file_row_layout, null);

        TextView file_name_tv = view.findViewById(R.id.file_name_tv);
        TextView file_size_tv = view.findViewById(R.id.file_size_tv);

        Uri file_uri = uri_list.get(i);
        String real_path = getRealVideoPathFromURI(activity.getBaseContext(), file_uri);
        File file = real_path != null ? new File(real_path) : null;
        if (file != null)
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);

        long file_size  = 0;

        try
        {
            // The size stays 0, shown as 0 B, when the path is unknown, the user is not
            // authorized, or reading the length throws.
            if( file != null && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                file_size = file.length();
        }
        catch (Exception e) { }

        file_name_tv.setText(getFileName(activity.getBaseContext(), file_uri));
        file_size_tv.setText(formatFileSize(file_size));

        final ImageView image_iv = view.findViewById(R.id.image_iv);
        // Glide decodes a bitmap from the content URI itself, so the thumbnail does not depend on
        // the resolved path.
        Glide.with(activity).asBitmap().load(file_uri).into(image_iv);

        return view;
    }
}
