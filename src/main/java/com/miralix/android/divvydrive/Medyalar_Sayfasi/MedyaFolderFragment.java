/*
 * Shows one folder's files in a full-screen dialog grid. onCreate takes the user id and ticket
 * from the Ticket singleton and starts GetFolderImages, which makes a file-list request and a
 * folder-schema request on a worker thread and appends the parsed files to folder_image_list. It
 * then sets the title and puts a new ImageAdapter on the grid. The folder id, the file list and
 * the scroll positions are static, so every instance shares them.
 */
package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.ImageAdapter;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

//------------------------------------------------------------------------------
// This fragment shows selected folder content...
//------------------------------------------------------------------------------
@SuppressLint("ValidFragment")
public class MedyaFolderFragment extends DialogFragment {
    private GridView grid_view;  // Image grid view
    /**
     * Static and only ever appended to by the load, so it is cleared in onCreate and before each
     * reload; without that, files from an earlier folder or load would repeat in the grid.
     */
    public static ArrayList<File_Folder> folder_image_list = new ArrayList<File_Folder>();  // List of images with respect to folder id

    /**
     * Set to the grid's first visible position on each tap and after each load; onResume scrolls
     * back only when this is non-zero.
     */
    public static int selectedPosition = 0;
    public static int selectedFolderImagePosition = 0;
    private LinearLayout title_ll;
    private TextView title;
    private String klasorAdi, klasorRes;

    /**
     * Both request strings and setTitle read this id, and setTitle calls equals on it, so it must
     * be non-null when a load finishes.
     */
    public static String selectedFolderID; // Selected Folder ID for list images

    public int total_page_numbers = -1;  // total number of pages
    public int total_record;  // total number of records returned
    public int page_count = 1;
    public int visible_items_count = 0;  // number of items visible at the moment
    private String userID; // user id
    private String wholeTicket; // user ticket
    // Divvy Drive Parameters
    private JSONObject divvy_drive_param = null;

    @SuppressLint("ValidFragment")
    public MedyaFolderFragment(String folderID) {
        selectedFolderID = folderID; // Selected Folder ID for list images
    }

    // Used when the system recreates the dialog; the folder stays in selectedFolderID.
    public MedyaFolderFragment() {
    }



    /**
     * Returns the KlasorAdi value of the folder JSON, so {"KlasorAdi":"Trip"} gives Trip; a null
     * response, text that is not JSON, or a missing key falls back to the menu_pictures string.
     */
    private String getFolderName(String klasorRes) {
        if (klasorRes!=null){
            try {
                JSONObject j = new JSONObject(klasorRes);
                return j.getString("KlasorAdi");
            } catch (JSONException e) {
                return getString(R.string.menu_pictures);
            }
        }
        return getString(R.string.menu_pictures);
    }


