/*
 * Shows a paged grid of media items fetched from a web service and opens a tapped item in
 * MedyaItemActivity. GetAllMedia requests one 100-item range per page, appends the parsed items to
 * the static file_list and rebuilds the grid adapter when it finishes. Scrolling to the very
 * bottom asks for the next page while page_count does not pass total_page_numbers, which the first
 * non-empty response sets. The toolbar search filters file_list into search_list, and grid_list
 * holds whatever the grid currently shows, so taps index into it.
 */
package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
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

public class MedyalarFragment extends Fragment {
    /**
     * Only checked for null: when null, onCreateView installs the scroll listener that loads
     * further pages.
     */
    public String selectedFolderID;
    private GridView grid_view;
    /**
     * Static; null means no active search, which makes getData return file_list instead.
     */
    public static ArrayList<File_Folder> search_list;
    /**
     * Static first visible grid position, saved before each adapter rebuild and restored in
     * onResume when it is not 0.
     */
    public static int selectedPosition = 0;
    public static JSONObject divvy_drive_param = null;
    public static String wholeTicket;
    private Sneaker sneaker;
    private EditText search_et_s;
    private SearchView searchView;
    private MedyalarAdapter medyalarAdapter;
    public static int gridViewPosition;
    /**
     * Static, so it outlives a fragment instance; onCreate clears it and every completed fetch
     * appends to it.
     */
    public static ArrayList<File_Folder> file_list = new ArrayList<>();
    /**
     * The list bound to the current adapter; item clicks read from it by grid position, so it must
     * be reassigned whenever the adapter is.
     */
    private ArrayList<File_Folder> grid_list;
    /**
     * Set from ToplamKayitSayisi on the first non-empty response; paging stops once the grid holds
     * this many items.
     */
    public int total_record;
    public ArrayList<File_Folder> old_files;
    private boolean onRefreshState;
    private MedyaModel.MedyaModelListener medyaModelListener;
    public static int selectedFolderImagePosition = 0;
    /**
     * Request code that onActivityResult matches to recognise a return from MedyaItemActivity.
     */
    public final int MEDYA_VIEWER_REQUEST = 666;
    private String medyaShowAdres = "";
    /**
     * Null until the first non-empty response is parsed, then fixed for later pages.
     */
    public BigInteger total_page_numbers = null;
    /**
     * 1-based number of the last page requested.
     */
    public int page_count = 1;
    public int visible_items_count = 0;
    /**
     * Page size: page n covers items 100*(n-1)+1 through 100*n.
     */
    private int page_index_count = 100;

    public MedyalarFragment() {

    }

