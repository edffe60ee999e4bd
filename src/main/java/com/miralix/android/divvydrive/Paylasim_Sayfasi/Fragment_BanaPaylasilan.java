/*
 * Shows a paged list of files that other users have shared with the current user, and opens or
 * downloads the one the user taps. GetPaylasilanDosyaList posts a range request to a web service
 * in the background, ParseJsonForPaylasilanlar turns the JSON into Paylasim rows, and
 * onPostExecute merges them into the shared sharings list and rebinds the adapter. The scroll
 * listener, the pull-to-refresh handler and each task instance all read and write the same
 * page_count, total_page_numbers, total_record, visible_items_count and onRefreshState fields. A
 * tap sets clickedFile and clickedPosition before any open, download or dialog method runs,
 * because all of those read the file only from these fields.
 */
package com.miralix.android.divvydrive.Paylasim_Sayfasi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiAc.DosyayiAcFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Islemler.DosyaIslemleri;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.UploadThumbnailTemp;
import com.miralix.android.divvydrive.DownloadManager.DownloadManager;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaIslemListener;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemActivity;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListFragment whose rows are Paylasim items; the list view must exist before ScrollHitsBottom or
 * any fetch touches getListView().
 */
public class Fragment_BanaPaylasilan extends ListFragment {

    /**
     * Last percentage passed to UpdateProgress, kept in a field so the posted runnable shows the
     * latest value.
     */
    int progress_value=0;
    public Context context;
    public File doc_file;
    /**
     * Reset to false on every list tap; the download loop in Download_File_Service checks it after
     * each chunk and stops when it is true.
     */
    boolean cancel_download_task=false;
    /**
     * Modal progress dialog built once in onCreate; the p_ views below are looked up from its
     * layout.
     */
    public Dialog p_progress_dialog;
    public ProgressBar p_pb;
    public TextView p_pb_textview;
    public TextView p_pb_filename;
    public TextView p_cancel;
    /**
     * Static, so it holds the last attached activity for dialogs, file helpers and DownloadManager
     * even where getActivity() is not called.
     */
    public static Activity fragment_activity;
    String wholeTicket;
    private Sneaker sneaker;
    public static boolean root_shared_fragment=false;
    /**
     * Static flag set to false when a permitted download starts and to true by the dialog's cancel
     * text.
     */
    public static boolean is_canceled=false;
    public static boolean is_paused=false;

    /**
     * Request code for the storage permission request made from the tap handler;
     * onRequestPermissionsResult reacts only to this code.
     */
    static final int PERMISSIONS_REQUEST = 100;
    private boolean dosyaVersiyonuSayfasiMi;
    private DosyayiAcFragment.DosyayiAcListener dosyayiAcListener;


    /**
     * Read once from Ticket in onCreate and sent as the second "~"-separated field of every list
     * request.
     */
    JSONObject myDivvyDriveParam;
    /**
     * File of the last tapped row; every open, download, delete and path-building method below
     * reads it.
     */
    public File_Folder clickedFile;
    public int clickedPosition;
    /**
     * Request code passed with the media viewer intent in showMedyaFiles.
     */
    public final int MEDYA_VIEWER_REQUEST =666;


    /**
     * Marks the share menu as being at its root level as soon as this fragment is created.
     */
    public Fragment_BanaPaylasilan() {
        PaylasimMainMenu.prev_root=true;
    }

    /**
     * JSON keys read by ParseJsonForPaylasilanlar; the two "ID" keys below are read from different
     * objects, the sender object and the file object.
     */
    private static final String TAG_IDForPaylasim = "PaylasimId";
    private static final String TAG_KlasorRef = "KlasorRef";
    private static final String TAG_GondermeTarihi = "GondermeTarihi";
    private static final String TAG_OkumaTarihi = "OkumaTarihi";
    private static final String TAG_Mesaj = "Mesaj";

