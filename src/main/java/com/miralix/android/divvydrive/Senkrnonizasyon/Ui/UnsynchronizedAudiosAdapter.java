/*
 * Feeds a list of audio content URIs to a ListView, one row per URI with a display name, a
 * readable file size and a fixed audio icon. getView builds each row fresh: the name comes from
 * getFileName, the size from the file path found by getRealVideoPathFromURI and File.length, and
 * formatFileSize turns the byte count into text. The URI list is kept as passed, and a null list
 * gives an empty adapter.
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

public class UnsynchronizedAudiosAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Uri> uri_list;
    LayoutInflater layoutInflater;

    public UnsynchronizedAudiosAdapter(Activity act, ArrayList<Uri> images_uris)
    {
        layoutInflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = act;
        uri_list = images_uris;
    }

    @Override
    public int getCount() {
        return (uri_list != null) ? uri_list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return uri_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view is ignored.
        View vi = layoutInflater.inflate(R.layout.unsync_file_row_layout, null);

        TextView file_name_tv = (TextView) vi.findViewById(R.id.file_name_tv);
        TextView file_size_tv = (TextView) vi.findViewById(R.id.file_size_tv);

        Uri file_uri = uri_list.get(pos);
        // MediaStore.Video.Media.DATA names the same shared _data column that audio rows have, so
        // the lookup works for audio URIs too.
        String file_path = getRealVideoPathFromURI(activity.getBaseContext(), file_uri);
        File myFile = file_path != null ? new File(file_path) : null;
        if (myFile != null)
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(myFile);
        long file_size = 0;
        try {
            // The size stays 0, shown as "0 B", unless the user is authorized; any error while
            // reading it, or a path that was not found, also leaves 0.
            if (myFile != null && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                file_size = myFile.length();
        } catch (Exception e) {}

        file_name_tv.setText(getFileName(activity.getBaseContext(), file_uri));
        file_size_tv.setText(formatFileSize(file_size));

        ImageView file_iv = (ImageView) vi.findViewById(R.id.image_iv);
        // Every row shows the same drawable icon, not artwork from the file.
        Glide.with(activity).load(R.drawable.audio_icon).into(file_iv);

        return vi;
    }

    /**
     * Returns null if the resolver returns no cursor or an empty one; throws if there is no DATA
     * column. The cursor is closed in every case.
     */
    public String getRealVideoPathFromURI(Context context, Uri contentUri) {

        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Video.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst())
                return null;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Picks the largest unit whose value is above 1 and shows two decimals only when that value
     * has a fraction. For 1536 bytes the KB value is 1.5, giving "1.50 KB"; 2048 gives "2 KB";
     * exactly 1024 gives 1.0 KB, which is not above 1, so it falls through to "1024 B". The
     * decimal separator follows the default locale, whose symbols DecimalFormat(String) uses.
     */
    private String formatFileSize(long num) {

        String format_size = "";
        double fsize = num;
        double kb = fsize / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;
        DecimalFormat dec_formatter1 = new DecimalFormat("0.00");
        DecimalFormat dec_formatter2 = new DecimalFormat("0");

        fsize = tb;
        if (fsize > 1) { // if tb
            format_size = (isDouble(fsize)) ? dec_formatter1.format(fsize) : dec_formatter2.format(fsize);
            format_size = format_size.concat(" TB");
        } else { // gb, mb, kb
            fsize = gb;
            if (fsize > 1) { // if gb
                format_size = (isDouble(fsize)) ? dec_formatter1.format(fsize) : dec_formatter2.format(fsize);
                format_size = format_size.concat(" GB");
            } else {
                fsize = mb;
                if (fsize > 1) { // if mb
                    format_size = (isDouble(fsize)) ? dec_formatter1.format(fsize) : dec_formatter2.format(fsize);
                    format_size = format_size.concat(" MB");
                } else {
                    fsize = kb;
                    if (fsize > 1) { // if kb
                        format_size = (isDouble(fsize)) ? dec_formatter1.format(fsize) : dec_formatter2.format(fsize);
                        format_size = format_size.concat(" KB");
                    } else { // b
                        // A byte count is whole, so this branch always uses the "0" pattern, for
                        // example "0 B" or "512 B".
                        fsize = num;
                        format_size = (isDouble(fsize)) ? dec_formatter1.format(fsize) : dec_formatter2.format(fsize);
                        format_size = format_size.concat(" B");
                    }
                }
            }
        }

        return format_size;
    }

    /**
     * True when the value has a fractional part, as 1.5 does and 2.0 does not.
     */
    private boolean isDouble(double num) {
        return num % 1 != 0;
    }

    /**
     * Uses the provider's DISPLAY_NAME for content URIs; when the scheme differs, the cursor has
     * no row or the name is null, the last path segment is used instead. The URI must have a
     * scheme, or getScheme() returns null and the equals call throws.
     */
    public String getFileName(Context context, Uri uri) {

        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(
                            OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if(result == null) {
            result = uri.getPath();
            // For a path such as /external/audio/media/42 this yields "42"; a path with no slash
            // is kept whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }
}
