/*
 * Shows media items fetched from the service in a paged grid and opens a tapped item in
 * MedyaItemActivity. onCreate starts GetImages for page 1. Each run requests one page of 50000
 * records, builds a new list from the static image_list plus the parsed page, and binds a fresh
 * ImageAdapter on the UI thread while keeping the scroll position. When selectedFolderID is null,
 * a scroll listener fetches the next page once the grid sits exactly at its bottom and records
 * remain. The viewer gets image_list through MedyaModel, and its listener shows a message or,
 * after a delete, empties the list and fetches again.
 */
package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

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
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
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
public class ImageGridFragment extends Fragment {
    public static int gridViewPosition;
    /**
     * When true, a load replaces old_files with just the fetched page and resets the counters. It
     * defaults to false.
     */
    private boolean onRefreshState;
    private GridView grid_view;
    /**
     * onCreateView installs the paging scroll listener only while this is null.
     */
    public String selectedFolderID;
    public static int selectedPosition=0;
    public static int selectedFolderImagePosition=0;
    /**
     * Set from ToplamKayitSayisi in the first successful response. It stays 0 until then, which
     * blocks paging because no item count is below 0.
     */
    public int total_record;
    /**
     * Accumulates parsed pages. The GetImages constructor copies its size into prev_count.
     */
    public ArrayList<File_Folder> old_files;
    private MedyaModel.MedyaModelListener medyaModelListener;
    private Sneaker sneaker;
    /**
     * Request code passed to startActivityForResult for the media viewer.
     */
    public final int MEDYA_VIEWER_REQUEST=666;
    private String medyaShowAdres="";

//Yeni sayfalama için

    //Toplam sayfa sayısı
    public BigInteger total_page_numbers=null;
    //Sayfa sayısı
    public int page_count= 1;
    //ListView'de eklenen son elemana kadarki gösterilen item sayısı
    public int visible_items_count=0;
    /**
     * Page size used to compute each request's record range and total_page_numbers.
     */
    private int page_index_count=50000;
    private ArrayList<File_Folder> folder_image_list=new ArrayList<File_Folder>();

    /**
     * Static, and each load swaps in a new list rather than mutating this one. An adapter bound
     * earlier therefore keeps its own list until onPostExecute binds a new adapter.
     */
    public static ArrayList<File_Folder> image_list = new ArrayList<File_Folder>();
    /**
     * Static credentials, read in onCreate and embedded in every page request.
     */
    public static String wholeTicket;
    public static JSONObject divvy_drive_param=null;