    private static final String TAG_AdiSoyadi = "AdiSoyadi";
    private static final String TAG_KullaniciAdi = "KullaniciAdi";
    private static final String TAG_EMail = "EMail";
    private static final String TAG_Resim = "Resim";
    private static final String TAG_KurumRef = "KurumRef";
    private static final String TAG_IDForUser = "ID";
    private static final String TAG_myDivvyDriveParam="myDivvyDriveParam";

    private static final String TAG_Boyut= "Boyut";
    private static final String TAG_DosyaAdi = "DosyaAdi";
    private static final String TAG_DosyaTuru = "DosyaTuru";
    private static final String TAG_Tarih = "Tarih";
    private static final String TAG_IDForFile = "ID";
    private static final String TAG_ThumbnailYolu = "ThumbnailYolu";

    private View view;

    private String paramsForPaylasilanDosyalar;
    /**
     * Rows shown in the list; null until the first page arrives, replaced on refresh, and extended
     * as later pages load.
     */
    public ArrayList<Paylasim> sharings=null;
    /**
     * visible_items_count is the visible row count when a new page was requested, and total_record
     * is the server's total, read from the first page of each load.
     */
    public int visible_items_count, total_record;

    private int selectedPosition;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Progress dialog cannot be dismissed by back or outside touch; only the cancel text
        // closes it.
        p_progress_dialog= new Dialog(getContext());
        p_progress_dialog.setCancelable(false);

        p_progress_dialog.setCancelable(false);
        p_progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        p_progress_dialog.setContentView(R.layout.upload_progress_layout);
        p_progress_dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        p_pb = (ProgressBar) p_progress_dialog.findViewById(R.id.upload_progress_id);
        p_pb_textview = (TextView) p_progress_dialog.findViewById(R.id.progress_percent_tv);
        p_pb_filename=(TextView) p_progress_dialog.findViewById(R.id.upload_file_names);
        p_cancel=(TextView) p_progress_dialog.findViewById(R.id.cancel_upload_tv);

        // Ticket values are read once here, so every request made by this fragment uses the values
        // current at creation.
        wholeTicket= Ticket.getInstance(getActivity()).getWholeTicket();
        myDivvyDriveParam= Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Top items are hidden first, then the menu is cleared and refilled with the default
        // action bar menu.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        menu.clear();
        inflater.inflate(R.menu.actionbarfordefault,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    private CircularProgress cp ;


    @Override
    public View onCreateView(final LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState)
    {
        // Static flag showing that the shared-files root screen is active.
        root_shared_fragment=true;
        view = inflater.inflate(R.layout.fragment_paylasilandosyalar, container, false);
        sneaker = new Sneaker(getActivity());
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        // Pull-to-refresh: disables taps, shows a header row, resets paging to page 1 and, after a
        // 2000 ms delay, fetches page 1 again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListView().setEnabled(false);
                // While this is true the fetch task skips its spinner and replaces sharings
                // instead of appending to it.
                onRefreshState =true;
                final View header= (ViewGroup) inflater.inflate(R.layout.header_listview_layout, getListView(), false);
                // The adapter is removed before the header is added and then set again, so the
                // list shows the header above the current rows.
                setListAdapter(null);
                getListView().addHeaderView(header, null, false);
                setListAdapter(new PaylasilanlarListesiAdapter(getActivity(),sharings));
                page_count=1;
                // Clearing the page total makes the next fetch run even if the total was zero and
                // re-read ToplamKayitSayisi.
                total_page_numbers =null;


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The header is removed and the list re-enabled only after the new rows
                        // are in place. The result string itself is not used.
                        new GetPaylasilanDosyaList(page_count) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                getListView().removeHeaderView(header);
                                swipeRefreshLayout.setRefreshing(false);
                                onRefreshState =false;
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
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);

        // Stored here because the fetch tasks build their spinner from this context.
        context=getContext();

        cp=new CircularProgress(context);

        // The scroll listener is attached before the first fetch, so reaching the bottom can
        // request page 2 once page 1 is shown.
        ScrollHitsBottom();
        try{
            new GetPaylasilanDosyaList(page_count).execute();
        }catch (Exception e){
            // Any exception from starting the first fetch is logged and the screen stays empty.
            Log.i("",e.toString());
        }

        // Geri tuşu için fragment yığına eklenir
        if(!PaylasimMainMenu.is_back_action && !PaylasimMainMenu.paylasim_main_menu_frag.contains(this)){
            PaylasimMainMenu.paylasim_main_menu_frag.push(this);
        }
    }