    //BACK ACTION
    //---------------------------------------------------------------------
    public void backAction() {
        // getView is null until onCreateView has run, so this must come after it; the root view
        // takes focus so that its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    selectedFolderID = null;
                    return true;
                }
                return false;
            }
        } );
    } // end of backAction

    public void gridViewItemClick() {
        // A view holds only one item listener, so calling this again from onResume and after each
        // load replaces the previous one.
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = grid_view.getFirstVisiblePosition();
                MedyaItemFragment.MedyaIslemListener listener = new MedyaItemFragment.MedyaIslemListener() {
                    @Override
                    public void onSuccess() {
                        // After a successful media action the folder is fetched again; the list is
                        // cleared first, so the new results replace the current ones.
                        folder_image_list.clear();
                        new GetFolderImages().execute();
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                // position indexes folder_image_list directly, so the grid must show that list in
                // the same order; the item dialog gets a one-file list plus that same file.
                ArrayList<File_Folder> liste = new ArrayList<>();
                liste.add(folder_image_list.get(position));
                new MedyaItemFragment(liste, folder_image_list.get(position), listener).show(getFragmentManager(),"");

            }
        });


    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.fab.hide();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        folder_image_list.clear();  // clear the global images list

        getActivity().getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);

        userID = Ticket.getInstance(getActivity()).getKullaniciId(); // get id
        wholeTicket = Ticket.getInstance(getActivity()).getWholeTicket(); // get Ticket
        divvy_drive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

        try {
            // The load starts before onCreateView, and its post step uses grid_view and title,
            // which only exist once the view is created.
            new GetFolderImages().execute();   // load list of images in background
        } catch (Exception e) {
            // if an error  occurs
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.actionbarfordefault, menu);

        MenuItem item = menu.findItem(R.id.search);
        // Each lookup is null-checked because the shared menu may lack the item; the menu is only
        // shown because onStart calls setHasOptionsMenu.
        if (item != null)
            item.setVisible(false);

        item = menu.findItem(R.id.add_folder_item_id);
        if (item != null)
            item.setVisible(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_imagesofselectedfolder, container, false);
        grid_view = (GridView) rootView.findViewById(R.id.gridview);   // grid view for images


        // grid_view and title are assigned here and used later by onResume, setTitle and the
        // load's post step.
        title_ll = rootView.findViewById(R.id.title_ll);
        title_ll.setVisibility(View.VISIBLE);
        title = rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return rootView;
    }

    // lifecycle
    public void onPause() {
        super.onPause();
        AppConnectController.getInstance().viewStopped(getActivity(), "MedyaFolderFragment");
    }

    public void onResume() {
        super.onResume();
        MainActivity.fab.hide();
        AppConnectController.getInstance().viewStarted(getActivity(), "MedyaFolderFragment");
        // A new adapter is built over the static list on every resume, so the grid shows the
        // list's current contents.
        BaseAdapter adapter = new ImageAdapter(getActivity(), folder_image_list);
        adapter.notifyDataSetChanged(); //Notifies the attached observers that the underlying data has been changed and any View reflecting the data set should refresh itself.

        grid_view.setAdapter(adapter);
        // Example: a tap while cell 12 is the first visible one sets selectedPosition to 12, so
        // this scrolls to selectedFolderImagePosition; with the grid at the top, nothing moves.
        if(selectedPosition != 0)
            grid_view.setSelection( selectedFolderImagePosition );

        gridViewItemClick();
    }

    @Override
    public void onStart() {
        super.onStart();

        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
        this.setHasOptionsMenu(true);


        // safety check
        if (getDialog() == null)
            return;

        getDialog().getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
    }


    /**
     * The execute arguments are unused; every input comes from the fragment's fields, which
     * onPreExecute reads on the UI thread.
     */
    private class GetFolderImages extends AsyncTask<String, Void, ArrayList<File_Folder> > {

        private CircularProgress cp;
        private String s_params = "", s_response="";
        private String klasor_params = "";
        private String sessionID;

        public GetFolderImages(){ }

        protected void onPreExecute() {
            // A new id for each load, sent as the last request field and passed to the parser
            // along with the response.
            sessionID =  UUID.randomUUID().toString();

            // Eleven tilde-separated fields: ticket, user id, folder id, seven fixed values (one
            // of them empty, from the lone ~) and the session id.
            s_params = wholeTicket + "~" +
                    Ticket.getInstance(getActivity()).getKullaniciId() + "~" +
                    selectedFolderID + "~" +
                    "true~" +
                    "1~" +
                    "1000000~" +
                    "false~" +
                    "~" +
                    "0~" +
                    "false~" +
                    sessionID;
            // Four fields: ticket, user id, folder id and the device language in upper case, so en
            // becomes EN; Locale.ROOT keeps the case mapping independent of the device locale.
            klasor_params = wholeTicket + "~" +
                    userID + "~" +
                    selectedFolderID + "~" +
                    Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress(); // Turn On progress bar...

        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... params) {
            // get list of folders from server
            // [runs on a worker thread, no UI access here]

            if (!s_params.equals("")) {
                // After onPreExecute, s_params always contains separators, so this branch always
                // runs, making the two blocking calls one after the other.
                s_response = WebRequest.getInstance().makeWebServiceCall(
                        ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url(),
                        s_params);
                // klasorRes is written here and read in onPostExecute, which AsyncTask runs only
                // after this method returns.
                klasorRes = WebRequest.getInstance().makeWebServiceCall(
                        ServiceUrls.getInstance().getTekKlasorSemasiniYetkilereGoreGetir_url(),
                        klasor_params);
                // Appends rather than replaces, and the static list itself is returned, so result
                // and folder_image_list are the same object.
                folder_image_list.addAll(ConvertTypes.getInstance().ParseJsonForFile(s_response,null,sessionID,null));
            }

            return folder_image_list;
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> result) {
            super.onPostExecute(result);
            // A dialog closed before the load ended has no activity to show the list in.
            if (!isAdded()) {
                cp.DismissCircularProgress();
                return;
            }

            klasorAdi = getFolderName(klasorRes);
            setTitle(klasorAdi);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectedPosition = grid_view.getFirstVisiblePosition();
                    BaseAdapter adapter = new ImageAdapter(getActivity(), folder_image_list);
                    adapter.notifyDataSetChanged(); //Notifies the attached observers that the underlying data has been changed and any View reflecting the data set should refresh itself.
                    grid_view.setAdapter(adapter);
                    grid_view.setSelection(selectedFolderImagePosition);
                    gridViewItemClick();
                }
            });
            cp.DismissCircularProgress();
        }

    }

    public void setTitle(String klasorAdi) {
        // A folder id equal to Giris_Sayfasi.ozelKlasorId or to "-1" shows the app name instead of
        // the folder name; for example, id "-1" always shows the app name, whatever KlasorAdi
        // holds.
        if (selectedFolderID.equals(Giris_Sayfasi.ozelKlasorId) || selectedFolderID.equals("-1")) {
            title.setText(getString(R.string.application_name));
        } else {
            title.setText(klasorAdi);
        }

    }


}
