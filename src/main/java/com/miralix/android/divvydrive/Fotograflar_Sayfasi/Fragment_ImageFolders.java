/*
 * Shows the image files of one folder in a full-screen dialog grid, titled with the folder's name.
 * The constructor stores the folder id in a static field, and onCreate clears the static list and
 * starts GetFolderImages. On a background thread, that task requests the folder's file list and
 * its schema and appends the parsed files to the list. Back on the UI thread, it sets the title
 * from the schema JSON, binds an ImageAdapter over the list and installs the click handler.
 * Tapping an item opens a MedyaItemFragment over the same list, and its success callback clears
 * the list and repeats the fetch.
 */
package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemFragment;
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

@SuppressLint("ValidFragment")
public class Fragment_ImageFolders extends DialogFragment
{
    private GridView grid_view;
    private LinearLayout title_ll;
    private TextView title;
    private String klasorRes;
    private String klasorAdi;
    /**
     * Static, so every instance shares one list. onCreate and the item-refresh callback clear it
     * before each fetch, and GetFolderImages appends to it from its background thread.
     */
    public static ArrayList<File_Folder> folder_image_list=new ArrayList<>();
    /**
     * Set by the constructor and read by GetFolderImages when it builds both request strings. The
     * back-key handler in backAction sets it to null.
     */
    public static String selectedFolderID;
    /**
     * Records the grid's first visible position before an item opens or the grid is rebound.
     * onResume restores the scroll only when this is non-zero.
     */
    public static int selectedPosition=0;
    /**
     * Scroll target passed to setSelection after each bind in onPostExecute and onResume.
     */
    public static int selectedFolderImagePosition=0;
    public int total_page_numbers=-1,page_count=1,total_record;
    public int visible_items_count=0;
    private String userID,wholeTicket;
    private JSONObject divvy_drive_param = null;

    /**
     * The folder id goes into a static field rather than fragment arguments, so it holds whatever
     * the most recently constructed instance set.
     */
    @SuppressLint("ValidFragment")
    public Fragment_ImageFolders(String folderID)
    {
        selectedFolderID=folderID;
    }

    /**
     * Returns the KlasorAdi value from the schema JSON. It falls back to the
     * R.string.menu_pictures text when the input is null, is not valid JSON, or lacks that key
     * (org.json getString throws JSONException for a missing key). It calls the fragment's
     * getString, so the fragment must be attached.
     */
    private String getFolderName(String jsondata)
    {
      String klasor_ad="";
      if(jsondata!=null)
      {
          try {
              JSONObject json_data=new JSONObject(jsondata);
              klasor_ad=json_data.getString("KlasorAdi");
          } catch (JSONException e) {
              klasor_ad=getString(R.string.menu_pictures);
          }
      }
      else
      {
          klasor_ad=getString(R.string.menu_pictures);
      }
        return klasor_ad;
    }