    /**
     * Page most recently requested, 1-based; the scroll listener raises it and refresh sets it
     * back to 1.
     */
    public int page_count=1;

    /**
     * Number of pages reported for the current load; null means not read yet, and zero stops
     * further requests.
     */
    public BigInteger total_page_numbers=null;

    /**
     * Background task that fetches one page of 50 rows and either replaces, starts or extends
     * sharings depending on the refresh flag and the current list.
     */
    private class GetPaylasilanDosyaList extends AsyncTask<String, Void, String> {
        int page_number;
        /**
         * prev_count is the list size when the task was created; onPostExecute uses it to scroll
         * back near the rows that were already shown.
         */
        int page_index_count, prev_count;
        /**
         * New rows of a later page; they are held here and added to sharings in onPostExecute on
         * the UI thread.
         */
        ArrayList<Paylasim> appended_sub;
        CircularProgress cp;

        public GetPaylasilanDosyaList(int page_number)
        {
            this.page_number=page_number;
            this.page_index_count=50;
            // Stays 0 for the first load, when no list exists yet.
            if(sharings!= null)
                this.prev_count=sharings.size();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            cp=new CircularProgress(context);
            // During pull-to-refresh the swipe indicator already shows activity, so the circular
            // spinner is not shown.
            if(!onRefreshState)
                cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // A new random id for each request; it is sent to the server and also placed as sid in
            // every thumbnail URL built from this response.
            String paylasimId= UUID.randomUUID().toString();

            // Runs when the total is still unknown or non-zero; with a total of zero no request is
            // made and the current list is left unchanged.
            if(total_page_numbers == null || total_page_numbers.compareTo(BigInteger.ZERO)!=0)
            {
                // Inclusive 1-based row range; for page 3 with 50 rows per page this gives start
                // 101 and end 150.
                int start_index_count=(page_number - 1) * page_index_count + 1;
                int end_index_count=page_index_count*page_number;
                // Request body is five values joined by "~": ticket, ticket parameter, start row,
                // end row and request id.
                String requestParams=wholeTicket + "~" + myDivvyDriveParam + "~" + start_index_count + "~" + end_index_count + "~" + paylasimId;

                String json=WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getPaylasilanDosyalariGetir_url(),requestParams);

                ArrayList<Paylasim> sharings_sub = ParseJsonForPaylasilanlar(json,paylasimId);

                // Refresh replaces the whole list and zeroes both counts, so onPostExecute selects
                // row 0.
                if(onRefreshState)
                {
                    sharings = ParseJsonForPaylasilanlar(json,paylasimId);
                    visible_items_count=prev_count=0;
                }
                else  if(sharings == null)
                    sharings=ParseJsonForPaylasilanlar(json,paylasimId);
                else
                {
                    // A later page is kept aside only when it parsed and has rows; an empty or
                    // failed page adds nothing.
                    if(!onRefreshState && sharings != null && sharings_sub != null && sharings_sub.size() > 0)
                        appended_sub = sharings_sub;
                }

                // The total is read only from the first response of a load, then turned into a
                // page count with 50 rows per page.
                if(total_page_numbers == null)
                {
                    try {
                        JSONObject jObject=new JSONObject(json);
                        total_record=jObject.getInt("ToplamKayitSayisi");
                        Functions f=Functions.getInstance(getActivity());
                        BigInteger bigTotalRecord = new BigInteger(""+total_record);
                        // A response without ToplamKayitSayisi leaves total_page_numbers null, so
                        // the next call fetches and tries again.
                        total_page_numbers=f.GetTotalPageNumber(bigTotalRecord,page_index_count);
                    } catch (JSONException e) {
                    }
                }

            }

