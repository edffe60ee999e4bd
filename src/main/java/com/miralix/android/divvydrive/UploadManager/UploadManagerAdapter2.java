/*
 * Renders upload queue rows for a ListView from static lists owned by UploadManager2: file names,
 * paths, a per-index upload result and the index currently uploading. Each row shows the file
 * name, its size and an icon or thumbnail. It then styles itself by comparing its position to
 * uploadingFilePosition: earlier rows are finished and dimmed, the current row is collapsed, and
 * later rows can still be cancelled. Cancelling removes the entry from both the name list and the
 * path list, then refreshes the list and the footer progress through UploadManager2.
 */
package com.miralix.android.divvydrive.UploadManager;

import static com.miralix.android.divvydrive.UploadManager.UploadManager2.UpdateFooterProgress;
import static com.miralix.android.divvydrive.UploadManager.UploadManager2.uploadListFilesNames;
import static com.miralix.android.divvydrive.UploadManager.UploadManager2.uploadListFilesPaths;
import static com.miralix.android.divvydrive.UploadManager.UploadManager2.uploadedListFileIndex;
import static com.miralix.android.divvydrive.UploadManager.UploadManager2.uploadingFilePosition;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

/**
 * Class Name: UploadManagerAdapter2.java
 * Description: Upload manager list adapter
 */
public class UploadManagerAdapter2 extends BaseAdapter
{
    /**
     * Static and set by the constructor, so an instance must exist before any getView call.
     */
    private static LayoutInflater layoutInflater = null;
    private Activity activity;
    /**
     * Public static slot for an instance; the cancel handler refreshes through UploadManager2's
     * adapter field, not this one.
     */
    public static UploadManagerAdapter2 uploadManagerAdapter2;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on each call and convertView is not reused, so alpha, visibility
        // and icons set for one position never appear on another.
        View rowView = layoutInflater.inflate(R.layout.upload_manager_row2, null);

        if (uploadListFilesNames != null)
        {
            TextView upload_message_id = rowView.findViewById(R.id.upload_message_id);
            TextView upload_file_size = rowView.findViewById(R.id.upload_file_size);
            ImageView upload_cancel = rowView.findViewById(R.id.upload_cancel);
            ImageView image = rowView.findViewById(R.id.thumbnail);

            upload_message_id.setText(uploadListFilesNames.get(position));

            upload_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Removing the same index from both lists keeps names and paths aligned,
                    // because getView reads the path at the name's index.
                    uploadListFilesNames.remove(position);
                    uploadListFilesPaths.remove(position);

                    UploadManager2.uploadManagerAdapter2.notifyDataSetChanged();

                    UpdateFooterProgress();
                }
            });

            // The path at the same index as the name supplies the file for the size and the
            // thumbnail.
            final File file = new File(uploadListFilesPaths.get(position));

            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);

            long fileSize = 0;

            try
            {
                // The size is read only when isAuthorized returns true; otherwise, or if reading
                // throws, 0 is shown.
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                    fileSize = file.length();
            }
            catch (Exception ignored){}

            upload_file_size.setText(UploadManager2.formatSizeUnits(fileSize));

            // The extension after the last dot, lower-cased; for example, "Scan.PNG" gives "png"
            // and loads the file through Picasso.
            String target = uploadListFilesNames.get(position).substring(uploadListFilesNames.get(position).lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);

            if (target.equals("jpg") || target.equals("jpeg") || target.equals("png") || target.equals("bmp"))
            {
                Picasso.get().load(file).resize(100, 100).into(image);
            }
            else
            {
                int resourceId = activity.getResources().getIdentifier(target, "drawable", activity.getPackageName());//dosya uzantisina gore ikon

                image.setImageResource(resourceId != 0 ? resourceId : activity.getResources().getIdentifier("unknown", "drawable", activity.getPackageName()));//ikon yok ise unknown ikonu kullanilir
            }

            // For example, with uploadingFilePosition at 2, rows 0 and 1 count as done, row 2 is
            // collapsed and rows 3 onward keep a cancel button.
            if (position < uploadingFilePosition)
            {
                // A true entry shows the blue check; any other value shows the close icon.
                if(uploadedListFileIndex.get(position))
                {
                    upload_cancel.setBackgroundResource(R.drawable.check_blue);
                }
                else
                {
                    upload_cancel.setBackgroundResource(R.drawable.close_black_icon);
                }

                // Disabling the button stops finished rows from being removed from the lists.
                upload_cancel.setEnabled(false);

                rowView.setAlpha(0.4f);
            }
            else if (position == uploadingFilePosition)
            {
                // the file being uploaded is hidden from the list
                rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                rowView.setVisibility(View.GONE);
            }
            else if (position > uploadingFilePosition)
            {
                // Rows still waiting keep an active cancel button that removes them before they
                // upload.
                upload_cancel.setBackgroundResource(R.drawable.upload_cancel_black);
            }
        }

        return rowView;
    }

    /**
     *
     * Fonksiyon Adı : UploadManagerAdapter2
     * Açıklama : UploadManagerAdapter2 class
     *
     * @param activity
     */
    public UploadManagerAdapter2(Activity activity)
    {
        this.activity = activity;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // The row count comes from the names list, so the paths list must be at least as long.
        if (uploadListFilesNames != null)
        {
            return uploadListFilesNames.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int i)
    {
        // Returns null for the row being uploaded and when no name list exists.
        if (uploadListFilesNames != null && i != uploadingFilePosition)
        {
            return uploadListFilesNames.get(i);
        }
        else
        {
            return null;
        }
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so ids shift after a cancel removes an earlier entry.
        return i;
    }
}