    /**
     * Gives the root view focus and a key listener; returning false leaves every key event
     * unconsumed, so default handling still applies.
     */
    public void backAction() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                return ret;
            }
        });
    }

    /**
     * Both sides go through trCharReplace before the substring test, and the scan always runs over
     * the full file_list, keeping its order.
     */
    public ArrayList<File_Folder> filter(String charText) {
        ArrayList<File_Folder> list = new ArrayList<File_Folder>();
        Functions fns = Functions.getInstance(getActivity());
        for (File_Folder file : file_list) {
            if (fns.trCharReplace(file.getAdi()).contains(fns.trCharReplace(charText))) {

                list.add(file);
            }
        }
        return list;
    }

    public ArrayList<File_Folder> getData() {
        if (search_list == null) {
            return file_list;
        } else {
            return search_list;
        }
    }

    public void gridViewItemClick() {
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Functions fns = Functions.getInstance(getActivity());
                // The tapped item is read from the list the grid shows, by grid position.
                String medyaTuru = fns.getMedyaTuru(grid_list.get(position).getDosyaTuru());
                // Video and audio open alone, as a one-item list at position 0. Other media open
                // inside the whole shown list, starting at the tapped position.
                if (medyaTuru.equals("Video") || medyaTuru.equals("Ses")) {
                    // Video and audio are handed over as a one-item list, which is why position 0
                    // is sent.
                    ArrayList<File_Folder> file = new ArrayList<>();
                    file.add(grid_list.get(position));

                    MedyaModel.getInstance().setList(file);
                    CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);

                    Intent intent = new Intent(getActivity(), MedyaItemActivity.class);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, MEDYA_VIEWER_REQUEST);

                } else {

                    // The shown list itself is handed over, so the grid position is also the index
                    // into the viewer's list.
                    MedyaModel.getInstance().setList(grid_list);

                    Intent intent = new Intent(getActivity(), MedyaItemActivity.class);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, MEDYA_VIEWER_REQUEST);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads; page_count goes back to 1 so the fetch starts again from the
        // first range.
        if (requestCode == MEDYA_VIEWER_REQUEST && resultCode == Activity.RESULT_OK) {
            file_list = new ArrayList<>();
            search_list = new ArrayList<>();
            page_count = 1;
            new GetAllMedia(page_count).execute();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Clears entries a previous instance left in the static list before the first fetch
        // appends.
        file_list.clear();

        // Runs before onCreateView, so its listeners must not touch grid_view until the user acts.
        searchForToolbar();

        getActivity().getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);
        // Ticket and parameter object must be set before GetAllMedia's onPreExecute joins them
        // into the request.
        wholeTicket = Ticket.getInstance(getActivity()).getWholeTicket();
        divvy_drive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

        try {
            new GetAllMedia(page_count).execute();
        } catch (Exception ex) {

        }

        medyaModelListener = new MedyaModel.MedyaModelListener() {
            @Override
            public void onReturn(boolean status, String msg, boolean isChanged) {
                if (status) {
                    sneaker.success(msg);
                }

                // Lists are replaced with empty ones but page_count is kept, so the fetch asks for
                // the current page range.
                if (isChanged) {
                    search_list = new ArrayList<>();
                    file_list = new ArrayList<>();
                    new GetAllMedia(page_count).execute();
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbarfordefault, menu);
        // clear() empties the menu right after inflating it, so the fragment contributes no items
        // of its own.
        menu.clear();
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }
        MenuItem add_folder_item_id = menu.findItem(R.id.add_folder_item_id);
        if (add_folder_item_id != null) {
            add_folder_item_id.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_imagesofselectedfolder,
                container, false);
        sneaker = new Sneaker(getActivity());
        grid_view = v.findViewById(R.id.gridview);

        if (selectedFolderID == null) {
            grid_view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // load the next page once the last item is scrolled fully into view
                    if (totalItemCount < total_record) {
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            View lastChild = absListView.getChildAt(absListView.getChildCount() - 1);
                            if (lastChild != null) {
                                // True only when the last child's bottom edge sits exactly at the
                                // visible bottom of the grid.
                                if ((lastChild.getBottom() - (absListView.getHeight() + absListView.getScrollY())) == 0) {
                                    // Same as page_count <= total_page_numbers; with 3 pages and
                                    // page_count 2, page 3 (items 201 to 300) is requested, and
                                    // once 250 of 250 records are loaded the outer check stops
                                    // further calls.
                                    if (new BigInteger("" + page_count).compareTo(total_page_numbers) < 0 || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0) {
                                        visible_items_count = visibleItemCount;
                                        page_count++;
                                        new GetAllMedia(page_count).execute();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }
            });
        }
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with viewStarted in onResume under the same view name.
        AppConnectController.getInstance().viewStopped(getActivity(), "MedyalarFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.fab.hide();
        getActivity().setTitle(getString(R.string.menu_pictures));
        AppConnectController.getInstance().viewStarted(getActivity(), "MedyalarFragment");
        // Restores the position saved in onPostExecute; 0 is skipped because that is already the
        // top.
        if (selectedPosition != 0) {
            grid_view.setSelection(selectedPosition);
        }

        // Listeners are attached again on each resume, replacing the previous ones.
        gridViewItemClick();
        backAction();

        searchView.clearFocus();
    }

    public void searchForToolbar() {

        // Uses static toolbar views from MainActivity, which must already exist when onCreate
        // runs.
        searchView = MainActivity.toolbar_searchview;
        searchView.clearFocus();
        View v = MainActivity.toolbar_search;
        View filter_iv = v.findViewById(R.id.filter_iv);
        filter_iv.setVisibility(View.GONE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Reads the query from the view; an empty query leaves the grid unchanged.
                CharSequence cs = searchView.getQuery();
                if (cs.length() > 0) {
                    try {
                        search_list = filter(cs.toString());
                        grid_list = getData();
                        medyalarAdapter = new MedyalarAdapter(getActivity(), grid_list);
                        medyalarAdapter.notifyDataSetChanged();
                        grid_view.setAdapter(medyalarAdapter);
                    } catch (Exception ex) {
                        Log.i("", ex.toString());
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        search_et_s = searchView.findViewById(R.id.search_src_text);

        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting an empty query does nothing in onQueryTextSubmit, because its length
                // is 0.
                searchView.setQuery("", true);
                Functions.getInstance(getActivity()).HideKeyboard();
                // With search_list null, getData returns the full file_list for the new adapter.
                search_list = null;
                grid_list = getData();
                medyalarAdapter = new MedyalarAdapter(getActivity(), grid_list);
                medyalarAdapter.notifyDataSetChanged();
                grid_view.setAdapter(medyalarAdapter);
            }
        });
    }

    /**
     * Fetches one page on a background thread; onPreExecute and onPostExecute run on the UI thread
     * around it.
     */
    private class GetAllMedia extends AsyncTask<String, Void, ArrayList<File_Folder>> {
        private CircularProgress cp;
        private String sessionID;
        private String s_params = "";
        private int page_number;
        private int prev_count;

        public GetAllMedia(int page_number) {
            this.page_number = page_number;

            if (old_files != null) {
                prev_count = old_files.size();
            }
        }

        @Override
        protected void onPreExecute() {
            // A fresh id for each request, sent as the last field and passed to the parser with
            // the response.
            sessionID = UUID.randomUUID().toString();

            // For page_number 3 this gives first_number 201 and last_number 300.
            int last_number = page_index_count * page_number;
            int first_number = (1 + page_index_count * (page_number - 1));

            // Fields joined by '~': ticket, parameter JSON text, the literal 4, first and last
            // index, "[]" from the empty list, and the session id.
            s_params = wholeTicket + "~" +
                    divvy_drive_param + "~" + "4~" +
                    first_number + "~" +
                    last_number + "~" + String.valueOf(new ArrayList<Integer>()) + "~" +
                    sessionID;

            // A new progress indicator per request, dismissed in onPostExecute.
            cp = new CircularProgress(getActivity());

            if (!cp.isShowing()) {
                cp.ShowCircularProgress();
            }
        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... strings) {

            if (!s_params.equals("")) {
                String resss = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getTumMultiMedyaGetir(), s_params);

                Log.i("ressss", resss);

                // Parsed items are appended, so file_list grows page by page; a blank response
                // adds nothing.
                if (!resss.equals(""))
                    file_list.addAll(ConvertTypes.getInstance().ParseJsonMedyaData2(resss, sessionID));
                {
                    if (file_list != null && file_list.size() > 0) {
                        if (onRefreshState) {
                            old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(resss, sessionID);
                            prev_count = 0;
                            visible_items_count = 0;
                        } else {
                            if (old_files == null) {
                                old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(resss, sessionID);
                            } else {
                                if (!onRefreshState && old_files != null) {
                                    if (file_list != null && file_list.size() > 0) {
                                        old_files.addAll(old_files.size(), file_list);
                                    }
                                }
                            }
                        }
                        // Page total is computed only once; if the JSON lacks the count it stays
                        // null and the next response tries again.
                        if (total_page_numbers == null) {
                            try {
                                JSONObject obj = new JSONObject(resss);
                                total_record = obj.getInt("ToplamKayitSayisi");
                                total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index_count);
                            } catch (JSONException ex) {

                            }
                        }
                    }
                }
            }

            // Returns the shared static list; onPostExecute binds file_list directly.
            return file_list;
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> result) {
            super.onPostExecute(result);

            // setAdapter resets scrolling, so the first visible position is saved here and
            // restored after the rebuild.
            selectedPosition = grid_view.getFirstVisiblePosition();

            // The grid always shows the full file_list after a fetch, even if a search was active
            // before.
            grid_list = file_list;
            medyalarAdapter = new MedyalarAdapter(getActivity(), file_list);
            medyalarAdapter.notifyDataSetChanged();
            grid_view.setAdapter(medyalarAdapter);
            grid_view.setSelection(selectedPosition);

            cp.DismissCircularProgress();
        }
    }
}
