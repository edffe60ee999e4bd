/*
 * Loads the user's videos from the web service in pages of 100 and shows them in a grid of
 * thumbnails. GetVideos builds the range for one page, appends the parsed result to the static
 * video_list and rebuilds the grid adapter from that list. A scroll listener asks for the next
 * page when the grid's last row touches its bottom edge and the total count says more records
 * exist. Tapping a cell hands that single video to MedyaModel and opens MedyaItemActivity, whose
 * listener can trigger a reload from page one.
 */
package com.miralix.android.divvydrive.Videolar_Sayfasi;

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
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.ImageAdapter;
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
// The fragment of videos page
public class VideoGridFragment extends Fragment {
    // These are page variables
    private GridView grid_view;
    /**
     * Request code passed with the MedyaItemActivity launch.
     */
    public final int MEDYA_VIEWER_REQUEST=666;
    /**
     * Static, so it outlives the fragment; onCreate clears it to stop a previous visit's videos
     * from carrying over.
     */
    public static ArrayList<File_Folder> video_list = new ArrayList<File_Folder>();
    private String medyaShowAdres = "";
    public static int selectedPosition=0;
    private boolean onRefreshState;
    public ArrayList<File_Folder> old_files;
    public static int gridViewPosition;
    private MedyaModel.MedyaModelListener medyaModelListener;

    public static String wholeTicket;
    public static JSONObject divvy_drive_param = null;
    private String selectedFolderID;
    public static int selectedFolderImagePosition=0;

    /**
     * Stays null until the first non-empty response gives a record count; it is computed only
     * once.
     */
    public BigInteger total_page_numbers=null;
    public int total_record;
    // page number to be retrieved
    public int page_count=1;
    public int visible_items_count=0;
    private boolean is_loading=false;
    // page up limit.
    private int page_index_count=100;