    /**
     * Makes the root view focusable and focused so that it receives key events. getView() must be
     * non-null, so call this only after onCreateView.
     */
    public void backAction()
    {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only the release of the back key clears the folder id and consumes the
                    // event. The press, and every other key, returns false and passes on.
                    if(event.getAction() == KeyEvent.ACTION_UP )
                    {
                        selectedFolderID=null;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * setOnItemClickListener replaces any earlier listener, so calling this again after each load
     * and on resume leaves a single handler.
     */
    public void gridViewItemClick()
    {
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                selectedPosition= grid_view.getFirstVisiblePosition();

                MedyaItemFragment.MedyaIslemListener islemListener;
                islemListener=new MedyaItemFragment.MedyaIslemListener() {
                        @Override
                        public void onSuccess() {
                            // The list is cleared before this reload, so the fetched files replace
                            // the ones already shown.
                            folder_image_list.clear();
                            new GetFolderImages().execute();
                        }
                        @Override
                        public void onFinish() {

                        }
                    };

                // The item dialog gets the whole shared list plus the tapped element, so it works
                // on the same objects the grid shows. The position is valid because the adapter is
                // bound to this same list.
                MedyaItemFragment frag = new MedyaItemFragment(folder_image_list,folder_image_list.get(position),islemListener);
                frag.show(getFragmentManager(),"");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);

        // The list is static, so entries left by an earlier instance are cleared here; otherwise
        // the fetch would append to them.
        folder_image_list.clear();
        getActivity().getSharedPreferences(
                "myDivvyDriveParam", Context.MODE_PRIVATE);
        // userID and wholeTicket must be loaded before the task runs, because onPreExecute builds
        // both request strings from them.
        userID= Ticket.getInstance(getActivity()).getKullaniciId();
        wholeTicket= Ticket.getInstance(getActivity()).getWholeTicket();
        divvy_drive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();
        try {
            // The fetch starts here, before onCreateView. onPostExecute later uses title and
            // grid_view, which onCreateView assigns.
            new GetFolderImages().execute();
        }catch (Exception ex){}
    }

    /**
     * Inflates the shared default action-bar menu and hides the search and add-folder items. The
     * null checks cover a menu that lacks either id.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Initialize the menu
        menuInflater.inflate(R.menu.actionbarfordefault, menu);

        MenuItem item =  menu.findItem(R.id.search);
        if (item != null) {
            item.setVisible(false);
        }

        MenuItem folderItem =  menu.findItem(R.id.add_folder_item_id);
        if (folderItem != null) {
            folderItem.setVisible(false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_imagesofselectedfolder, container, false);
        grid_view = (GridView) rootView.findViewById(R.id.gridview);
        title_ll = (LinearLayout) rootView.findViewById(R.id.title_ll);
        // The title row is made visible explicitly. ImageGridFragment inflates the same layout and
        // leaves this row as laid out.
        title_ll.setVisibility(View.VISIBLE);
        title = (TextView)rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                getDialog().dismiss();
            }
        });

        return rootView;
    }

    /**
     * Each run makes two web calls and appends to the shared list. onPostExecute reads klasorRes
     * and folder_image_list from the fragment fields, not from the returned value.
     */
    private class GetFolderImages extends AsyncTask<String,Void,ArrayList<File_Folder>>
    {
        private String s_params="";
        private String klasor_params ="";
        private String sessionID;
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            // A fresh session id for each run is sent as the last field of the file-list request
            // and passed to the parser.
            sessionID= UUID.randomUUID().toString();
            // The fields are joined with '~' in a fixed order. The middle literal values are sent
            // unchanged on every call.
            s_params= wholeTicket +"~"+ Ticket.getInstance(getActivity()).getKullaniciId()+"~"+
                    selectedFolderID+"~true~1~1000000~false~~0~false~"+sessionID;
            // The schema request ends with the device language, upper-cased with Locale.ROOT so
            // that, for example, 'en' becomes 'EN' whatever the default locale.
            klasor_params = wholeTicket +"~"+userID+"~"+ selectedFolderID+"~"+Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
           cp = new CircularProgress(getActivity());
           cp.ShowCircularProgress();
        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... strings) {
            if(!s_params.equals("")) {
                String dosya_listesi_json = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url(), s_params);
                // The two calls run one after the other on this thread. klasorRes is written here
                // and read on the UI thread once AsyncTask delivers onPostExecute.
                klasorRes = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getTekKlasorSemasiniYetkilereGoreGetir_url(), klasor_params);
                // Parsed files are appended, not substituted, which is why every caller clears the
                // list before executing.
                folder_image_list .addAll(ConvertTypes.getInstance().ParseJsonForFile(dosya_listesi_json,null,sessionID,null));
            }

            return folder_image_list;
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> result) {
            super.onPostExecute(result);

            // A null response or malformed JSON gives the default pictures title.
            klasorAdi=getFolderName(klasorRes);
            title.setText(klasorAdi);

            // onPostExecute already runs on the UI thread, so runOnUiThread executes the Runnable
            // immediately, before the spinner is dismissed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectedPosition= grid_view.getFirstVisiblePosition();
                    // A new adapter over the same list is built on each load. setAdapter resets
                    // the grid, so the scroll position is set again right after.
                    ImageAdapter adapt_images = new ImageAdapter(getActivity(), folder_image_list);
                    adapt_images.notifyDataSetChanged();
                    grid_view.setAdapter(adapt_images);

                    grid_view.setSelection(selectedFolderImagePosition);

                    gridViewItemClick();
                }
            });
            cp.DismissCircularProgress();

        }
    }

    /**
     * Rebinds the grid to the current list and reinstalls the click listener. klasorAdi stays null
     * until GetFolderImages finishes, so the activity title is set from that null value on the
     * first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(klasorAdi);
            ImageAdapter adapt_images = new ImageAdapter(getActivity(), folder_image_list);
            adapt_images.notifyDataSetChanged();
            grid_view.setAdapter(adapt_images);
            if(selectedPosition!=0)
                grid_view.setSelection(selectedFolderImagePosition);

          gridViewItemClick();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resets the external-intent flag, which ImageGridFragment sets to true before it opens
        // the media viewer.
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);

        setHasOptionsMenu(true);

        // The dialog window is stretched to fill the screen in both directions. getDialog() is
        // null when the fragment is not shown as a dialog, hence the check.
        if (getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Hides the floating action button, held in a static field of MainActivity, while this
        // dialog is shown.
        MainActivity.fab.hide();

    }
}
