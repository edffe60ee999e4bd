/*
 * Shows the user's recycle bin. It loads deleted files and folders page by page from a web service
 * into a RecyclerView, and lets the user sort them, restore or permanently delete single entries,
 * or empty the whole bin. Each server call runs in an AsyncTask: doInBackground builds a
 * "~"-joined parameter string from the ticket values read in onCreate, and onPostExecute updates
 * the shared deleted_files list, the adapter, the progress indicator and the delete icon in the
 * menu. Loading starts with page 1 in onViewCreated. Later pages are requested by the scroll
 * listener only while the server's total record count is above the number of loaded rows. Row
 * actions carry an adapter position, and each task reads deleted_files at that position both in
 * the background and after the reply, so the list must not shift between those two steps.
 */
package com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.DosyaListesiSiralamaAlani;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.SiralamaTipi;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.Sort;
import com.miralix.android.divvydrive.WebRequest;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SilinenDosyalarListesi extends Fragment {

    /**
     * Progress indicator shared by the list loaders and the restore tasks. The empty-bin task and
     * the file-delete task each create their own indicator instead.
     */
    private CircularProgress cp;
    private CopKutusuAdapter copKutusuAdapter;
    private RecyclerView recyclerView;
    /**
     * Last page number requested. onViewCreated resets it to 1 when a list already exists, and the
     * scroll listener advances it.
     */
    public int page_count = 1;
    /**
     * Filled once, from the first response that carries totals. While it is non-null, later loads
     * skip reading totals, including loads started by a new sort.
     */
    public BigInteger total_page_numbers = null;
    private GridLayoutManager gridLayoutManager;
    private View view;
    private EndlessRecyclerViewScrollListener scrollListener;
    private CopKutusuAdapter.CopKutusuListener listener;
    /**
     * When true, a load drops the page it fetched instead of merging it into deleted_files, and it
     * zeroes visible_items_count.
     */
    boolean onRefreshState;
    /**
     * Set to the fragment's context each time onViewCreated runs.
     */
    public static Context context;
    String wholeTicket;
    JSONObject myDivvyDriveParam;
    private RelativeLayout sirala;
    private TextView sirala_tw;
    /**
     * Id of the chosen sort popup item, from 0 to 7. Sort.getSortBy maps it to a field string and
     * a direction string.
     */
    public static int sort_by;
    /**
     * The default sort is by name, A to Z. These two strings go out as the fifth and sixth request
     * parameters.
     */
    private String dosyaListesiSiralamaAlani = DosyaListesiSiralamaAlani.Adi.toString();
    private String siralamaTipi = SiralamaTipi.AZ.toString();
    /**
     * Sum of the file and folder counts from the first response. While it stays null, onLoadMore
     * never requests another page.
     */
    public BigInteger total_record;
    public int visible_items_count;

    //------Silinen Dosyalar için--------//

    public ArrayList<File_Folder> deleted_files;
    /**
     * Centered dialog without a title, built in onCreate and dismissed at the end of each list
     * load.
     */
    Dialog notification_dialog;
    /**
     * Static flag set to true whenever this fragment inflates its view.
     */
    public static boolean root_deleted_fragment;
    private Sneaker sneaker;
    /**
     * Captured in onCreateOptionsMenu. isDeletedFiles dereferences it, so that method must run
     * only after the options menu exists.
     */
    private Menu fragmentMenu;

    /**
     * Keys read from each element of the "DosyaListesi" array in ParseJsonForSilinenDosyalar.
     */
    private static final String TAG_DosyaninOlusturulmaTarihi = "Tarih";
    private static final String TAG_Boyut = "Boyut";
    private static final String TAG_ThumbnailYolu = "ThumbnailYolu";
    private static final String TAG_DosyaTuru = "DosyaTuru";
    private static final String TAG_IDForFile = "ID";
    private static final String TAG_DosyaAdi= "DosyaAdi";
    private static final String TAG_KlasorRef= "KlasorRef";

    /**
     * Turns a response into File objects. A null input gives an empty list. Malformed JSON, a
     * missing "DosyaListesi" array or any missing key in any element returns null, so one bad
     * element drops the whole page.
     */
    private ArrayList<File> ParseJsonForSilinenDosyalar(String Json_Data){
        ArrayList<File> files = new ArrayList<>();
        JSONArray JSON_FILE_ARRAY;

        if (Json_Data != null) {

            try {
                // Create JSONObject from the JSON response string
                JSONObject jsonObject = new JSONObject(Json_Data);
                JSON_FILE_ARRAY = jsonObject.getJSONArray("DosyaListesi");

                // Creating file List from bunch of json objects.
                for (int i = 0; i < JSON_FILE_ARRAY.length(); i++) {

                    JSONObject jsonFile = JSON_FILE_ARRAY.getJSONObject(i);
                    File mFile = new File();

                    mFile.setBoyut(jsonFile.getString(TAG_Boyut));
                    mFile.setAdi(jsonFile.getString(TAG_DosyaAdi));
                    mFile.setDosyaTuru(jsonFile.getString(TAG_DosyaTuru));
                    mFile.setFileID(jsonFile.getString(TAG_IDForFile));
                    mFile.setKlasorRef(jsonFile.getString(TAG_KlasorRef));
                    // The raw date string is passed through the shared date formatter before it is
                    // stored.
                    mFile.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(jsonFile.getString(TAG_DosyaninOlusturulmaTarihi)));
                    mFile.setThumbnailYolu(jsonFile.getString(TAG_ThumbnailYolu));
                    files.add(mFile);
                }

            } catch (JSONException e) {
                Log.e("MYAPP", "unexpected JSON exception", e);
                return null;
            }
        }
        return files;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        root_deleted_fragment = true;
        view = inflater.inflate(R.layout.fragment_silinendosyalar, container, false);
        sneaker = new Sneaker(getActivity());

        // The empty-folder logo is shown only when the domain resource equals one of the two
        // values listed; every other domain hides it.
        if (getString(R.string.domain).equals("customer-one.example") || getString(R.string.domain).equals("customer-two.example")) {
            view.findViewById(R.id.logo_empty_folder).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.logo_empty_folder).setVisibility(View.GONE);
        }

        // Each view-mode icon hides itself, rotates the other icon into view and flips the column
        // count. switchLayout calls copKutusuAdapter, so a tap before the first load has finished
        // meets a null adapter.
        view.findViewById(R.id.grid_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                Animation rotate_clockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
                Fragment_SilinenDosyalarListesi.this.view.findViewById(R.id.list_view_icon).startAnimation(rotate_clockwise);
                Fragment_SilinenDosyalarListesi.this.view.findViewById(R.id.list_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });

        view.findViewById(R.id.list_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                Animation rotate_clockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
                Fragment_SilinenDosyalarListesi.this.view.findViewById(R.id.grid_view_icon).startAnimation(rotate_clockwise);
                Fragment_SilinenDosyalarListesi.this.view.findViewById(R.id.grid_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Starts as a list with one column; switchLayout toggles between one and two columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The scroll listener is built here and attached to the RecyclerView below.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // compareTo returns 1 only when total_record is larger, so with 120 records and 50
                // rows loaded another page is fetched, and with 50 of 50 it is not.
                if (total_record != null && total_record.compareTo(new BigInteger("" + totalItemsCount)) == 1){

                    // The listener counts the pages it asked for from 1, and page 1 is the first
                    // load, so the next page is one past it.
                    page_count = page + 1;
                    // When page_count is 2, the request asks for items 51 to 100.
                    new Get_Deleted_Files_List(page_count).execute();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Adapter callbacks: the detail button opens the restore/delete popup, and a plain row tap
        // does nothing.
        listener = new CopKutusuAdapter.CopKutusuListener() {
            @Override
            public void onDetailButtonItemClick(ImageView detailButton, final int position) {
                initPopupMenu(detailButton, position);
            }

            @Override
            public void onItemClick(int position) {

            }
        };

        sirala = (RelativeLayout) view.findViewById(R.id.sirala);
        sirala_tw = (TextView) view.findViewById(R.id.textview1);
        sirala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);

                PopupMenu popup = new PopupMenu(ctw, sirala);
                // Each item id also sets its order and becomes sort_by, so ids 0 to 7 must match
                // the cases that Sort.getSortBy knows.
                popup.getMenu().add(0, 0, 0, getString(R.string.keychain_sort_by_name_az));
                popup.getMenu().add(0, 1, 1, getString(R.string.keychain_sort_by_name_za));
                popup.getMenu().add(0, 2, 2, getString(R.string.keychain_sort_by_size_az));
                popup.getMenu().add(0, 3, 3, getString(R.string.keychain_sort_by_size_za));
                popup.getMenu().add(0, 4, 4, getString(R.string.keychain_sort_by_type_az));
                popup.getMenu().add(0, 5, 5, getString(R.string.keychain_sort_by_type_za));
                popup.getMenu().add(0, 6, 6, getString(R.string.keychain_sort_old_by_name));
                popup.getMenu().add(0, 7, 7, getString(R.string.keychain_sort_new_by_name));

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        sort_by = item.getItemId();
                        sirala_tw.setText(item.getTitle());
                        // getSortBy returns two strings: index 0 is the sort field and index 1 the
                        // direction.
                        dosyaListesiSiralamaAlani = Sort.getInstance().getSortBy(sort_by)[0];
                        siralamaTipi = Sort.getInstance().getSortBy(sort_by)[1];

                        // The list object is emptied rather than replaced, so the reload of page 1
                        // appends into it and the existing adapter takes the dataChanged path.
                        if (deleted_files != null) deleted_files.clear();
                        new Get_Deleted_Files_List(1).execute();
                        return true;
                    }
                });

                popup.show();
            }
        });

        return view;
    }

    /**
     * Has no body, so the call in onViewCreated has no effect.
     */
    public void ScrollHitsBottom(){
    }

    /**
     * Shows the empty-bin view and hides the list when there are no entries. When entries exist it
     * changes neither view.
     */
    public void geriDonusumKutusuKontrol(){
        if(deleted_files == null || deleted_files.size() == 0)
        {
            view.findViewById(R.id.emptyTrash).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the date one calendar month back, formatted as dd-MM-yyyy. Calendar clamps the day,
     * so the 31st becomes the last day of a shorter previous month.
     */
    public String getOneMonthAgoDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String oneMonthAgoDate = format.format(calendar.getTime());

        return oneMonthAgoDate;
    }

    /**
     * After the span count changes, every row is marked changed so that it rebinds for the new
     * column layout.
     */
    private void switchLayout() {
        if (gridLayoutManager.getSpanCount() == 1) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(1);
        }
        copKutusuAdapter.notifyItemRangeChanged(0, copKutusuAdapter.getItemCount());
    }

    private void switchIcon(MenuItem item) {
    }

    /**
     * Empties the whole recycle bin through one server call. It runs when the user confirms the
     * delete menu item.
     */
    public class GeriDonusumKutusunuBosalt extends AsyncTask<String,Integer,String> {

        /**
         * Shadows the fragment's cp, so this task's indicator is shown and dismissed on its own.
         */
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(Fragment_SilinenDosyalarListesi.this.getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            String webResponse;

            // Parameters are ticket, drive parameter, user id and the device language in upper
            // case; for example "tr" becomes "TR".
            String repoName_WebMethod = wholeTicket + "~" + myDivvyDriveParam + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            webResponse = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGeriDonusumKutusunuBosalt(), repoName_WebMethod);

            return webResponse;
        }
        @Override
        protected void onPostExecute(String result) {

            boolean sonuc = false;
            String mesaj = null;

            // A null or empty reply shows no message, but the empty-view check, the dismissal and
            // the icon update below still run.
            if(result != null) {
                if (!result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If parsing fails, sonuc stays false and the error branch shows whatever
                        // mesaj holds, which may be null.
                        sonuc = jsonObject.getBoolean("Sonuc");
                        mesaj = jsonObject.getString("Mesaj");
                    } catch (JSONException e) {
                    }


                    if (sonuc) {
                        sneaker.success(getString(R.string.clear_trash_bin));
                        // A fresh empty list replaces the old one. geriDonusumKutusuKontrol and
                        // isDeletedFiles then switch to the empty view and grey out the delete
                        // icon.
                        deleted_files = new ArrayList<>();
                        copKutusuAdapter.dataChanged(deleted_files);
                    } else {
                        sneaker.error(mesaj);
                    }
                }
            }
            geriDonusumKutusuKontrol();
            cp.DismissCircularProgress();
            isDeletedFiles();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so that the list loader's onPreExecute can call isShowing on it.
        cp = new CircularProgress(getContext());

        //region == Init Loading Controller ==
        notification_dialog = new Dialog(getContext());

        notification_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        notification_dialog.setContentView(R.layout.back_load_deleted_warn_layout);
        notification_dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        //endregion

        wholeTicket = Ticket.getInstance(getActivity()).getWholeTicket();
        myDivvyDriveParam = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();
        // Without this call onCreateOptionsMenu would not run, fragmentMenu would stay null and
        // isDeletedFiles would fail.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host's top items are hidden first, then the bin's own menu with the delete item is
        // added.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.cop_kutusu_menu, menu);
        fragmentMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
        When click on the Eraser(Clear) icon.
        */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the delete item is handled here. It asks for confirmation first, and only the
        // positive button starts emptying the bin.
        if (id != R.id.delete) {
            return super.onOptionsItemSelected(item);
        }

        Functions.getInstance(getActivity()).alertDialog(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.warning_title),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.is_clear_trash_bin),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort),
                new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog alertDialog) {
                        try {
                            // An exception while starting the task is only logged, and the dialog
                            // then stays open.
                            new Fragment_SilinenDosyalarListesi.GeriDonusumKutusunuBosalt().execute();
                            alertDialog.dismiss();
                        }catch (Exception ex){
                            Log.i("", ex.toString());
                        }
                    }

                    @Override
                    public void negativeListener(Dialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });

        return true;
    }

    /**
     * Greys out and disables the delete icon when the bin is empty; with entries present it leaves
     * the item as it is. mutate gives this icon its own drawable state, so the tint does not
     * spread to other users of the same drawable.
     */
    public void isDeletedFiles(){
        if(deleted_files == null || deleted_files.size() == 0){
            Drawable add_new = getResources().getDrawable(R.drawable.trash_bin_icon);
            add_new.mutate().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            fragmentMenu.findItem(R.id.delete).setIcon(add_new);

            fragmentMenu.findItem(R.id.delete).setEnabled(false);
        }
    }

    /** A restore that the server did not confirm: the error is shown and the row stays. */
    private void restoreFailed() {
        sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.technic_problem_please_try_again));
        // This is the fragment's shared cp, which the restore tasks showed in onPreExecute.
        if (cp.isShowing())
            cp.DismissCircularProgress();
        isDeletedFiles();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        ScrollHitsBottom();

        try{
            // When the view is recreated with a list already loaded, the list is emptied and
            // paging restarts at page 1 before the first request goes out.
            if (deleted_files != null) {
                deleted_files.clear();
                page_count = 1;
            }
            new Fragment_SilinenDosyalarListesi.Get_Deleted_Files_List(page_count).execute();
        }catch (Exception ex){
            Log.i("", ex.toString());
        }


    }

    /**
     * Builds the row menu. Clicks are routed by comparing item titles with the string resources,
     * and an empty DosyaTuru marks the entry as a folder.
     */
    public void initPopupMenu(ImageView detail_button, final int position) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);

        PopupMenu popup = new PopupMenu(ctw, detail_button);

        popup.getMenu().add(getString(R.string.restore));

        popup.getMenu().add(getString(R.string.file_permanent_delete));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Restore picks the folder or file endpoint. Both tasks use the position captured
                // when the menu was opened.
                if (item.getTitle().equals(getString(R.string.restore))) {
                        if(deleted_files.get(position).getDosyaTuru().equals("")){
                            new Fragment_SilinenDosyalarListesi.Get_Back_Deleted_Folder(position).execute();
                        }else {
                            new Fragment_SilinenDosyalarListesi.Get_Back_Deleted_File(position).execute();
                        }
                }else{
                    String warn_text = "";
                    // The warning text names the entry and uses the folder or the file wording.
                    if(deleted_files.get(position).getDosyaTuru().equals("")){
                        warn_text = deleted_files.get(position).getAdi() + " " + getString(R.string.want_to_delete_folder);
                    }else {
                        warn_text = deleted_files.get(position).getAdi() + " " + getString(R.string.want_to_delete_it_permanently);
                    }

                    Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),
                            warn_text,
                            CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert),
                            CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort),
                            new Functions.AlertDialogListener() {
                                @Override
                                public void positiveListener(Dialog alertDialog) {
                                    // The entry type is checked again when the user confirms,
                                    // using the same position.
                                    if(deleted_files.get(position).getDosyaTuru().equals("")){
                                        new Fragment_SilinenDosyalarListesi.KlasoruKaliciOlarakSil(position).execute();
                                    }else {
                                        new Fragment_SilinenDosyalarListesi.DosyayiKaliciOlarakSil(position).execute();
                                    }
                                    alertDialog.dismiss();
                                }

                                @Override
                                public void negativeListener(Dialog alertDialog) {
                                    alertDialog.dismiss();
                                }
                            }
                    );
                }
                return true;
            }
        });
        popup.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports to AppConnectController that the view named "Fragment_SilinenDosyalarListesi"
        // has stopped; onResume reports the start under the same name.
        AppConnectController.getInstance().viewStopped(getActivity(), "Fragment_SilinenDosyalarListesi");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(), "Fragment_SilinenDosyalarListesi");

    }


    /*
    This class for Deleted Files List
    */
    private class Get_Deleted_Files_List extends AsyncTask<String, Void, String> {

        /**
         * page_index_count is the page size of 50; prev_count records how many rows existed when
         * the task was built.
         */
        int page_index_count,page_number,prev_count;

        public Get_Deleted_Files_List(int page){
            page_number = page;
            page_index_count = 50;
            if(deleted_files != null)
                prev_count = deleted_files.size();
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The shared indicator is shown only if it is not already up, so overlapping tasks
            // reuse one spinner.
            if(!cp.isShowing()){
                cp.ShowCircularProgress();
            }


        }

        @Override
        protected String doInBackground(String... params) {
            String output, webResponse;

            /*
            1 , page_index_count
            51 , page_index_count * 2

            page_index_count * (page_number -1)+1, page_index_count * page_number
            */
            String requestId = UUID.randomUUID().toString();
            // Converts the page number into a 1-based inclusive range; for page 3 that is 101 to
            // 150.
            int start_index = page_index_count * (page_number -1)+1;
            int last_index = page_index_count * page_number;

            // Parameter order is ticket, drive parameter, start index, last index, sort field,
            // sort direction and request id.
            String json_params = wholeTicket + "~"
                    + myDivvyDriveParam + "~"
                    + start_index + "~"
                    + last_index + "~"
                    + dosyaListesiSiralamaAlani + "~"
                    + siralamaTipi + "~"
                    + requestId;
            webResponse = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSilinenDosyaKlasorleriGetir(), json_params);
            // The same request id is also passed to the parser along with the response.
            ArrayList<File_Folder> files_folders = ConvertTypes.getInstance().ParseJsonFile_FolderForCopKutusu(webResponse, requestId);
            if(onRefreshState){
                prev_count = 0;
                visible_items_count = 0;
            }else {
                // The first page becomes the shared list directly; this assignment happens on the
                // background thread.
                if(deleted_files == null){
                    deleted_files = files_folders;
                }else if(!onRefreshState && deleted_files != null && files_folders != null && files_folders.size() > 0){
                    deleted_files.addAll(deleted_files.size(), files_folders);
                }
            }

            // Totals are read only while total_page_numbers is null. Two int counts are added
            // before the string concatenation, so 30 files and 45 folders give "75", and with 50
            // per page the helper works out the page count. A JSON error leaves both totals null,
            // which stops further paging.
            if(total_page_numbers == null){
                try {
                    JSONObject jObject = new JSONObject(webResponse);
                    total_record = new BigInteger(jObject.getInt("ToplamDosyaSayisi")+jObject.getInt("ToplamKlasorSayisi")+"");
                    total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index_count);
                } catch (JSONException e) {
                }
            }

            // The "DONE" or empty marker is passed on, but onPostExecute does not branch on it.
            if (deleted_files != null && deleted_files.size() > 0) {
                output = "DONE";
            } else {
                output = "";

            }


            return output;
        }

        
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // The adapter is created on the first load, once deleted_files exists, and again for
            // a new list view. Other loads only pass the list along through dataChanged.
            // switchLayout and the delete and restore tasks assume that copKutusuAdapter is
            // already set.
            if (copKutusuAdapter == null || recyclerView.getAdapter() != copKutusuAdapter) {
                copKutusuAdapter = new CopKutusuAdapter(getActivity(), deleted_files, gridLayoutManager, listener);
                recyclerView.setAdapter(copKutusuAdapter);
                copKutusuAdapter.notifyDataSetChanged();
            } else {
                copKutusuAdapter.dataChanged(deleted_files);
            }

            // The empty view is checked before the dialog and spinner close, and the delete icon
            // is updated last.
            geriDonusumKutusuKontrol();
            notification_dialog.dismiss();

            if(cp.isShowing()){
                cp.DismissCircularProgress();
            }
            
            isDeletedFiles();

        }
    }

    /**
     * Loads a page with two requests. It first asks for deleted folders in the range; if fewer
     * than a full page come back, it asks for deleted files from the past month with the same
     * range and appends them.
     */
    private class Get_Deleted_Files_List_old extends AsyncTask<String, Void, String> {

        int page_index_count,page_number,prev_count;

        public Get_Deleted_Files_List_old(int page){
            page_number = page;
            page_index_count = 50;
            if(deleted_files != null)
                prev_count = deleted_files.size();
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            if(!cp.isShowing()){
                cp.ShowCircularProgress();
            }


        }

        @Override
        protected String doInBackground(String... params) {
            String output, webResponse;

            /*
            1 , page_index_count
            51 , page_index_count * 2

            page_index_count * (page_number -1)+1, page_index_count * page_number
            */

            int start_index = page_index_count * (page_number -1)+1;
            int last_index = page_index_count * page_number;

            // The fifth parameter here is the page size, not a sort field.
            String json_params = wholeTicket + "~"
                    + myDivvyDriveParam + "~"
                    + start_index + "~"
                    + last_index + "~"
                    + page_index_count;
            webResponse = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSilinenKlasorleriGetir(), json_params);
            ArrayList<File_Folder> files_folders = ConvertTypes.getInstance().ParseJsonFile_FolderForCopKutusu(webResponse, "");

            // Fill the page with deleted files when there are fewer folders than a page
            if (files_folders.size() < page_index_count) {
                int index = files_folders.size();
                json_params = wholeTicket + "~"
                        + myDivvyDriveParam + "~"
                        + start_index + "~"
                        + last_index + "~"
                        + getOneMonthAgoDate();
                String filesResponse = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSilinenDosyalariGetir_url(), json_params);
                ArrayList<File_Folder> files = ConvertTypes.getInstance().ParseJsonFile_FolderForCopKutusu(filesResponse, "");
                files_folders.addAll(files);
            }

            if(onRefreshState){
                prev_count = 0;
                visible_items_count = 0;
            }else {
                if(deleted_files == null){
                    deleted_files = files_folders;
                }else if(!onRefreshState && deleted_files != null && files_folders.size() > 0){
                    deleted_files.addAll(deleted_files.size(), files_folders);
                }
            }

            if(total_page_numbers == null){
                try {
                    JSONObject jObject = new JSONObject(webResponse);
                    // Totals here come from the single "ToplamKayitSayisi" field of the folders
                    // response.
                    total_record = new BigInteger(jObject.getString("ToplamKayitSayisi"));
                    total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index_count);
                } catch (JSONException e) {
                }
            }

            if (deleted_files != null && deleted_files.size() > 0) {
                output = "DONE";
            } else {
                output = "";

            }


            return output;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Builds the adapter only while none exists. Unlike Get_Deleted_Files_List, this path
            // skips the empty-view check and the icon update.
            if (copKutusuAdapter == null) {
                copKutusuAdapter = new CopKutusuAdapter(getActivity(), deleted_files, gridLayoutManager, listener);
                recyclerView.setAdapter(copKutusuAdapter);
                copKutusuAdapter.notifyDataSetChanged();
            } else {
                copKutusuAdapter.dataChanged(deleted_files);
            }
            notification_dialog.dismiss();

            if(cp.isShowing()){
                cp.DismissCircularProgress();
            }
        }
    }

    /**
     * Permanently deletes one file. Both flags sent are true.
     */
    private class DosyayiKaliciOlarakSil extends AsyncTask<String, Integer, String> {
        private CircularProgress cp;
        private int position;
        private String response;
        private boolean kaliciSil = true, tumVersiyonlariSil = true;

        public DosyayiKaliciOlarakSil(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<String> allIds = new ArrayList<>();

            // The id is wrapped in double quotes, and the list's toString turns it into a
            // bracketed array such as ["abc"] in the parameter string.
            allIds.add("\"" + deleted_files.get(position).getId() + "\"");

            String json_Params = wholeTicket + "~"
                    + myDivvyDriveParam + "~"
                    + allIds + "~"
                    + DillerEnum.TR + "~"
                    + kaliciSil + "~"
                    + tumVersiyonlariSil;
            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaSil_url(), json_Params);
            // The reply is kept in response, and the returned string is ignored.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            cp.DismissCircularProgress();
            // Only a reply that is exactly a quoted empty JSON string counts as success; any other
            // reply, including null, shows the error.
            if ("\"\"".equals(response)) {
                sneaker.success(getString(R.string.permanently_delete_success_message));

                try {
                    deleted_files.remove(position);
                    copKutusuAdapter.dataChanged(deleted_files);
                } catch (Exception ex) {
                    Log.i("", ex.toString());
                }
            } else {
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.technic_problem_please_try_again));
            }

            isDeletedFiles();
        }
    }


    /**
     * Permanently deletes one folder. It shows no progress indicator.
     */
    private class KlasoruKaliciOlarakSil extends AsyncTask<String, Void, String> {

        private int position;

        public KlasoruKaliciOlarakSil(int position){
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String webResponse;

            // Parameters are ticket, drive parameter, folder id and the device language in upper
            // case.
            String repoName_WebMethod = wholeTicket + "~" + myDivvyDriveParam + "~" + deleted_files.get(position).getId() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            webResponse = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGeriDonusumdekiKlasoruKaliciSil(), repoName_WebMethod);

            return webResponse;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);


            // Any reply other than the exact text "true", including null, is a failure and leaves
            // the row in place.
            if (!"true".equals(result)) {
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.technic_problem_please_try_again));
                isDeletedFiles();
                return;
            }
            try{
                sneaker.success(getString(R.string.congratulations),getString(R.string.remove_folder_succes));
                // The success message is shown and the row removed only when the server replies true.
                deleted_files.remove(position);
                copKutusuAdapter.dataChanged(deleted_files);
            }catch (Exception ex){
                Log.i("", ex.toString());
            }
            isDeletedFiles();
        }
    }

    /**
     * Restores one deleted folder using the fragment's shared progress indicator.
     */
    private class Get_Back_Deleted_Folder extends AsyncTask<String, Integer, String> {
        int position;

        public Get_Back_Deleted_Folder(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            if (!cp.isShowing())
                cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            // Folder restores send the device language; file restores send only ticket, drive
            // parameter and id.
            String json_Params = wholeTicket + "~" + myDivvyDriveParam + "~" + deleted_files.get(position).getId() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSilinenKlasoruGeriYukle(), json_Params);

            Log.i("Response : ", String.valueOf(response));
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // The row is removed from the list and the success message shown only when the
            // server replies true.
            if (!"true".equals(result)) {
                restoreFailed();
                return;
            }
            try{
                String folderName = deleted_files.get(position).getAdi();
                deleted_files.remove(position);
                copKutusuAdapter.dataChanged(deleted_files);
                sneaker.success(getString(R.string.file_restored));
            }catch (Exception ex){
                Log.i("", ex.toString());
            }


            // On success the spinner is closed here; on failure restoreFailed closes it.
            if (cp.isShowing())
                cp.DismissCircularProgress();
            isDeletedFiles();

        }
    }

    /**
     * Restores one deleted file. It follows the same flow as the folder restore, against the file
     * endpoint.
     */
    private class Get_Back_Deleted_File extends AsyncTask<String, Integer, String> {
        int position;

        public Get_Back_Deleted_File(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            if (!cp.isShowing())
                cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            // No language parameter is sent for a file restore.
            String json_Params = wholeTicket + "~" + myDivvyDriveParam + "~" + deleted_files.get(position).getId();
            String res = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSilinenDosyayiGeriYukle_url(), json_Params);

            Log.i("Response : ", String.valueOf(res));
            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            // The row is removed and the success message shown only when the server replies
            // true, just as for folder restores.
            if (!"true".equals(result)) {
                restoreFailed();
                return;
            }
            try{
                String folderName = deleted_files.get(position).getAdi();
                deleted_files.remove(position);
                copKutusuAdapter.dataChanged(deleted_files);
                sneaker.success(getString(R.string.file_restored));
            }catch (Exception ex){
                Log.i("", ex.toString());
            }


            if (cp.isShowing())
                cp.DismissCircularProgress();

            isDeletedFiles();
        }
    }
}
