/*
 * Builds a full-screen upload dialog around a static activity reference that only the
 * addUploadFile overloads set. An addUploadFile call therefore has to come before
 * initUploadScreenDialog, which reads that activity to create the Sneaker and the Dialog. It then
 * looks up the clear button and the file list and shows the dialog at once.
 */
package com.miralix.android.divvydrive.UploadManager;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;

import java.util.ArrayList;

/**
 * Upload manager controller class
 */
public class UploadManager
{
    /**
     * Static and shared by every instance, so the activity passed to the most recent addUploadFile
     * call wins.
     */
    private static Activity activity;
    /**
     * Public and static; each initUploadScreenDialog call replaces it with a new dialog.
     */
    public static Dialog dialog;
    public interface UploadManagerListener
    {
        void success(String message);
    }
    private RecyclerView recyclerView;
    private Button temizle;
    public UploadManagerListener listener;
    private Sneaker sneaker;

    public void initUploadScreenDialog()
    {
        sneaker = new Sneaker(activity);

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

        // getClass().toString() yields "class " followed by the full class name, hence the
        // substring match; inside that activity, back presses cannot dismiss the dialog.
        if(activity.getClass().toString().contains("ExtensionContentActivity"))
        {
            dialog.setCancelable(false);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_manager_layout2);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        temizle = dialog.findViewById(R.id.temizle);

        recyclerView = dialog.findViewById(R.id.fileListRecyclerView);

        dialog.show();
    }

    /**
     * Only stores the activity for a later initUploadScreenDialog call; the path, name and
     * listener arguments are not kept.
     */
    public void addUploadFile(Activity activity, String path, String name, UploadManagerListener listener)
    {
        UploadManager.activity = activity;
    }

    public void addUploadFile(Activity activity, ArrayList<String> paths, ArrayList<String> names, UploadManagerListener listener)
    {
        UploadManager.activity = activity;


    }
}
