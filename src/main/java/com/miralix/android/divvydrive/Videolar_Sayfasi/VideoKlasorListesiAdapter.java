/*
 * Lists video folders, each row showing a folder icon and the folder's name from the "Adi" key.
 * Tapping a row's detail area stores that folder's name and "ID", writes the name into a bottom
 * dialog and shows it. The dialog is built once per adapter and shared by all rows; its open
 * button dismisses it and calls OpenFolderList, which switches the main screen to the files
 * section at the chosen folder, while its cancel button only dismisses it.
 */
package com.miralix.android.divvydrive.Videolar_Sayfasi;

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
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.HashMap;

// this is modified adapter for videos.
public class VideoKlasorListesiAdapter extends BaseAdapter {

    ArrayList<HashMap<String,String>> imageFolders;
    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * Static flag, false while the switch to the file list runs and true once the transaction is
     * committed.
     */
    public static boolean isOnFileList;
    /**
     * Holds the last folder tapped; "-1" until a row's detail area is clicked.
     */
    public String clicked_id="-1";
    public String title="";
    private static final String TAG_Adi = "Adi";
    private WindowManager.LayoutParams params;
    Dialog open_folderListOfVideo_dialog;

    public VideoKlasorListesiAdapter(Activity activity, ArrayList<HashMap<String,String>> imageFolders) {
        layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity=activity;
        this.imageFolders=imageFolders;
        // The dialog must exist before any row is clicked, since row clicks write into it and show
        // it.
        InitializeDialog(activity);
    }


    public void InitializeDialog(Activity activity){
        open_folderListOfVideo_dialog=new Dialog(activity);
        open_folderListOfVideo_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        open_folderListOfVideo_dialog.setContentView(R.layout.open_media_in_folder_dialog_layout);
        open_folderListOfVideo_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = open_folderListOfVideo_dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // With bottom gravity, y lifts the dialog 50 pixels above the bottom edge.
        params.y=50;
        open_folderListOfVideo_dialog.getWindow().setAttributes(params);
        // Not cancelable, so back presses and outside taps leave it open; only its two buttons
        // close it.
        open_folderListOfVideo_dialog.setCancelable(false);


        TextView get_in_folder_list_id=(TextView)open_folderListOfVideo_dialog.findViewById(R.id.get_in_folder_list_id);
        TextView l_cancel_id=(TextView)open_folderListOfVideo_dialog.findViewById(R.id.l_cancel_id);

        get_in_folder_list_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnFileList=false;
                open_folderListOfVideo_dialog.dismiss();
                OpenFolderList();

            }
        });

        l_cancel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_folderListOfVideo_dialog.dismiss();
            }
        });
    }

    /**
     * Depends on a row click having set title and clicked_id first; otherwise it opens folder "-1"
     * with an empty title.
     */
    public void OpenFolderList(){
        // Marks the first navigation item and sets the title and selected id on MainActivity's
        // static state so the main screen shows the files section.
        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        MainActivity.toolbar_title.setText(title);
        MainActivity.id=R.id.nav_duvarim;
        Fragment_Folders.selectedFolderID=clicked_id;
        // Adds "-1" to the shared folder-id list before the folders fragment is created.
        Fragment_Folders.main_id_list.add("-1");


        FragmentTransaction fragmentTransaction;
        fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new RootFragment1());
        // Added to the back stack so Back returns to the video folder list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        isOnFileList=true;
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public Object getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View askiView = layoutInflater.inflate(R.layout.satir_for_ozel_klasor_listesi ,  null);

        ImageView imageView = (ImageView) askiView.findViewById(R.id.imageView);
        final TextView textView=(TextView) askiView.findViewById(R.id.textView);
        LinearLayout detail_action=(LinearLayout)askiView.findViewById(R.id.detail_action);


        // The same map is captured by the row's click listener, so each row keeps its own folder.
        final HashMap  folder=imageFolders.get(position);
        textView.setText( folder.get(TAG_Adi).toString());

        // The icon is looked up by resource name "folder" in the app's drawables.
        imageView.setImageResource(activity.getResources().getIdentifier("folder", "drawable", activity.getPackageName()));

        detail_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored on the adapter, not per row, so the last tapped row decides what
                // OpenFolderList opens.
                title=(String)folder.get("Adi");
                clicked_id=(String)folder.get("ID");
                TextView title_id=(TextView)open_folderListOfVideo_dialog.findViewById(R.id.l_file_name_id);
                title_id.setText((String)folder.get("Adi"));
                open_folderListOfVideo_dialog.show();



            }
        });



        return askiView;
    }


}
