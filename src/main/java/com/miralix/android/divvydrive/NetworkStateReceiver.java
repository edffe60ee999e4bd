/*
 * Reacts to connectivity broadcasts by showing or removing a blocking dialog over the activity
 * stored in the static activity field. When the connection returns, it may reopen Giris_Sayfasi.
 * State is shared through static fields. The caller must set activity before a broadcast arrives,
 * or onReceive only logs. The dialog is built lazily, reused while offline and set back to null
 * once online. outer_dialog_show records that showConnectionDialog put a dialog up, so the next
 * online broadcast restarts Giris_Sayfasi and finishes the activity.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Shared by all receiver instances. A null value means no dialog is currently built.
     */
    public static Dialog dialog;
    public static boolean outer_dialog_show;
    public static Activity activity;

    @Override
    public void onReceive(Context context, Intent intent) {

        if(activity != null){
            Log.i("NetworkStateRecever","activity is not null");
            // These run before the dialog layout is inflated below.
            Functions.getInstance(activity);
            Functions.setLocale();
            ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and only that null
            // selects the offline branch. Unlike checkInternet, a network that exists but is not
            // yet connected counts as online here.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            // Built only when none exists, so repeated offline broadcasts reuse one dialog instead
            // of stacking copies. It cannot be dismissed with the back key or an outside touch.
            if(dialog == null){
                dialog = new Dialog(activity);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.internet_connection_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                dialog.getWindow().setAttributes(layoutParams);

            }
            if(activeNetwork != null){
                Log.i("NetworkStateRecever","activeNetwork is not null");
                if(Giris_Sayfasi.isLocked){
                    Log.i("NetworkStateRecever","Giris_Sayfasi.isLocked is true");
                    Intent intent1 = new Intent(activity, Giris_Sayfasi.class);
                    activity.startActivity(intent1);
                    CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
                    // The login screen is already reopened here, so the branch below does not
                    // open it again.
                    outer_dialog_show = false;

                }

                // Made cancelable before it is dismissed, then set to null so the next loss of
                // connection builds a fresh dialog for whatever activity is stored then.
                dialog.setCancelable(true);
                dialog.dismiss();
                dialog = null;

                // outer_dialog_show is set by showConnectionDialog. It is cleared first so that a
                // second online broadcast does not restart Giris_Sayfasi again.
                if(activity != null && outer_dialog_show){
                    outer_dialog_show = false;

                    Intent intent1 = new Intent(activity, Giris_Sayfasi.class);
                    activity.startActivity(intent1);
                    activity.finish();
                    CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
                }
            }else {
                Log.i("NetworkStateRecever","activeNetwork is null");
                // Skips showing the dialog over an activity that is finishing, because a dialog
                // needs a live window to attach to.
                if(!activity.isFinishing()){
                    dialog.show();
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    ButtonClickListener(dialog);
                }
            }

        }else{
            Log.i("NetworkStateRecever","activity is null");
        }
    }

    /**
     * Returns true when a network is active and connected or connecting, and false when none is
     * active. The Activity overload below does the same; Java picks it for Activity arguments
     * because it is the more specific match.
     */
    public static boolean checkInternet(Context context) {

        ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    public static boolean checkInternet(Activity activity) {

        ConnectivityManager connectivityManager  = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    /**
     * Replaces the static dialog with a new one built on the given activity, shows it and sets
     * outer_dialog_show. The next online broadcast then dismisses it, reopens Giris_Sayfasi and
     * finishes the activity held in the static field.
     */
    public void showConnectionDialog(Activity activity){
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internet_connection_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        ButtonClickListener(dialog);

        outer_dialog_show = true;
    }

    /**
     * The accept button finishes whatever activity is in the static field at click time, which is
     * not necessarily the one the dialog was created on.
     */
    public void ButtonClickListener(Dialog dialog){

        Button accept = dialog.findViewById(R.id.accept_button);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkStateReceiver.activity.finish();
            }
        });


    }

    @Nullable
    public ArrayList<Uri> getFileList() {

        ArrayList<Uri> MarkedUris = new ArrayList<>();
        try {

            String[] pathCol = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            Cursor imageCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    pathCol, null, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

            int imageColunmnId = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            for (int i = 0; i < imageCursor.getCount(); i++) {
                imageCursor.moveToPosition(i);
                String id = imageCursor.getString(imageColunmnId);
                MarkedUris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
            }
            imageCursor.close();
            return MarkedUris;
        } catch (Exception ex) {
            return null;
        }
    }
}
