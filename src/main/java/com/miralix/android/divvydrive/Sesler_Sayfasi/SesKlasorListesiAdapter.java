/*
 * Lists folders as rows and lets the user open one in the main folder browser. Each adapter builds
 * one non-cancelable bottom dialog and reuses it for every row. Tapping a row's detail area stores
 * that row's ID and name in clicked_id and title, puts the name in the dialog, and shows it.
 * Confirming calls OpenFolderList. That method passes the stored ID to Fragment_Folders through
 * static fields and replaces the content frame with RootFragment1 on the back stack.
 */
package com.miralix.android.divvydrive.Sesler_Sayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.RootFragment1;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;

public class SesKlasorListesiAdapter extends BaseAdapter {

    ArrayList<File> imageFolders;

    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * Static flag. The dialog's confirm handler sets it to false, and OpenFolderList sets it to
     * true after committing the transaction.
     */
    public static boolean isOnFileList;
    private static final String TAG_Adi = "Adi";
    /**
     * Holds the last tapped row's ID. Within this class it is always set by a row click before the
     * dialog that leads to OpenFolderList can be shown.
     */
    public String clicked_id = "-1";
    public String title = "";
    /**
     * One dialog per adapter, shared by all rows. Only its name text changes between clicks.
     */
    Dialog open_folderListOfImage_dialog;

    public SesKlasorListesiAdapter(Activity activity, ArrayList<File> images) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.imageFolders = images;

        InitializeDialog(activity);

    }

    /**
     * Bottom gravity makes lp.y an offset up from the screen's bottom edge. Because the dialog is
     * not cancelable, only its two buttons can close it.
     */
    public void InitializeDialog(Activity activity) {
        open_folderListOfImage_dialog = new Dialog(activity);
        open_folderListOfImage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        open_folderListOfImage_dialog.setContentView(R.layout.open_media_in_folder_dialog_layout);
        open_folderListOfImage_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp = open_folderListOfImage_dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.y = 50;
        open_folderListOfImage_dialog.getWindow().setAttributes(lp);
        open_folderListOfImage_dialog.setCancelable(false);

        TextView open_fragment = (TextView) open_folderListOfImage_dialog.findViewById(R.id.get_in_folder_list_id);
        TextView button_cancel = (TextView) open_folderListOfImage_dialog.findViewById(R.id.l_cancel_id);
        open_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the fragment transaction runs, so it does not
                // stay over the new screen.
                isOnFileList = false;
                open_folderListOfImage_dialog.dismiss();
                OpenFolderList();
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_folderListOfImage_dialog.dismiss();
            }
        });
    }

    public void OpenFolderList() {
        //Replace the current fragment with the folder list, opened at the clicked folder


        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        MainActivity.toolbar_title.setText(title);
        MainActivity.id = R.id.nav_duvarim;
        // RootFragment1 is created without arguments, so the target folder ID is handed over
        // through this static field before the transaction.
        Fragment_Folders.selectedFolderID = clicked_id;
        Fragment_Folders.main_id_list.add("-1");


        FragmentTransaction fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new RootFragment1());
        // Added to the back stack so Back returns to this list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        isOnFileList = true;
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public Object getItem(int i) {
        return imageFolders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the row position itself as the item ID.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final int position = i;
        // Inflates a new row on every call and does not reuse the recycled view.
        view = layoutInflater.inflate(R.layout.satir_for_ozel_klasor_listesi, null);
        LinearLayout detail_action = (LinearLayout) view.findViewById(R.id.detail_action);

        TextView textView = (TextView) view.findViewById(R.id.textView);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        File file = imageFolders.get(i);
        textView.setText(file.getAdi());
        // The icon is looked up at runtime by the drawable name "folder".
        imageView.setImageResource(activity.getResources().getIdentifier("folder", "drawable", activity.getPackageName()));
        detail_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here i and position are the same value. The ID and name go into adapter fields
                // so the shared dialog's confirm handler acts on the most recently tapped row.
                title = imageFolders.get(i).getAdi();
                clicked_id = imageFolders.get(position).getFileID();
                TextView folder_name = (TextView) open_folderListOfImage_dialog.findViewById(R.id.l_file_name_id);
                folder_name.setText(imageFolders.get(position).getAdi());
                open_folderListOfImage_dialog.show();

            }
        });

        return view;
    }


}
