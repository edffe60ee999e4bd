/*
 * Shows the user's audio items in a list and loads them from a web service in pages of 100. Each
 * page comes from a GetAudios AsyncTask. The task builds a tilde-separated request, appends the
 * parsed results to the static video_list on a background thread, and then rebinds a new
 * SesAdapter on the UI thread while keeping the scroll position. A scroll listener asks for the
 * next page when the last row is fully in view. The is_loading flag blocks overlapping requests.
 * Tapping a row passes just that item to MedyaModel and opens MedyaItemActivity. The viewer's
 * callback can clear the list and reload from page 1.
 */
package com.miralix.android.divvydrive.Sesler_Sayfasi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemActivity;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaModel;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SesGridFragment extends Fragment {
    /**
     * Static, so it outlives any single fragment instance. Each page's items are appended here,
     * and the adapter is rebuilt from it after every fetch.
     */
    public static ArrayList<File_Folder> video_list = new ArrayList<>();
    private ListView grid_view;

    private String selectedFolderID;
    private ArrayList<File> folder_image_list = new ArrayList<>();
    public static int selectedPosition = 0; //default 0 on first load. Keeps the list scroll position across reloads.
    public static int selectedFolderImagePosition = 0;
    public static int gridViewPosition;

    public static String wholeTicket;
    public static JSONObject divvy_drive_param = null;
    private Sneaker sneaker;
    private boolean onRefreshState;
    private MedyaModel.MedyaModelListener medyaModelListener;
    public final int MEDYA_VIEWER_REQUEST = 666;


    private String medyaShowAdres = "";
    /**
     * Stays null until the first non-empty response has been parsed. The scroll listener compares
     * page_count against it to stop paging.
     */
    public BigInteger total_page_numbers = null;
    public int total_record;
    /**
     * A 1-based index of the last page requested. It is incremented before each further fetch and
     * reset to 1 on a reload.
     */
    public int page_count = 1;
    public int visible_items_count = 0;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so the scroll listener cannot start a
     * second fetch while one is running.
     */
    private boolean is_loading = false;
    /**
     * Page size; onPreExecute uses it to derive each page's record range.
     */
    private int page_index_count = 100;
    public ArrayList<File_Folder> old_files;


    /**
     * Sets a new click listener, replacing any earlier one. It is called after each adapter swap
     * and in onResume, so the current grid always has a handler.
     */
    public void gridViewItemClick(){

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Wraps only the tapped item in a new one-element list, which is why the viewer is
                // opened at position 0.
                ArrayList<File_Folder> selectedVideo = new ArrayList<>();
                selectedVideo.add(video_list.get(position));


                MedyaModel.getInstance().setList(selectedVideo, medyaModelListener);

                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
                Intent intent = new Intent(getActivity(), MedyaItemActivity.class);
                intent.putExtra("position", 0);
                startActivityForResult(intent, MEDYA_VIEWER_REQUEST);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ticket and param are copied into statics here because every GetAudios request string
        // is built from them.
        MainActivity.fab.hide();
        setHasOptionsMenu(true);
        // Starts from an empty list so items left in the static field by an earlier instance are
        // not shown again.
        video_list = new ArrayList<>();
        wholeTicket = Ticket.getInstance(getActivity()).getWholeTicket();
        divvy_drive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();
        try {
            new GetAudios(this.page_count).execute();
        } catch (Exception e) {
        }

        // The viewer reports back through this listener. When it asks for an update, the list is
        // cleared and paging starts again from the first page.
        medyaModelListener = new MedyaModel.MedyaModelListener() {
            @Override
            public void onReturn(boolean is_success, String message, boolean needs_to_update) {

                if (is_success) {
                    sneaker.success(message);
                }
                if (needs_to_update){
                    video_list = new ArrayList<>();
                    page_count = 1;
                    new GetAudios(page_count).execute();
                }
            }
        };

    }

    /**
     * Inflates the toolbar menu and then clears it, so this screen shows no toolbar items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_menu, menu);
        menu.clear();

        MenuItem menuItemOfSearch = menu.findItem(R.id.search);
        if (menuItemOfSearch != null) {
            menuItemOfSearch.setVisible(false);
        }
        MenuItem menuItemOfAddFolder = menu.findItem(R.id.add_folder_item_id);
        if (menuItemOfAddFolder != null) {
            menuItemOfAddFolder.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_sesofselectedfolder, container, false);
        sneaker = new Sneaker(getActivity());
        grid_view = (ListView) view.findViewById(R.id.gridview);

        // Paging is attached only when no folder ID is set.
        if (selectedFolderID == null) {

            grid_view.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView sender, int scrollState) { }
                public void onScroll(AbsListView view, int first_visible, int visible_item_count, int total_item_count) {
                    // More records exist on the server than are loaded. For example, with
                    // total_record 250 and 100 rows loaded, the next checks go ahead.
                    if(total_item_count < total_record) {
                        // True when the last visible row is the adapter's last row.
                        if(first_visible + visible_item_count >= total_item_count) {
                            // Load the next page once the last row is fully scrolled into view
                            View lastView = view.getChildAt(view.getChildCount() - 1);
                            // Requires the last child's bottom edge to line up exactly with the
                            // list's visible bottom, so a partly shown last row does not trigger a
                            // load.
                            if (lastView != null && (lastView.getBottom() - (view.getHeight() + view.getScrollY())) == 0) {
                                // Allows the fetch only while page_count is at most
                                // total_page_numbers. For example, if total_page_numbers is 3 and
                                // page_count is 1, page_count becomes 2 and page 2 is requested.
                                if (!is_loading && (new BigInteger("" + page_count).compareTo(total_page_numbers) == -1 || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0)) {
                                    visible_items_count = visible_item_count;
                                    page_count++;
                                    new GetAudios(page_count).execute();
                                }
                            }
                        }
                    }
                }
            });

        }

        return view;
    }

    /**
     * Fetches one page: onPreExecute builds the request and shows a spinner, doInBackground calls
     * the service and merges the results, and onPostExecute rebinds the list.
     */
    private class GetAudios extends AsyncTask<String, Void, ArrayList<File_Folder>> {
        private String s_params = "";
        private CircularProgress cp;
        private int page_number;
        private int prev_count;
        private String sessionID;

        public GetAudios(int page_number){
            this.page_number = page_number;
            if (old_files != null) {
                prev_count = old_files.size();
            }
        }

        @Override
        protected void onPreExecute() {

            // A new session ID for each request is sent in the parameters and also handed to the
            // parser.
            sessionID = UUID.randomUUID().toString();
            // The range is 1-based and inclusive. Page 1 gives records 1 to 100, and page 3 gives
            // 201 to 300.
            int start_index = page_index_count * (page_number - 1) + 1;
            int end_index = (page_index_count * page_number);
            // The fields are joined with "~". The empty ArrayList is written as "[]", and a null
            // divvy_drive_param is written as "null".
            s_params = wholeTicket + "~" + divvy_drive_param + "~" + "2" + "~" + String.valueOf(start_index) + "~" + String.valueOf(end_index) + "~" + String.valueOf(new ArrayList()) + "~" + sessionID;

            // Set on the UI thread before the background work starts, which closes the window for
            // a duplicate scroll-triggered fetch.
            is_loading = true;
            cp = new CircularProgress(getActivity());
            if (!cp.isShowing()) {
                cp.ShowCircularProgress();
            }
        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... strings) {

            String result_of_xml = "";
            if (!s_params.equals("")) {
                WebRequest web_requests = WebRequest.getInstance();
                String serviceURL = ServiceUrls.getInstance().getTumMultiMedyaGetir();

                result_of_xml = web_requests.makeWebServiceCall(serviceURL, s_params);
                ArrayList<File_Folder> lst_file = null;
                // An empty response leaves video_list unchanged, so onPostExecute just rebinds the
                // existing items.
                if (!result_of_xml.equals("")) {
                    lst_file = ConvertTypes.getInstance().ParseJsonMedyaData2(result_of_xml, sessionID);
                    // Builds a copy plus the new page and then swaps the reference, so the
                    // previous list object itself is never changed from the background thread.
                    ArrayList<File_Folder> merged_list = new ArrayList<>(video_list);
                    merged_list.addAll(lst_file);
                    video_list = merged_list;
                }
                if (video_list != null  && video_list.size() > 0) {
                    if (onRefreshState) {
                        old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(result_of_xml, sessionID);
                        prev_count = 0;
                        visible_items_count = 0;
                    } else {

                        if(old_files == null){
                            old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(result_of_xml, sessionID);
                        }else {
                            if (!onRefreshState) {
                                if(old_files != null){
                                    if ((video_list != null  && video_list.size() > 0)) {
                                        old_files.addAll(old_files.size(), video_list);
                                    }
                                }
                            }
                        }

                    }

                    // Totals are read once, from the first non-empty response, using the
                    // "ToplamKayitSayisi" key. If the JSON fails to parse, both stay unset and the
                    // next response tries again.
                    if (total_page_numbers == null) {
                        try {
                            JSONObject json = new JSONObject(result_of_xml);
                            total_record = json.getInt("ToplamKayitSayisi");
                            total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index_count);
                        } catch (JSONException e) { }

                    }
                }

            }
            // Returns the shared list even when this request added nothing.
            return video_list;
        }

        @Override
        protected void onPostExecute(final ArrayList<File_Folder> file_list) {
            super.onPostExecute(file_list);
            // Cleared before the detached check so paging is not blocked forever if the fragment
            // has gone.
            is_loading = false;
            // Once the fragment is detached there is no activity to bind to, so only the spinner
            // is closed.
            if (getActivity() == null) {
                cp.DismissCircularProgress();
                return;
            }
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block
            // immediately.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //Once file list is fetched then, list it to the grid view
                    selectedPosition = grid_view.getFirstVisiblePosition();
                    BaseAdapter gridAdapter = new SesAdapter(getActivity(), video_list);
                    gridAdapter.notifyDataSetChanged();
                    grid_view.setAdapter(gridAdapter);
                    grid_view.setSelection(selectedPosition);
                    // The listener is set again after the adapter swap.
                    gridViewItemClick();
                }
            });
            cp.DismissCircularProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //AppConnect
        AppConnectController.getInstance().viewStopped(getActivity(), "SesGridFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.menu_audios));
        MainActivity.fab.hide();

        //AppConnect
        AppConnectController.getInstance().viewStarted(getActivity(), "SesGridFragment");
        // Zero is treated as "no saved position", so an unscrolled list is left alone.
        if (selectedPosition != 0) {
            grid_view.setSelection(selectedPosition);
        }
        gridViewItemClick();
    }

}
