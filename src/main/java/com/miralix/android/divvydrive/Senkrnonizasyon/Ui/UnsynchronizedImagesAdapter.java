/*
 * Feeds a list of image content URIs to a ListView, one row per URI with the display name, a
 * readable size and a thumbnail that Glide loads from the URI itself. For the size, getView
 * resolves the file path through the MediaStore _data column and reads File.length only when the
 * app is authorized; any failure on the way leaves 0, shown as "0 B". Each row is inflated fresh,
 * and a null URI list gives an empty adapter.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Ui;

import android.annotation.SuppressLint;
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

public class UnsynchronizedImagesAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Uri> uri_list;
    LayoutInflater layoutInflater;

    public UnsynchronizedImagesAdapter(Activity act, ArrayList<Uri> images_uris)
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

    /**
     * Suppresses the lint warning about skipping the view holder pattern; the recycled view passed
     * in is never reused.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        View vi = layoutInflater.inflate(R.layout.unsync_file_row_layout, null);

        TextView file_name_tv = (TextView) vi.findViewById(R.id.file_name_tv);
        TextView file_size_tv = (TextView) vi.findViewById(R.id.file_size_tv);

        Uri file_uri = uri_list.get(pos);

        String file_path = null;
        // The path lookup throws on a null or empty cursor; the catch leaves file_path null, so
        // the size stays 0.
        try {
            file_path = getRealImagePathFromURI(activity.getBaseContext(), file_uri );
        } catch (Exception e) {}
        long file_size = 0;
        if (file_path != null) {
            File myFile = new File(file_path);
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(myFile);
            try {
                // Without authorization the size stays 0 and the row reads "0 B".
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                    file_size = myFile.length();
            } catch (Exception e) {}
        }

        file_name_tv.setText(getFileName(activity.getBaseContext(), file_uri));
        file_size_tv.setText(formatFileSize(file_size));

        ImageView file_iv = (ImageView) vi.findViewById(R.id.image_iv);

        // The thumbnail comes straight from the content URI, so it shows even when no file path
        // was found.
        Glide.with(activity).asBitmap().load(file_uri).into(file_iv);

        return vi;
    }

    /**
     * Has no null or empty check: a null cursor throws a NullPointerException, and an empty one
     * makes getString throw after moveToFirst returns false; getView catches both. The cursor is
     * closed in each case.
     */
    public String getRealImagePathFromURI(Context context, Uri contentUri) {

        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same unit choice as in the audio adapter. For 3,000,000 bytes KB is 2929.69 and MB is 2.861,
     * which is above 1 while GB and TB are not, so the text is "2.86 MB". Exactly 1,048,576 bytes
     * gives an MB of 1.0, not above 1, so it shows "1024 KB".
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
     * Selects the "0.00" pattern for values with a fraction and "0" otherwise.
     */
    private boolean isDouble(double num) {
        return num % 1 != 0;
    }

    public String getFileName(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if(result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }
}