    private Sneaker sneaker;
    // is called when any item of grid cell is clicked.
    public void gridViewItemClick() {

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the tapped video goes to the viewer, so it opens at position 0 of a
                // one-item list.
                ArrayList<File_Folder> files = new ArrayList<>();
                files.add(video_list.get(position));
                MedyaModel.getInstance().setList(files, medyaModelListener);
                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
                Intent i = new Intent(getActivity(), MedyaItemActivity.class);
                i.putExtra("position", 0);
                startActivityForResult  (i, MEDYA_VIEWER_REQUEST);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The first page load starts here, before the view exists; onPostExecute uses grid_view,
        // so it relies on onCreateView having run by then. Errors while starting the task are
        // swallowed.
        video_list.clear();
        wholeTicket = Ticket.getInstance(getActivity()).getWholeTicket();
        divvy_drive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

        try {
            GetVideos getVideos = new GetVideos((page_count));
            getVideos.execute();
        }
        catch (Exception e){

        }


        medyaModelListener = new MedyaModel.MedyaModelListener() {
            @Override
            public void onReturn(boolean success, String message, boolean reload) {

                if (success){
                    sneaker.success(message);
                }

                // On reload the list is replaced rather than cleared, and paging starts again from
                // the first page.
                if (reload){
                    video_list = new ArrayList<File_Folder>();
                    page_count = 1;
                    GetVideos getFiles = new GetVideos(page_count);
                    getFiles.execute();
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater inflater) {
        // The inherited menu is cleared and the default action bar menu inflated, with search and
        // add-folder hidden for this page.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(m);
        m.clear();
        inflater.inflate(R.menu.actionbarfordefault, m);
        MenuItem mItem = m.findItem(R.id.search);
        if (mItem!=null) {
            mItem.setVisible(false);
        }
        MenuItem mItem1 = m.findItem(R.id.add_folder_item_id);
        if (mItem1!=null) {
            mItem1.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View objectview = inflater.inflate(R.layout.fragment_videosofselectedfolder, container, false);
        sneaker = new Sneaker(getActivity());

        grid_view = (GridView) objectview.findViewById(R.id.gridview);
        // Paging on scroll is wired only while selectedFolderID is null.
        if(selectedFolderID==null) {
            grid_view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only reacts when fewer items are shown than the server reported and the last
                    // visible item reaches the end of the list.
                    if ( totalItemCount < total_record && firstVisibleItem + visibleItemCount >= totalItemCount )
                    {
                        View v = view.getChildAt(view.getChildCount() - 1);
                        if (v == null) {
                            return;
                        }
                        int bottem = v.getBottom();

                        int gridHeight = view.getHeight();

                        int scroll = view.getScrollY();
                        int total = scroll + gridHeight;

                        // Loads the next page only when the last child's bottom equals the scroll
                        // offset plus grid height (exactly at the bottom), no request is running,
                        // and page_count is not above the total; e.g. page_count 2 and total 3
                        // requests page 3.
                        if (bottem - total == 0 && !is_loading && (new BigInteger("" + page_count).compareTo(total_page_numbers) == -1
                                || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0)) {
                            // Kept for the refresh path, which resets it to 0.
                            visible_items_count = visibleItemCount;
                            page_count++;
                            GetVideos getVideos = new GetVideos(page_count);
                            getVideos.execute();
                        }
                    }

                }
            });
        }
        return objectview;
    }



    @Override
    public void onPause() {
        super.onPause();
        // Paired with the viewStarted call in onResume under the same view name.
        AppConnectController.getInstance().viewStopped(VideoGridFragment.this.getActivity(),"VideoGridFragment");

    }

    private ArrayList<File_Folder> folder_image_list = new ArrayList<>();

    private class GetVideos extends AsyncTask<String, Void, ArrayList<File_Folder>> {

        private String s_params = "";
        private int page_number=0;
        private String sessionID;
        private int prev_count;
        private CircularProgress cp;

        /**
         * prev_count records how many old files existed before this request.
         */
        public GetVideos( int page_number) {
            this.page_number=page_number;
            if(old_files!=null)
                prev_count = old_files.size();
        }

        @Override
        protected void onPreExecute() {
            sessionID= UUID.randomUUID().toString();
            // Page 3 gives startIndex 201 and endIndex 300.
            int startIndex=(page_index_count*(page_number-1))+1;
            int endIndex=page_index_count*page_number;
            // Fields are joined with "~": ticket, drive parameters, the literal 1, start and end
            // index, the folder list as text (an empty list prints as "[]") and a fresh session
            // id.
            s_params =wholeTicket + "~" + divvy_drive_param + "~" +1 + "~"+startIndex+"~"+endIndex+"~"+String.valueOf(folder_image_list)+"~"+sessionID;
            // Set before the request so the scroll listener cannot start an overlapping page load.
            is_loading=true;
            cp = new CircularProgress(getActivity());
            if(!cp.isShowing())
                cp.ShowCircularProgress();
        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... params) {
            if (s_params.equals(""))
                return video_list;

            String res = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getTumMultiMedyaGetir(), s_params);
            // Each result is appended to a copy of the shared list, so pages accumulate and the
            // shown adapter's list is not changed here; a reload relies on the list being
            // replaced beforehand.
            ArrayList<File_Folder> merged_list = new ArrayList<>(video_list);
            // The same session id is passed to the parser that was sent with the request.
            merged_list.addAll(ConvertTypes.getInstance().ParseJsonMedyaData2(res,sessionID));
            video_list = merged_list;

            if (video_list != null && video_list.size() > 0) {
                if(onRefreshState){
                    old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(res, sessionID);
                    prev_count=0;
                    visible_items_count=0;

                }else if(old_files==null){
                    old_files = ConvertTypes.getInstance().ParseJsonMedyaData2(res, sessionID);

                } else if(!onRefreshState && old_files!=null && video_list!=null && video_list.size()>0){
                    old_files.addAll(old_files.size(),video_list);
                }

                if(total_page_numbers ==null){
                      JSONObject jObject = null;
                      try {
                          jObject = new JSONObject(res);
                          // The count comes from the "ToplamKayitSayisi" key; if parsing fails the
                          // total stays null and the count keeps its previous value.
                          total_record = jObject.getInt("ToplamKayitSayisi");
                          total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger(""+total_record), page_index_count);
                      } catch (JSONException e) {
                      }
                  }
              }
            return video_list;
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> files) {
            super.onPostExecute(files);
            is_loading=false;
            // The fragment has left its activity, so only the progress indicator is closed.
            if (getActivity() == null) {
                cp.DismissCircularProgress();
                return;
            }

            // The first visible position is saved and restored after the new adapter is set, so
            // appending a page does not jump the grid back to the top.
            selectedPosition = grid_view.getFirstVisiblePosition();
            // A new adapter is built over the whole accumulated list each time a page arrives.
            BaseAdapter adapter = new ImageAdapter(getActivity(), video_list);

            adapter.notifyDataSetChanged();
            grid_view.setAdapter(adapter);
            grid_view.setSelection(selectedPosition);
            if(grid_view ==null)
                gridViewItemClick();

            cp.DismissCircularProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.fab.hide();
        getActivity().setTitle(getString(R.string.menu_videos));
        AppConnectController.getInstance().viewStarted(VideoGridFragment.this.getActivity(),"VideoGridFragment");
        // Rebuilt from the static list on every resume so returning from the viewer shows the
        // current data.
        BaseAdapter adapter = new ImageAdapter(getActivity(), video_list);

        adapter.notifyDataSetChanged();
        grid_view.setAdapter(adapter);

        if (selectedPosition != 0) {
            grid_view.setSelection(selectedPosition);
        }

        // The click listener is attached here, on each resume, after the adapter is set.
        gridViewItemClick();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MainActivity.fab.hide();
    }

}