            // The result string is not read by the default onPostExecute.
            if( sharings != null && sharings.size() > 0)
                return "DONE";
            else
                return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Merging happens here, on the UI thread, where the list is read by the adapter.
            if(appended_sub != null && sharings != null)
                sharings.addAll(sharings.size(), appended_sub);

            if(sharings == null)
                Log.i("bosmu","Paylasimlar arrayi boş");
            else
            {
                // A new adapter is set for each page, which rebuilds all rows.
                PaylasilanlarListesiAdapter adapter=new PaylasilanlarListesiAdapter(getActivity(),sharings);
                setListAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Keeps the view near the earlier rows: with 50 rows before and 8 visible when
                // loading began, row 42 is selected.
                getListView().setSelection(prev_count - visible_items_count );
            }

            // Dismisses the spinner built in onPreExecute.
            cp.DismissCircularProgress();
        }
    }

    /**
     * True only between a pull-to-refresh and the end of its fetch; read by the fetch task's pre-
     * and background steps.
     */
    boolean onRefreshState=false;
    /**
     * Loads the next page when the user scrolls exactly to the bottom of the list and more rows
     * exist on the server.
     */
    public void ScrollHitsBottom()
    {
        getListView().setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // No further pages are requested once the adapter holds as many rows as the server
                // total; before the first response total_record is 0, so nothing loads.
                if(totalItemCount < total_record)
                {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount)
                    {
                        // The last child is the bottom-most visible row; it can be null while the
                        // list has no children.
                        View lastItemView = view.getChildAt(view.getChildCount() - 1);

                        if(lastItemView != null)
                        {
                            // Zero only when the last row's bottom edge lines up with the visible
                            // bottom, that is the user reached the very end.
                            int delta = lastItemView.getBottom() - (view.getHeight() + view.getScrollY());

                            if(delta == 0)
                            {
                                // Continues only while page_count is at most total_page_numbers,
                                // then raises page_count and requests that page; the visible count
                                // is saved first for the selection in onPostExecute.
                                if(new BigInteger(""+page_count).compareTo(total_page_numbers) == -1 ||
                                        new BigInteger(""+page_count).compareTo(total_page_numbers) == 0)
                                {
                                    visible_items_count=visibleItemCount;
                                    page_count++;
                                    new GetPaylasilanDosyaList(page_count).execute();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the progress bar directly and posts the percent text, shown as "%" followed by the
     * value, for example "%42".
     */
    public void UpdateProgress(double progress) {
        progress_value=(int) progress;
        p_pb.setProgress((int) progress);
        p_pb_textview.post(new Runnable() {
            @Override
            public void run() {
                p_pb_textview.setText("%" + progress_value);
            }
        });
    }

    /**
     * Stores the list, the chosen position and its file, a listener and a flag for later taps and
     * media display.
     */
    public void setParameter(ArrayList<Paylasim> sharings, int clickedPosition, DosyayiAcFragment.DosyayiAcListener dosyayiAcListener, boolean dosyaVersiyonuSayfasiMi){
        // The position must be a valid index into sharings or get throws.
        this.clickedFile = sharings.get(clickedPosition).getFile();
        this.selectedPosition = clickedPosition;
        this.sharings = sharings;
        this.dosyayiAcListener = dosyayiAcListener;
        this.dosyaVersiyonuSayfasiMi = dosyaVersiyonuSayfasiMi;
    }

    /**
     * With the flag false, opens the media viewer for the file held in this.clickedFile at
     * this.clickedPosition, not for the argument.
     */
    public void showMedyaFiles(File_Folder clickedFile, boolean dosyayiAcSheetAcilsinMi){

        MedyaIslemListener medyaIslemListener = new MedyaIslemListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFinish() {
            }
        };

        ArrayList<File_Folder> medyaItems = new ArrayList<>();
        if(dosyayiAcSheetAcilsinMi){
            medyaItems.add(clickedFile);
        }
        // Dosyayı aç
        else{
            medyaItems.add(this.clickedFile);
            // Marked as an external intent before the viewer activity starts.
            CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
            Intent intent = new Intent(getActivity(), MedyaItemActivity.class);
            intent.putParcelableArrayListExtra("fileList", medyaItems);
            intent.putExtra("position",this.clickedPosition);
            // The viewer gets a one-item list plus the tapped position, and its result returns
            // with MEDYA_VIEWER_REQUEST.
            startActivityForResult(intent, MEDYA_VIEWER_REQUEST);
        }
    }

    /**
     * Builds one Paylasim per entry of DosyaPaylasimBilgileri; null input gives an empty list, and
     * any JSONException gives null for the whole page.
     */
    private ArrayList<Paylasim> ParseJsonForPaylasilanlar(String items,String PaylasimID)
    {
        ArrayList<Paylasim> MediaYuklenen = new ArrayList<>();

        if(items != null)
        {
            JSONObject jsonObject;
            JSONObject mediaObject_details;
            try {
                jsonObject = new JSONObject(items);
                JSONArray array = jsonObject.getJSONArray("DosyaPaylasimBilgileri");

                for(int i = 0; i < array.length(); i++){
                    JSONObject obj = array.getJSONObject(i);
                    Paylasim shr= new Paylasim();
                    User user=new User();
                    // Sender data comes from GondericiKullanici; a missing key throws and drops
                    // the whole page.
                    JSONObject user_obj = obj.getJSONObject("GondericiKullanici");
                    user.setAdiSoyadi(user_obj.getString(TAG_AdiSoyadi));
                    user.setKullaniciAdi(user_obj.getString(TAG_KullaniciAdi));
                    user.setEmail(user_obj.getString(TAG_EMail));
                    user.setKurumRef(user_obj.getString(TAG_KurumRef));
                    user.setId(user_obj.getString(TAG_IDForUser));
                    String photo_src=user_obj.getString(TAG_Resim);
                    if(!photo_src.equals(null))
                        user.setResim(convertBase64toBitmap(photo_src));


                    // Only the first element of PaylasimDetayBilgileri is read; it supplies both
                    // the file and the read date.
                    JSONObject paylasimdetails=obj.getJSONArray("PaylasimDetayBilgileri").getJSONObject(0);

                    File_Folder file=new File_Folder();
                    mediaObject_details = paylasimdetails.getJSONObject("Dosya");
                    file.setBoyut(mediaObject_details.getString(TAG_Boyut));
                    file.setAdi(mediaObject_details.getString(TAG_DosyaAdi));
                    file.setDosyaTuru(mediaObject_details.getString(TAG_DosyaTuru));
                    file.setId(mediaObject_details.getString(TAG_IDForFile));
                    file.setKlasorRef(mediaObject_details.getString(TAG_KlasorRef));
                    // Dates go through the shared formatter before being stored.
                    file.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(mediaObject_details.getString(TAG_Tarih)));
                    String thumbnailID = mediaObject_details.getString("DosyaTempID");
                    if(!thumbnailID.equals("00000000-0000-0000-0000-000000000000")){
                        // Thumbnail URL combines the media show address, the request id as sid and
                        // the file's DosyaTempID as tid.
                        file.setThumbnailYolu(ServiceUrls.getInstance().getMedyaShowAdresi()+"/MedyaShowApi/api/Resim/ThumbnailGoster?sid="+PaylasimID+"&tid="+thumbnailID);
                    }
                    // GercekBoyut is kept as a number because the download loop divides by it for
                    // the progress percent.
                    file.setGercekBoyut(mediaObject_details.getInt("GercekBoyut"));

                    shr.setUser(user);
                    shr.setFile(file);
                    shr.setMesaj(obj.getString(TAG_Mesaj));
                    shr.setPaylasimID(obj.getString(TAG_IDForPaylasim));
                    shr.setGondermeTarihi(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(obj.getString(TAG_GondermeTarihi)));
                    shr.setOkunmaTarihi(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(paylasimdetails.getString(TAG_OkumaTarihi)));

                    MediaYuklenen.add(shr);
                }

            } catch (JSONException ex) {
                Log.e("MYAPP", "unexpected JSON exception", ex);
                // Callers treat this null like a missing page: a first load leaves sharings null
                // and a later page appends nothing.
                return null;
            }
        }
        return MediaYuklenen;
    }

    /**
     * Drops everything up to the first comma, so a data URI prefix is removed; with no comma
     * indexOf gives -1 and the whole string is decoded.
     */
    private Bitmap convertBase64toBitmap(String photo_src){
        String base64Image = photo_src.substring(photo_src.indexOf(',') + 1);
        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not an image, and the user then has no
        // photo.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Only an Activity context is stored, for the static field used by dialogs and downloads.
        if (context instanceof Activity)
        {
            fragment_activity=(Activity) context;
        }
    }

    /**
     * Answers the storage request made from the tap handler; only the first result is checked,
     * which belongs to WRITE_EXTERNAL_STORAGE in that request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // With permission granted the tap continues by opening a local copy if one
                    // exists.
                    initItemClick();
                }
                else
                {
                    // On denial the user is sent toward the app's permission settings.
                    Functions.getInstance(getActivity()).goPermissionSettingsScreen(sneaker);
                }
            default:
                break;
        }
    }

    /**
     * Checks storage permissions through the Permissions library, then starts a DownloadManager
     * for clickedFile; on denial shows an error.
     */
    public void dosyayiIndirAc()
    {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        String rationale = getString(R.string.require_permission);

        Permissions.check(getActivity(), permissions, rationale, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // Reset before each download so an earlier cancel does not stop the new one.
                is_canceled=false;
                TextView cancel_upload_tv = p_progress_dialog.findViewById(R.id.cancel_upload_tv);
                cancel_upload_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel sets the static flag and closes the progress dialog.
                        is_canceled = true;
                        p_progress_dialog.dismiss();
                    }
                });
                DownloadManager dm=new DownloadManager(fragment_activity,context,clickedFile,true);
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                sneaker.error(getString(R.string.require_permission));
            }
        });
    }

    /**
     * Asks whether to open the cloud version, which deletes the local copy and downloads again, or
     * the copy already on the phone.
     */
    public void dosyaDahaOnceIndirilmis(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment_activity);

        builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_previously_downloaded));

        builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.open_from_the_cloud), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dosyayi cihazdan sil,yeniden indirip aç
                Functions.getInstance(fragment_activity).dosyayiCihazdanSil(clickedFile);
                dosyayiIndirAc();
            }
        });

        builder.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.open_from_the_my_phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The local copy is looked up as "id-name", as getCurrentFile names it.
                doc_file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), dosyaAdiniAl(clickedFile.getId() + "-" + clickedFile.getAdi()));
                // The path is passed through the permission helper before the file is handed to
                // DosyaIslemleri for opening.
                doc_file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(doc_file);
                DosyaIslemleri.getInstance(fragment_activity).OpenFileContent(doc_file);
            }
        });

        final AlertDialog alertDialog = builder.create();
        // Button colours can only be set once the dialog is shown, since getButton returns the
        // buttons only then.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4C87F4"));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4C87F4"));
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the local copy of clickedFile if it exists in the download folder as "id-name"; if
     * not, it does nothing.
     */
    public void initItemClick(){
        boolean isDownloaded=false;
        //check if file is previously downloaded
        try{
            File selectedFile = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), dosyaAdiniAl(clickedFile.getId() + "-" + clickedFile.getAdi()));
            // Any exception while building the path counts as not downloaded.
            isDownloaded=selectedFile.exists();
        }catch (Exception e){
        }
        if(isDownloaded){
            doc_file= new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), dosyaAdiniAl(clickedFile.getId() + "-" + clickedFile.getAdi()));
            // Access to the file is set through the shared helper before it is opened.
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(doc_file);
            OpenFileContent();
        }
    }

    /**
     * Opens doc_file; when no app can handle it the exception is swallowed and, because hide comes
     * after openFile, the progress dialog stays shown.
     */
    public void OpenFileContent()
    {
        try{
            Functions.getInstance(getActivity()).openFile(doc_file);
            p_progress_dialog.hide();
        }catch(ActivityNotFoundException activityNotFoundException)
        {

        }
    }

    /**
     * Returns the local path "id-name" in the download folder for clickedFile, creating the folder
     * first when it is missing and the user is authorized.
     */
    public File getCurrentFile(){
        File f = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());
        f = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(f);
        try{
            if(!f.isDirectory()){
                // Folder creation happens only for an authorized user; errors while checking or
                // creating are ignored.
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                    f.mkdirs();
            }
        }catch (Exception e){}


        f = new File(f,dosyaAdiniAl(clickedFile.getId() + "-" + clickedFile.getAdi()));

        f = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(f);
        return f;
    }

    /**
     * Keeps only the part after the last path separator, so "12-a/b.txt" gives "b.txt" and names
     * with slashes cannot point into sub-folders.
     */
    private static String dosyaAdiniAl(String name){
        return new File(name).getName();
    }

    /**
     * Deletes the last opened or downloaded file; does nothing when none was set.
     */
    public void DeleteFile(){
        if(doc_file != null){
            doc_file.delete();
        }
    }

    /**
     * Date one month back as dd-MM-yyyy; when the current day does not exist in the earlier month,
     * Calendar moves it to that month's last day.
     */
    public String getOneMonthAgoDate(){
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.MONTH, -1);
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        return df.format(rightNow.getTime());
    }

    /**
     * Downloads clickedFile by posting params to the download URL, writes the body to the
     * getCurrentFile path, updates progress and then opens the file.
     */
    public class Download_File_Service extends AsyncTask<String, Void, String>
    {
        /**
         * URL-encoded form body sent as the POST payload.
         */
        String params;

        public Download_File_Service(String params) {
            this.params = params;
        }

        @Override
        protected String doInBackground(String... param)
        {
            // Progress starts at 0 for each new download.
            UpdateProgress(0.0);

            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            DataInputStream inStream = null;
            String urlString = ServiceUrls.getInstance().getDownloadFile_url();
            FileOutputStream outStream = null;

            try
            {
                byte[] data = params.getBytes(Charset.forName("UTF-8"));
                int len = data.length;

                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                // Both read and connect timeouts are 60004 ms.
                conn.setReadTimeout(60000 + 4);
                conn.setConnectTimeout(60000 + 4);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(len));
                conn.setUseCaches(false);
                conn.setChunkedStreamingMode(1024);
                conn.setRequestProperty("Connection", "Keep-Alive");

                dos = new DataOutputStream( conn.getOutputStream() );

                // The body is written only for an authorized user; otherwise the request is sent
                // without it.
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized() == true)
                    dos.write(data);
                int serverResponseCode = conn.getResponseCode();
                // Only 200 and 202 are treated as success; any other code writes nothing.
                if(serverResponseCode == 200 || serverResponseCode==202)
                {
                    doc_file=null;
                    doc_file = new File(getCurrentFile().getPath());
                    inStream = new DataInputStream(conn.getInputStream());
                    int bytesRead2;
                    // The file is opened in append mode, so bytes are added after any existing
                    // content.
                    outStream = new FileOutputStream(CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(doc_file),true);
                    byte[] buffer2 = new byte[1024];

                    // Real size of the file, used to turn downloaded bytes into a percent.
                    double file_size = clickedFile.getGercekBoyut();

                    // Nothing is read from the stream when the ticket is not authorized.
                    if(Ticket.getInstance(getActivity()).isAuthorized())
                    {
                        double downloded_size = 0;

                        while(true)
                        {
                            // read returns -1 at end of stream; the number is turned into text
                            // here and parsed back below.
                            String bytes_read=""+inStream.read(buffer2);

                            // InputStream cut byte array in 1024 size
                            // control end of file read process
                            try
                            {
                                bytesRead2 = Integer.parseInt(bytes_read);
                                // A count of 0 or less ends the loop, which covers the -1
                                // end-of-stream result.
                                if(bytesRead2 <= 0)
                                    break;
                            }
                            catch(NumberFormatException e)
                            {
                                break;
                            }

                            // A cancel from the UI stops the loop and resets progress to 0; bytes
                            // already written stay in the file.
                            if(cancel_download_task) {
                                UpdateProgress(0.0);
                                break;
                            }
                            downloded_size += bytesRead2;
                            outStream.write(buffer2, 0, bytesRead2);
                            // For a file of 2048 bytes, after the first 1024-byte chunk the
                            // progress becomes 50.
                            UpdateProgress((downloded_size / file_size) * 100);
                        }
                    }
                    conn.disconnect();
                }
            }
            catch (Exception ex)
            {
            }
            finally
            {
                // Each stream is closed separately and a failed close is ignored, so one failure
                // does not leave the others open.
                if (dos != null)
                {
                    try
                    {
                        dos.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }

                if (inStream != null)
                {
                    try
                    {
                        inStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }

                if (outStream != null)
                {
                    try
                    {
                        // Flushed before closing so buffered bytes reach the file.
                        outStream.flush();
                        outStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Runs on the UI thread after the transfer, opening whatever doc_file holds then.
            OpenFileContent();
        }
    }

    /**
     * Handles a tap: stores the position and file, clears the cancel flag, and branches on the
     * media type from the file type.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);

        clickedPosition = position;
        cancel_download_task=false;
        clickedFile = sharings.get(position).getFile();

        // Files that are not photo, video or audio need storage permissions before anything else
        // happens.
        if(!Functions.getInstance(getActivity()).getMedyaTuru(clickedFile.getDosyaTuru()).equals("Fotoğraf") && !Functions.getInstance(getActivity()).getMedyaTuru(clickedFile.getDosyaTuru()).equals("Video") && !Functions.getInstance(getActivity()).getMedyaTuru(clickedFile.getDosyaTuru()).equals("Ses")){

                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    // An empty media type goes through the local-copy, thumbnail and download
                    // checks; any other type only opens a local copy if one exists.
                    if(Functions.getInstance(getActivity()).getMedyaTuru(clickedFile.getDosyaTuru()).equals("")){

                        ArrayList<File_Folder> medyaItems = new ArrayList<>();
                        medyaItems.add(clickedFile);

                        // A copy already on the device asks the user which version to open.
                        if(Functions.getInstance(fragment_activity).dosyaCihazdaMevcutMu(clickedFile)) dosyaDahaOnceIndirilmis();
                        else if (UploadThumbnailTemp.getInstance().get(clickedFile.getId()) != null){
                            clickedFile.setThumbnailCihazdaMi(true);
                            showMedyaFiles(clickedFile, false);
                        }
                        else{
                            // Files with a thumbnail URL go to showMedyaFiles, with true only on
                            // the file version page; files without one are downloaded.
                            if(clickedFile.getThumbnailYolu() != null){

                                if(dosyaVersiyonuSayfasiMi)
                                    showMedyaFiles(clickedFile, true);
                                else
                                    showMedyaFiles(clickedFile, false);
                            }
                            else
                                dosyayiIndirAc();

                        }

                    }
                    else
                        initItemClick();
                }
                else
                {
                    // Without both storage permissions an explanation dialog is shown, and its
                    // positive button asks for storage and camera permissions.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.permission_required_text));
                    builder.setMessage(getString(R.string.storage_permission_text).replace("{0}",getString(R.string.application_name)));

                    // The answer comes back to onRequestPermissionsResult with
                    // PERMISSIONS_REQUEST.
                    builder.setPositiveButton(android.R.string.yes, (dialog, which) -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST));
                    builder.create().show();
                }
        }
        else{
            // Photo, video and audio files skip the permission dialog here: a local copy triggers
            // the choice dialog, otherwise dosyayiIndirAc checks permissions and downloads.
            if(Functions.getInstance(fragment_activity).dosyaCihazdaMevcutMu(clickedFile)) dosyaDahaOnceIndirilmis();
            else dosyayiIndirAc();
        }
    }
}
