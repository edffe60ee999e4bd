/*
 * Lists the shares the signed-in user has sent and lets the user open the shared files.
 * GetPaylasilanDosyaList fetches pages of 50 rows from a web service in the background and parses
 * the JSON into Paylasim objects. It then rebuilds the list adapter from `sharings`, which, with
 * `page_count`, `total_page_numbers` and `onRefreshState`, is shared by the first load, the
 * scroll-to-bottom paging and pull-to-refresh. Tapping a photo, video or sound opens
 * MedyaItemFragment. Any other file needs storage permission and then goes to initItemClick, which
 * opens a local copy or starts Download_File_Service; that task streams the file into the download
 * folder, drives the progress dialog and finally calls OpenFileContent.
 */
package com.miralix.android.divvydrive.Paylasim_Sayfasi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemFragment;
import com.miralix.android.divvydrive.Paylasim_Menusu.PaylasimMainMenu;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.User;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_BenimPaylastiklarim extends ListFragment {

    /**
     * Keys read from the share-list JSON. TAG_IDForUser and TAG_IDForFile share the key "ID" but
     * are read from different objects: the recipient and the file.
     */
    private final static String TAG_KurumRef = "KurumRef";
    private final static String TAG_IDForUser = "ID";
    private final static String TAG_AdiSoyadi = "AdiSoyadi";
    private final static String TAG_KullaniciAdi = "KullaniciAdi";
    private final static String TAG_EMail = "EMail";
    private final static String TAG_Resim = "Resim";
    private static final String TAG_KlasorRef = "KlasorRef";
    private final static String TAG_IDForFile = "ID";
    private final static String TAG_DosyaAdi = "DosyaAdi";
    private final static String TAG_Boyut = "Boyut";
    private final static String TAG_DosyaTuru = "DosyaTuru";
    private final static String TAG_Tarih = "Tarih";
    private static final String TAG_ThumbnailYolu = "ThumbnailYolu";
    private final static String TAG_Mesaj = "Mesaj";
    private final static String TAG_IDForPaylasim = "PaylasimId";
    private final static String TAG_GondermeTarihi = "GondermeTarihi";
    private final static String TAG_OkumaTarihi = "OkumaTarihi";
    private final static String TAG_myDivvyDriveParam = "myDivvyDriveParam";
    /**
     * Set in onRefresh and cleared in the refresh task's onPostExecute. While it is true, the
     * loader replaces `sharings` instead of appending to it and does not show its own circular
     * progress.
     */
    boolean onRefreshState ;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    static final int PERMISSIONS_REQUEST = 100;

    /**
     * Views of the download progress dialog, built once in onCreate and updated from
     * UpdateProgress while Download_File_Service runs.
     */
    public ProgressBar p_pb;
    public TextView p_pb_textview,p_pb_filename,p_cancel;
    public Dialog p_progress_dialog;
    /**
     * Last whole percent set by UpdateProgress and read by the runnable it posts to the text view.
     */
    int progress_value = 0;
    /**
     * Rows loaded so far across all pages, in list order, so a click position indexes it directly.
     * It stays null until a page parses, and a parse failure on a refresh or first load sets it
     * back to null.
     */
    public ArrayList<Paylasim> sharings ;
    JSONObject myDivvyDriveParam;
    /**
     * Set on each list click and read by initItemClick, getCurrentFile and the download loop,
     * which takes the expected byte count from it.
     */
    public File_Folder clickedFile;
    /**
     * Reset on each click and checked once per buffer in the download loop, which stops when it is
     * true.
     */
    boolean cancel_download_task = false;
    /**
     * File being opened: either the existing local copy or the download target.
     * Download_File_Service sets it to null on failure, and its onPostExecute uses that to choose
     * between opening the file and only hiding the dialog.
     */
    public   File doc_file;
    /**
     * Assigned in onViewCreated before the first load, because onPreExecute builds
     * CircularProgress from it.
     */
    public Context context;
    /**
     * total_record comes from ToplamKayitSayisi and stops paging once that many rows are in the
     * list. visible_items_count is stored at each page request so the list can scroll back near
     * the old position.
     */
    public int total_record,visible_items_count;
    /**
     * Null means the page count is not known yet. It is computed from the first response of a load
     * cycle and set back to null when the list is reloaded.
     */
    public BigInteger total_page_numbers = null;
    private Sneaker sneaker;

    /**
     * 1-based number of the last page requested. ScrollHitsBottom increments it before each
     * request.
     */
    public int page_count = 1 ;

    /**
     * Sets the static PaylasimMainMenu.prev_root flag as a side effect of creating the fragment.
     */
    public Fragment_BenimPaylastiklarim(){
       PaylasimMainMenu.prev_root = true;
    }

    public void DeleteFile(){
        if(doc_file!=null)doc_file.delete();
    }

    /**
     * A missing viewer app is swallowed; the progress dialog is hidden in either case.
     */
    public void OpenFileContent(){
        try{
            Functions.getInstance(getActivity()).openFile(doc_file);
            p_progress_dialog.hide();
        }catch(ActivityNotFoundException e){
            p_progress_dialog.hide();
        }
    }

    /**
     * Paging trigger. It asks for the next page only when fewer than total_record rows are loaded,
     * the last row is visible with its bottom exactly at the list's bottom edge, and page_count is
     * not above total_page_numbers. For example, with 120 records and 50 rows loaded, reaching the
     * bottom on page 1 requests page 2; once 120 rows are present, the first branch does nothing.
     */
    public void ScrollHitsBottom(){
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if((totalItemCount)>=  total_record){
                }else if(firstVisibleItem + visibleItemCount >= totalItemCount){
                    View v = view.getChildAt(view.getChildCount() - 1);
                    int listViewBottomAmount = (v == null) ? 0 : v.getBottom() - (view.getHeight() + view.getScrollY());
                    if (v != null && listViewBottomAmount == 0) {
                        // The compareTo results -1 or 0 together mean page_count <=
                        // total_page_numbers.
                        if(new BigInteger(""+page_count).compareTo(total_page_numbers)==-1  || new BigInteger(""+page_count).compareTo(total_page_numbers)==0){
                            visible_items_count = visibleItemCount;
                            page_count++;
                            new GetPaylasilanDosyaList(page_count).execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from Download_File_Service's background thread. The bar is set directly and the
     * percent text is posted to the view's thread. For example, 37.9 is truncated to 37 and shown
     * as "%37".
     */
    public void UpdateProgress(double progress){
        progress_value = (int) progress;
        p_pb.setProgress(progress_value);
        p_pb_textview.post(new Runnable() {
            @Override
            public void run() {
                p_pb_textview.setText("%"+progress_value);
            }
        });
    }

    /**
     * Resolves the download folder, creates it when it is not a directory and the user is
     * authorized, and ignores any error from that step. It then returns "<id>-<name>" inside the
     * folder. fileInFolder can throw IllegalArgumentException here, and that reaches the download
     * task's catch block.
     */
    public File getCurrentFile(){
        File target_path =new File( CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());
        target_path= CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(target_path);
        try{
            if (!target_path.isDirectory() && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()){
                target_path.mkdirs();
            }
        }catch(Exception e){ }
        target_path = fileInFolder(target_path,clickedFile.getId()+"-"+clickedFile.getAdi());
        target_path=CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(target_path);
        return target_path;
    }

    /**
     * Accepts only a bare file name, so the result always stays directly inside `folder`. A name
     * such as "12-a/b.txt" has the last part "b.txt", which differs from the whole name, so it is
     * rejected. "." and ".." are rejected explicitly.
     */
    private static File fileInFolder(File folder, String name) {
        if (!new File(name).getName().equals(name) || name.equals(".") || name.equals("..")) {
            throw new IllegalArgumentException("Invalid file name: " + name);
        }
        return new File(folder, name);
    }

    /**
     * Returns the date one month before now as dd-MM-yyyy in the default time zone. Calendar keeps
     * the day within range, so a day 31 becomes the last day of a shorter previous month.
     */
    public String getOneMonthAgoDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String old_date = df.format(cal.getTime());
        return old_date;
    }

    /**
     * Builds one Paylasim for each element of DosyaPaylasimBilgileri. A null json gives an empty
     * list. Malformed JSON or any missing required key makes the whole page return null, so a
     * partly valid page yields no rows. `sid` is the request id that is also put into each
     * thumbnail URL.
     */
    private ArrayList<Paylasim> ParseJsonForPaylastigim(String json, String sid) {
        ArrayList<Paylasim> medyaList = new ArrayList<Paylasim>();
        if(json!=null){
            try {
                JSONObject jObj = new JSONObject(json);
                JSONArray arr = jObj.getJSONArray("DosyaPaylasimBilgileri");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ///////////////////////////////////////user info/////////////////////////////////////////////////////////////////
                    User user = new User();
                    JSONObject aliciKullanici = obj.getJSONObject("AliciKullanici");
                    user.setAdiSoyadi(aliciKullanici.getString(TAG_AdiSoyadi));
                    user.setKullaniciAdi(aliciKullanici.getString(TAG_KullaniciAdi));
                    user.setEmail(aliciKullanici.getString(TAG_EMail));
                    user.setKurumRef(aliciKullanici.getString(TAG_KurumRef));
                    user.setId(aliciKullanici.getString(TAG_IDForUser));
                    String user_image = aliciKullanici.getString(TAG_Resim);
                    // The image string is decoded as base64 after any prefix up to the first
                    // comma.
                    if (!user_image.equals(null)){
                        user.setResim(convertBase64toBitmap(user_image));
                    }

                    ///////////////////////////////////////share details info//////////////////////////////////////////////////
                    JSONObject paylasim = obj.getJSONArray("PaylasimDetayBilgileri").getJSONObject(0);
                    JSONObject dosya = paylasim.getJSONObject("Dosya");
                    File_Folder file_media = new File_Folder();
                    file_media.setBoyut(dosya.getString(TAG_Boyut));
                    file_media.setAdi(dosya.getString(TAG_DosyaAdi));
                    file_media.setDosyaTuru(dosya.getString(TAG_DosyaTuru));
                    file_media.setId(dosya.getString(TAG_IDForFile));
                    file_media.setKlasorRef(dosya.getString(TAG_KlasorRef));
                    file_media.setTarih( CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(dosya.getString(TAG_Tarih)));
                    String file_thumb = dosya.getString("DosyaTempID");
                    if(!file_thumb.equals("00000000-0000-0000-0000-000000000000")){
                        // The thumbnail URL carries the request's `sid` and the file's temp id. It
                        // is set only when DosyaTempID differs from the constant compared above;
                        // otherwise no thumbnail path is set.
                        String url =  ServiceUrls.getInstance().getMedyaShowAdresi()+"/"+"MedyaShowApi"+"/"+ "api"+"/"+ "Resim" +"/"+ "ThumbnailGoster"+"?"+"sid="+sid+"&"+"tid=" + file_thumb;
                        file_media.setThumbnailYolu(url);
                    }
                    // GercekBoyut is read as an int and later used as the total byte count for the
                    // download percent.
                    file_media.setGercekBoyut(dosya.getInt("GercekBoyut"));

                    ////////////////////////////////////////////////////share info/////////////////////////////////////////////
                    Paylasim paylasim_temp = new Paylasim();
                    paylasim_temp.setUser(user);
                    paylasim_temp.setFile(file_media);
                    paylasim_temp.setMesaj(obj.getString(TAG_Mesaj));
                    paylasim_temp.setPaylasimID(obj.getString(TAG_IDForPaylasim));
                    paylasim_temp.setGondermeTarihi(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(obj.getString(TAG_GondermeTarihi)));
                    paylasim_temp.setOkunmaTarihi(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(paylasim.getString(TAG_OkumaTarihi)));
                    medyaList.add(paylasim_temp);
                }
            } catch (JSONException e) {
                Log.e("MYAPP", "unexpected JSON exception", e);
                // Returning null, not an empty list, lets the loader tell a failed parse apart
                // from an empty page.
                return null;
            }
        }
        return  medyaList;
    }

    /**
     * Drops everything up to and including the first comma, such as a data-URI header. When there
     * is no comma, indexOf gives -1 and the whole string is decoded. BitmapFactory returns null
     * when the bytes are not an image.
     */
    private Bitmap convertBase64toBitmap(String image){
        String b64Image = image.substring(image.indexOf(',')+1);
        byte[] imageAsBytes = Base64.decode(b64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Builds the progress dialog once and reads the ticket and request parameters from Ticket.
     * Both loaders read `wholeTicket` and the parameter object, so this must run before any
     * request is made.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // for progressdialog
        p_progress_dialog = new Dialog(getContext());
        p_progress_dialog.setCancelable(false);
        p_progress_dialog.setCancelable(false);
        p_progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        p_progress_dialog.setContentView(R.layout.upload_progress_layout);
        WindowManager.LayoutParams params = p_progress_dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        p_pb = (ProgressBar) p_progress_dialog.findViewById(R.id.upload_progress_id);
        p_pb_textview = (TextView) p_progress_dialog.findViewById(R.id.progress_percent_tv);
        p_pb_filename = (TextView)p_progress_dialog.findViewById(R.id.upload_file_names);
        p_cancel = (TextView)p_progress_dialog.findViewById(R.id.cancel_upload_tv);
        wholeTicket = Ticket.getInstance(getActivity()).getWholeTicket();
        myDivvyDriveParam = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();
        setHasOptionsMenu(true);
    }
    /**
     * Ticket string sent as the first field of both the list request and the download request.
     */
    String wholeTicket;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared top-menu items are hidden first; then the menu is cleared and the default
        // action bar menu is inflated.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        menu.clear();
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Loads one page of shares and rebuilds the list. A subclass in onCreateView adds cleanup
     * after a refresh. Its string result is "DONE" when the list is non-empty and "" otherwise.
     */
    private class GetPaylasilanDosyaList extends AsyncTask<String, Void, String> {
        int page_number ,page_index_count,prev_count;
        CircularProgress circularProgress;

        public GetPaylasilanDosyaList(int page_number){
            this.page_number = page_number;
            // Page size. The row range and the total page count are both based on it.
            this.page_index_count = 50;
            if(sharings!=null){
                // The number of rows before this page is taken when the task is created, so
                // onPostExecute can scroll back to where the appended rows begin.
                prev_count = sharings.size();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            circularProgress = new CircularProgress(context);
            // During pull-to-refresh the swipe indicator is already showing, so the circular
            // progress is only shown for normal loads. It is still dismissed in onPostExecute
            // either way.
            if(onRefreshState == false){
                circularProgress.ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // A fresh random id for each request. It is sent as the last field and reused in every
            // thumbnail URL built from this response.
            String sid = UUID.randomUUID().toString();
            // A known page count of zero means there is nothing to fetch, so no request is sent;
            // an unknown (null) count always fetches.
            if((total_page_numbers == null)  ||   (total_page_numbers.compareTo(BigInteger.ZERO) !=0)){
                // The body is ticket~parameters~first row~last row~sid, with 1-based inclusive row
                // numbers. Page 3 with 50 rows gives rows 101 to 150.
                String service_params = wholeTicket + "~" + myDivvyDriveParam + "~" + ((page_number-1)*page_index_count + 1) + "~" + ((page_number*page_index_count)) + "~" +sid;
                String _jsonString_usr_log = WebRequest.getInstance().makeWebServiceCall( ServiceUrls.getInstance().getPaylastigimDosyalariGetir_url(), service_params);
                ArrayList<Paylasim> galeryItems_temp = ParseJsonForPaylastigim(_jsonString_usr_log,sid);
                // A refresh replaces the list and zeroes both counts, so onPostExecute selects row
                // 0.
                if(onRefreshState == true){
                    sharings = ParseJsonForPaylastigim(_jsonString_usr_log,sid);
                    prev_count = 0;
                    visible_items_count = 0;
                }else{
                    if(sharings == null){
                        sharings = ParseJsonForPaylastigim(_jsonString_usr_log,sid);
                    }else if(onRefreshState == false){
                        // Appending copies into a new list so that `sharings` is switched to the
                        // merged list in a single assignment. An empty or failed page leaves the
                        // list unchanged.
                        if(sharings !=null && galeryItems_temp!=null  && galeryItems_temp.size()>0){
                            ArrayList<Paylasim> merged = new ArrayList<Paylasim>(sharings);
                            merged.addAll(merged.size(), galeryItems_temp);
                            sharings = merged;
                        }
                    }
                }
                // The record total is read from the same response only once per load cycle. If
                // parsing fails, it stays null and is tried again on the next request.
                if(total_page_numbers == null){
                    try {
                        JSONObject jsonObj = new JSONObject(_jsonString_usr_log);
                        total_record = jsonObj.getInt("ToplamKayitSayisi");
                        total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index_count);
                    } catch (JSONException e) {  }
                }
            }
            String message = "";
            if(sharings != null && sharings.size()>0){
                message = "DONE";
            }
            return  message;
        }
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            if(sharings == null){
                Log.i("bosmu","Paylasimlar arrayi boş");
            }else{
                BaseAdapter adapter =  new PaylasilanlarListesiAdapter(getActivity(), sharings);
                setListAdapter(adapter);
                adapter.notifyDataSetChanged();
                getListView().setSelection(prev_count - visible_items_count);
            }
            circularProgress.DismissCircularProgress();
        }
    }

    /**
     * Inflates the list layout and sets up pull-to-refresh, which reloads from page 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paylastigimdosyalar, container, false);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        sneaker = new Sneaker(getActivity());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Taps are blocked while refreshing, because `sharings` is replaced when the
                // reload finishes.
                getListView().setEnabled(false);
                onRefreshState = true;
                // The header is added while no adapter is set and the adapter is attached again
                // afterwards, because older ListView versions reject addHeaderView after
                // setAdapter.
                final ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_listview_layout, getListView(), false);
                setListAdapter(null);
                getListView().addHeaderView(header, null, false);
                BaseAdapter adapter =  new PaylasilanlarListesiAdapter(getActivity(), sharings);
                setListAdapter(adapter);
                // Paging is reset so that the delayed task fetches page 1 and computes the page
                // count again.
                page_count =1;
                total_page_numbers = null;
                // The reload starts 2000 ms after the swipe.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The header is removed and onRefreshState cleared in onPostExecute, only
                        // after the new data is in.
                        new GetPaylasilanDosyaList(page_count){
                            @Override
                            protected void onPostExecute(String message) {
                                super.onPostExecute(message);
                                getListView().removeHeaderView(header);
                                swipeRefreshLayout.setRefreshing(false);
                                onRefreshState = false;
                                getListView().setEnabled(true);
                            }
                        }.execute();
                    }
                }, 2000);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `context` must be set before the first task's onPreExecute runs.
        context = getContext();
        ScrollHitsBottom();
        try {
            // The first load uses page_count 1 and the initial null total, so it also works out
            // the page count.
            new GetPaylasilanDosyaList(page_count).execute();
        } catch (Exception e) {
            Log.i("", e.toString());
        }
        // The fragment is pushed onto PaylasimMainMenu's fragment stack once, and not when it is
        // shown again by a back action.
        if(!PaylasimMainMenu.is_back_action && !PaylasimMainMenu.paylasim_main_menu_frag.contains(this)){
            PaylasimMainMenu.paylasim_main_menu_frag.push(this);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        cancel_download_task = false;
        // `position` indexes `sharings` directly. The list is disabled during refresh, while the
        // header row is present.
        clickedFile = sharings.get(position).getFile();
        // Photos, videos and sounds open in the media viewer; other files are opened from the download folder
        if(!Functions.getInstance(getActivity()).getMedyaTuru(clickedFile.getDosyaTuru()).equals("Foto\u011fraf")
                && !Functions.getInstance(getActivity()).getMedyaTuru(clickedFile.getDosyaTuru()).equals("Video")
                && !Functions.getInstance(getActivity()).getMedyaTuru(clickedFile.getDosyaTuru()).equals("Ses")){
            // Both storage permissions must be granted before initItemClick runs. Otherwise a
            // dialog explains the need, and its button requests the storage permissions together
            // with camera.
            int hasWritePermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasReadPermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(hasWritePermission == PackageManager.PERMISSION_GRANTED && hasReadPermission == PackageManager.PERMISSION_GRANTED){
                initItemClick();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.permission_required_text));
                builder.setMessage(getString(R.string.storage_permission_text).replace("{0}",getString(R.string.application_name)));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSIONS_REQUEST);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            // Non-media files stop here; only media types reach the viewer below.
            return;
        }
        MedyaItemFragment.MedyaIslemListener listener = new MedyaItemFragment.MedyaIslemListener() {
            @Override
            public void onSuccess() {
                // The list is loaded again from the first page, as on the first load.
                sharings = null;
                page_count = 1;
                total_page_numbers = null;
                new GetPaylasilanDosyaList(page_count).execute();
            }
            @Override
            public void onFinish() {

            }

        };

        //Burada yeni bir fragment gösteririz burada dosyayı seçer
        ArrayList<File_Folder> files_temp = new ArrayList<>();
        // The viewer gets a one-item list, so only the tapped file can be shown.
        files_temp.add(clickedFile);
        MedyaItemFragment itemFragment = new MedyaItemFragment(files_temp,clickedFile,listener);
        itemFragment.show(getFragmentManager(),"");
    }

    /**
     * Opens the local copy named "<id>-<name>" in the download folder when it exists; otherwise
     * downloads the file there and opens it.
     */
    public void initItemClick(){
        // If fileInFolder throws, file_exists stays false and the file is downloaded. The download
        // then builds the same name and fails in its own catch block.
        boolean file_exists = false;
        File local_file = null;
        try{
            local_file = fileInFolder(new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath()),clickedFile.getId()+"-"+clickedFile.getAdi());
            file_exists = local_file.exists();
        }catch(Exception e){ }
        if(file_exists){
            doc_file = local_file;
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(doc_file);
            OpenFileContent();
        }else{
            // The DownloadFile body: ticket~file id~user name~full name~user id~IP~MAC~device name~file name.
            p_progress_dialog.show();
            new Download_File_Service(wholeTicket + "~" + clickedFile.getId() + "~" + myDivvyDriveParam.optString("DasKullaniciAdi")
                    + "~" + myDivvyDriveParam.optString("DasKullaniciAdiSoyadi") + "~" + Ticket.getInstance(getActivity()).getKullaniciId()
                    + "~" + CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP() + "~" + CommonFeaturesController.getCommonFeaturesInstance().getMacAddress()
                    + "~" + CommonFeaturesController.getCommonFeaturesInstance().getDeviceName() + "~" + clickedFile.getAdi()).execute();
        }
    }

    //İlk istenen iznin verilip verilmediğinin kontrolü...
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode){
            case PERMISSIONS_REQUEST:{
                if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    initItemClick();
                }else{
                    Functions.getInstance(getActivity()).goPermissionSettingsScreen(sneaker);
                }
            }
        }
    }

    /**
     * POSTs the download body and writes the response into getCurrentFile() in 1024-byte reads. It
     * then opens the file or hides the dialog on the UI thread.
     */
    public class Download_File_Service extends AsyncTask<String, Void, String> {
        String service_params;

        public Download_File_Service(String service_params){
            this.service_params = service_params;
        }

        @Override
        protected String doInBackground(String... args) {
            // The bar is reset to 0 at the start, and `doc_file` is cleared so that a failure
            // before the file is created leaves it null.
            UpdateProgress(0);
            doc_file = null;
            DataInputStream inputStream = null;
            DataOutputStream dos = null;
            FileOutputStream fileOutputStream = null;
            try {
                // The body is UTF-8 bytes, and their count is what goes into the Content-Length
                // header.
                byte[] data = service_params.getBytes(Charset.forName("UTF-8"));
                int data_length  = data.length;
                URL url = new URL(ServiceUrls.getInstance().getDownloadFile_url());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Redirects are not followed, so a 3xx reply is just a status other than 200 or
                // 202 and no file is written.
                connection.setInstanceFollowRedirects(false);

                connection.setReadTimeout(60000  + 4);
                connection.setConnectTimeout(60000  + 4);

                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(data_length));
                connection.setUseCaches( false );
                connection.setChunkedStreamingMode(1024);
                connection.setRequestProperty("Connection", "Keep-Alive");
                dos = new DataOutputStream(connection.getOutputStream());
                // The body is written only when the user is authorized; otherwise the request is
                // sent with an empty body.
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()){
                    dos.write(data);
                }
                int status = connection.getResponseCode();
                // Only 200 and 202 are treated as success. Any other status leaves `doc_file`
                // null, so onPostExecute only hides the dialog.
                if(status == HttpURLConnection.HTTP_OK || status == 202){
                    doc_file = null;
                    doc_file = new File(getCurrentFile().getPath());
                    inputStream = new DataInputStream(connection.getInputStream());
                    // The stream is opened in append mode. initItemClick only starts a download
                    // when no file of that name exists.
                    fileOutputStream = new FileOutputStream(CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(doc_file), true);
                    double progress_temp = 0;
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // The expected size comes from the list data, not from the response. For
                    // example, with 2048 bytes the first 1024-byte read shows 50%.
                    int totalSize = clickedFile.getGercekBoyut();
                    double buffer_temp = 0.0;
                    Ticket.getInstance(getActivity());
                    if(Ticket.isAuthorized()){
                        // read returns -1 at the end of the stream, which ends the loop. This
                        // write loop only runs when Ticket reports the user as authorized.
                        while((bufferLength = Integer.parseInt("" +inputStream.read(buffer))) > 0) {
                            // Cancelling stops reading and resets the bar; `doc_file` keeps its
                            // value.
                            if(cancel_download_task == true){
                                UpdateProgress(0);
                                break;
                            }
                            buffer_temp += bufferLength;
                            fileOutputStream.write(buffer, 0, bufferLength);
                            progress_temp = (buffer_temp/(double)totalSize)*100;
                            UpdateProgress( progress_temp);
                        }
                    }
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any failure deletes the partial file and clears `doc_file`, so onPostExecute
                // hides the dialog instead of opening the file.
                Log.e("MYAPP", "download failed", e);
                if (doc_file != null) {
                    doc_file.delete();
                }
                doc_file = null;
            } finally {
                // Each stream is closed in its own try, so a failed close does not skip the
                // others. The output is flushed before it is closed.
                try {
                    if (dos != null) {
                        dos.close();
                    }
                } catch (IOException ex) { }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ex) { }
                try {
                    //If fileOutputStream has null value exception generated .
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (IOException ioex) { }
            }
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The file is opened only when the download produced one.
            if(doc_file != null){
                OpenFileContent();
            }else{
                p_progress_dialog.hide();
            }
        }
    }
}
