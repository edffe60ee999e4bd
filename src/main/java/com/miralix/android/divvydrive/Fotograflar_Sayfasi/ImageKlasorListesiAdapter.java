/*
 * Adapter that lists image folders, each row showing the map's "Adi" value with a folder icon.
 * Tapping a row's detail area stores that folder's name and "ID" in the adapter's fields and shows
 * one shared bottom dialog, which is built once in the constructor. Confirming in the dialog calls
 * OpenFolderList. That method writes the stored values into static fields of MainActivity and
 * Fragment_Folders, then swaps in RootFragment1. The static isOnFileList flag is cleared on
 * confirm and set again once the swap is committed.
 */
package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageKlasorListesiAdapter extends BaseAdapter {

    private static final String TAG_Adi = "Adi";
    /**
     * Hold the last tapped row's values; they stay "-1" and "" until a row is tapped, and
     * OpenFolderList reads them.
     */
    public String clicked_id="-1", title="";
    /**
     * Static, so the flag is shared by every adapter instance rather than kept per list.
     */
    public static boolean isOnFileList = false;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private ArrayList<HashMap<String, String>> imageFolders;
    /**
     * A single dialog is reused for every row, so its label is overwritten on each tap.
     */
    private Dialog open_folderListOfImage_dialog;

    public ImageKlasorListesiAdapter(Activity activity, ArrayList<HashMap<String, String>> imageFolders) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity=activity;
        this.imageFolders = imageFolders;
        // The dialog must exist before getView runs, because row click handlers look up views
        // inside it.
        InitializeDialog(activity);
    }

    public void InitializeDialog(Activity activity){

        open_folderListOfImage_dialog = new Dialog(activity);
        open_folderListOfImage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        open_folderListOfImage_dialog.setContentView(R.layout.open_media_in_folder_dialog_layout);
        open_folderListOfImage_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        WindowManager.LayoutParams wmlp = open_folderListOfImage_dialog.getWindow().getAttributes();
        // With BOTTOM gravity, y = 50 lifts the dialog 50 pixels above the bottom edge.
        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        wmlp.y = 50;   //y position
        open_folderListOfImage_dialog.getWindow().setAttributes(wmlp);
        // Back and outside taps are ignored, so only the two text views below can dismiss it.
        open_folderListOfImage_dialog.setCancelable(false);

        TextView bu_klasorun_listesi_id = open_folderListOfImage_dialog.findViewById(R.id.get_in_folder_list_id);
        TextView cancel_textview = open_folderListOfImage_dialog.findViewById(R.id.l_cancel_id);

        bu_klasorun_listesi_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset before the dialog closes, and OpenFolderList sets it true
                // again after the transaction commits.
                isOnFileList = false;
                open_folderListOfImage_dialog.dismiss();
                OpenFolderList();
            }
        });

        cancel_textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open_folderListOfImage_dialog.dismiss();
            }
        });

    }

    /**
     * Relies on clicked_id and title from the last row tap, and casts activity to
     * AppCompatActivity. The static MainActivity and Fragment_Folders fields it writes must
     * already be initialised.
     */
    public void OpenFolderList(){

        // Checks the first drawer item and sets the toolbar title to the folder name, so the
        // drawer and toolbar match the new screen.
        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        MainActivity.toolbar_title.setText(title);
        MainActivity.id = R.id.nav_duvarim;

        //id leri o fragmenta gönder
        Fragment_Folders.selectedFolderID = clicked_id;
        // Each call appends another "-1", so opening a folder three times adds three entries.
        Fragment_Folders.main_id_list.add("-1");

        // Duvarım sayfası göster
        FragmentTransaction transaction = ((AppCompatActivity)activity).getSupportFragmentManager().beginTransaction();
        RootFragment1 fragmentII = new RootFragment1();
        transaction.replace(R.id.content_frame, fragmentII);
        // Adding to the back stack lets Back return to the image folder list.
        transaction.addToBackStack(null);
        transaction.commit();

        ImageKlasorListesiAdapter.isOnFileList = true;
    }

    public int getCount() {
        return imageFolders.size();
    }

    public Object getItem(int position) {
        return imageFolders.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as its id, so ids change if the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row.
        View vi = layoutInflater.inflate(R.layout.satir_for_ozel_klasor_listesi, null);

        ImageView klasor_resmi = (ImageView)vi.findViewById(R.id.imageView);
        TextView klasor_id = (TextView)vi.findViewById(R.id.textView);
        LinearLayout detail_action = (LinearLayout)vi.findViewById(R.id.detail_action);


        final HashMap<String, String> folder = imageFolders.get(position);

        // Dosya adini at klasor_id kisminda goruntulensin
        klasor_id.setText(folder.get(TAG_Adi).toString());
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no "folder"
        // resource exists.
        klasor_resmi.setImageResource(activity.getResources().getIdentifier("folder", "drawable", activity.getPackageName()));

        detail_action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler captured this row's map, so a later confirm opens this folder.
                title = folder.get(TAG_Adi);
                clicked_id = folder.get("ID");
                TextView section = (TextView)open_folderListOfImage_dialog.findViewById(R.id.l_file_name_id);
                section.setText(folder.get(TAG_Adi));
                open_folderListOfImage_dialog.show();
            }
        });
        return vi;
    }

}