    /**
     * Hands the whole image_list and the listener to the MedyaModel singleton, then starts
     * MedyaItemActivity with the tapped position as an extra. The position must therefore index
     * image_list as it is bound to the grid. The external-intent flag set here is reset by
     * Fragment_ImageFolders.onStart.
     */
    public void gridViewItemClick()
    {
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                MedyaModel.getInstance().setList(image_list,medyaModelListener);
                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
                Intent intentMedyaViewer = new Intent(getActivity(), MedyaItemActivity.class);
                intentMedyaViewer.putExtra("position",position);
                startActivityForResult(intentMedyaViewer,MEDYA_VIEWER_REQUEST);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.fab.hide();
        setHasOptionsMenu(true);
        // Clears entries left by an earlier instance, since each load starts from the current
        // contents of the static list.
        image_list.clear();
        wholeTicket = Ticket.getInstance(getActivity()).getWholeTicket();
        divvy_drive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();
        try {
            // page_count is 1 here, so the first request covers records 1 to 50000.
            new GetImages(page_count).execute();
        }catch (Exception ex){}

        // Called through MedyaModel when the viewer reports back. refreshList shows the message
        // with sneaker, which onCreateView creates. is_delete swaps in an empty list and fetches
        // page page_count into it.
        medyaModelListener = new MedyaModel.MedyaModelListener() {
            @Override
            public void onReturn(boolean refreshList,String message,boolean is_delete) {
                if (refreshList) {
                    sneaker.success(message);
                }

                if(is_delete)
                {
                    image_list=new ArrayList<File_Folder>();
                    new GetImages(page_count).execute();
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Initialize the menu
        menuInflater.inflate(R.menu.actionbarfordefault, menu);

        menu.clear();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_imagesofselectedfolder, container, false);
        sneaker = new Sneaker(getActivity());
        grid_view = (GridView) rootView.findViewById(R.id.gridview);

        MainActivity.fab.hide();
        if(selectedFolderID==null) {
            grid_view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Paging continues only while the grid holds fewer items than the reported
                    // total.
                    if (totalItemCount < total_record) {
                        // True once the last item is on screen; for example, first 40 plus 12
                        // visible reaches a total of 52.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            View lastChild = view.getChildAt(view.getChildCount() - 1);

                            if (lastChild != null) {
                                // Load the next page only once the list is scrolled to the very end
                                int distanceToEnd = (lastChild.getBottom() - (view.getHeight() + view.getScrollY()));
                                if (distanceToEnd == 0) {
                                    // BigInteger comparison that is true when page_count is at
                                    // most total_page_numbers. total_page_numbers is non-null
                                    // here, because total_record is non-zero only after the same
                                    // response has set both.
                                    if ((new BigInteger("" + page_count).compareTo(total_page_numbers) == -1) || (new BigInteger("" + page_count).compareTo(total_page_numbers)) == 0) {
                                        // page_count is advanced before the task is constructed,
                                        // so the request uses the next page's range.
                                        visible_items_count = visibleItemCount;
                                        page_count += 1;
                                        new GetImages(page_count).execute();
                                    }
                                }
                            }
                        }
                    }
                }

            });
        }

            return rootView;
    }

    /**
     * Each instance fetches one page, given its page number. It updates the shared image_list,
     * old_files, total_record and total_page_numbers from its background thread.
     */
    private class GetImages extends AsyncTask<String,Void,ArrayList<File_Folder>>
    {
        private String s_params="";
        private int page_number;
        private int prev_count;
        private String sessionID;
        private CircularProgress cp;

        public GetImages (int page_number) {
            this.page_number=page_number;
            // Snapshot of how many old_files existed before this load.
            if(old_files!=null)
                prev_count=old_files.size();

        }

        @Override
        protected void onPreExecute() {
            sessionID= UUID.randomUUID().toString();
            // Inclusive record range for the page: page 1 gives 1 to 50000, and page 2 gives 50001
            // to 100000.
            int start_count = 1+(page_index_count*(page_number-1));
            int end_count = page_index_count*(page_number);
            // divvy_drive_param is concatenated through its toString, and an empty ArrayList
            // renders as "[]". The fields are '~'-separated.
            s_params = wholeTicket +"~"+divvy_drive_param+"~0~"+start_count+"~"+end_count+"~"+String.valueOf(new ArrayList())+"~"+sessionID;
            cp = new CircularProgress(getActivity());
            if(!cp.isShowing())
             cp.ShowCircularProgress();

        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... params) {

            if(!s_params.equals("")) {
                String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getTumMultiMedyaGetir(), s_params);
                if (!response.equals("")) {
                    // Builds a new list and swaps the reference instead of appending in place, so
                    // the adapter the UI thread is using keeps its unchanged list while this
                    // thread works.
                    ArrayList<File_Folder> merged_list = new ArrayList<File_Folder>(image_list);
                    merged_list.addAll(ConvertTypes.getInstance().ParseJsonMedyaData2(response,sessionID));
                    image_list = merged_list;
                }

                if (image_list != null) {
                    if (image_list.size() > 0) {
                        // A refresh replaces old_files with this page alone and resets the
                        // counters. The first load initialises old_files with this page, and later
                        // loads append the current image_list to it.
                        if (onRefreshState == true) {
                            old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(response,sessionID);
                            prev_count = 0;
                            visible_items_count = 0;
                        } else if (old_files == null)
                            old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(response,sessionID);
                        else if ((onRefreshState == false) && (old_files != null)) {
                            if (image_list != null) {
                                if (image_list.size() > 0) {
                                    old_files.addAll(old_files.size(), image_list);
                                }
                            }
                        }

                        // The totals are read only from the first response that parses. A
                        // JSONException leaves total_page_numbers null, so the next load tries
                        // again.
                        if (total_page_numbers == null) {
                            try {
                                JSONObject json_data = new JSONObject(response);
                                total_record = json_data.getInt("ToplamKayitSayisi");
                                total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index_count);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
            }
            // Returns the shared list, but onPostExecute reads image_list directly.
            return  image_list;
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> result) {
            super.onPostExecute(result);
            // If the fragment was detached during the load, only the spinner is dismissed and the
            // grid is left untouched.
            if (getActivity() == null) {
                cp.DismissCircularProgress();
                return;
            }
            // The first visible position is saved before setAdapter resets the grid, then restored
            // so that adding a page does not jump back to the top.
            selectedPosition= grid_view.getFirstVisiblePosition();
            ImageAdapter adapt_images = new ImageAdapter(getActivity(), image_list);
            adapt_images.notifyDataSetChanged();
            grid_view.setAdapter(adapt_images);
            grid_view.setSelection(selectedPosition);

            if (grid_view == null)
                gridViewItemClick();

            cp.DismissCircularProgress();
        }
    }

    /**
     * Reports the view stop to AppConnectController under the name ImageGridFragment; onResume
     * makes the matching viewStarted call.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppConnectController.getInstance().viewStopped(getActivity(),"ImageGridFragment");

    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(getString(R.string.menu_pictures));

        MainActivity.fab.hide();

        AppConnectController.getInstance().viewStarted(getActivity(),"ImageGridFragment");

        // Restores the position saved by the last load when it is non-zero.
        if(selectedPosition!=0)
            grid_view.setSelection(selectedPosition);

        // The listener is reinstalled on each resume. grid_view exists by now because onCreateView
        // runs before onResume.
        gridViewItemClick();
    }

}
