/*
 * Shows the signed-in user's file history as a list that loads in pages, and downloads a chosen
 * entry's file to local storage and then opens it. onCreate reads ticket data and builds a
 * progress dialog. onViewCreated either reattaches an existing adapter or starts GetGecmisList for
 * the current page, and the scroll listener starts the next page when the list end comes into
 * view. Each GetGecmisList run fetches a 30-row window, appends the parsed entries to old_files,
 * stores a session ID for that page, and creates or refreshes the adapter on the UI thread.
 * Download_File_Service posts a form body, streams the reply into the file named by getCurrentFile
 * while driving the progress dialog, then opens it. old_files, sessionIDList, page_count and
 * loading are shared by the listener, the task and its callbacks.
 */
package com.miralix.android.divvydrive.Gecmis_Sayfasi;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DosyaIslemTipleri;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi.EndlessRecyclerViewScrollListener;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.User;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_GecmisListesi extends Fragment {


    /**
     * Written by GetGecmisList.doInBackground and read back in its onPostExecute, so it carries
     * the page's session ID from the worker thread to the UI thread.
     */
    private String sessionID;
    /**
     * Filled only when the task's GUID lookup returns a non-empty value; kullaniciAdlari then
     * holds the same users' names in the same order.
     */
    private ArrayList<User> dasKullanicilar;
    private ArrayList<String> kullaniciAdlari;

    int totalItemCount;


    private GecmisListesiAdapter adapter;
    /**
     * Static, and set in onViewCreated; GetGecmisList uses it to reach the CircularProgress
     * spinner.
     */
    public static Context context;


    //Constantlar
    private static final String TAG_IDForFile = "ID";
    private static final String TAG_DosyaTuru="DosyaTuru";
    private static final String TAG_KullaniciAdi="KullaniciAdi";
    private static final String TAG_myDivvyDriveParam="myDivvyDriveParam";
    public static final String TAG_KurumRef="KurumRef";
    public static final String TAG_WholeTicket="Wholeticket";


    private static final String TAG_KlasorRef = "KlasorRef";
    private static final String TAG_Boyut="Boyut";
    private static final String TAG_Tarih="Tarih";
    private static final String TAG_DosyaAdi="DosyaAdi";
    private static final String TAG_ThumbnailYolu = "ThumbnailYolu";
    private static final String TAG_GercekBoyut="GercekBoyut";



    int visibleItemCount,  firstVisibleItem;
    JSONObject myDivvyDriveParam;
    String wholeTicket,kurumRef,kullaniciId, DasKullaniciAdiSoyadi,kullaniciAdi ;
    /**
     * Static flag set to true each time the view is inflated; this class never sets it back to
     * false.
     */
    public static boolean root_past_fragment=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Fills the fragment-level kurum_guid. GetGecmisList declares its own field with this
        // name, and its code reads that field instead.
        kurum_guid = Ticket.getInstance(getActivity()).getKurumRef();

        // One dialog is built per fragment instance and reused by every download; p_pb,
        // p_pb_textview and p_cancel below are its views, and UpdateProgress writes to them.
        p_progress_dialog = new Dialog(getContext());
        p_progress_dialog.setCancelable(false);

        p_progress_dialog.setCancelable(false);
        p_progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        p_progress_dialog.setContentView(R.layout.upload_progress_layout);
        p_progress_dialog.getWindow().getAttributes().gravity= Gravity.CENTER;
        p_pb=(ProgressBar)p_progress_dialog.findViewById(R.id.upload_progress_id);
        p_pb_textview=(TextView)p_progress_dialog.findViewById(R.id.progress_tv);
        p_cancel=(TextView)p_progress_dialog.findViewById(R.id.cancel_upload_tv);


        wholeTicket= Ticket.getInstance(getActivity()).getWholeTicket();
        kullaniciId= Ticket.getInstance(getActivity()).getKullaniciId();
        myDivvyDriveParam=  Ticket.getInstance(getActivity()).getMyDivvyDriveParam();
        // Swallowing the JSONException leaves whichever of the two names was not read as null. If
        // only the second key is missing, kullaniciAdi keeps its value. A null name is joined into
        // the download parameters as the text "null".
        try{

            kullaniciAdi=myDivvyDriveParam.getString("DasKullaniciAdi");
            DasKullaniciAdiSoyadi = myDivvyDriveParam.getString("DasKullaniciAdiSoyadi");

        }catch (JSONException e){}

        try {

            // kurumRef is read only for an authorized ticket. A missing preference yields the
            // literal default, and any exception leaves the field null.
            if (Ticket.getInstance(getActivity()).isAuthorized()) {

                SharedPreferences prefs = getActivity().getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);
                kurumRef = prefs.getString(TAG_KurumRef, "isim bulunamadi");

            }

        }catch(Exception e){}


    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        // Clears whatever items the menu already holds, so no options menu shows while this
        // fragment is displayed.
        menu.clear();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root_past_fragment=true;
        View index = null;
        index = inflater.inflate(R.layout.fragment_dosyagecmis, container, false);
        recyclerView = (RecyclerView) index.findViewById(R.id.recyclerViewGecmis);


        // A one-column grid, which behaves as a plain vertical list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);


        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The metrics are sampled only when the scroll state changes, not on every
                // onScrolled call.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                // loading starts out true and becomes false only in onPostExecute, so no page
                // request fires until the previous one has finished.
                if (!loading) {
                    // The test is exact equality. For example, with 30 items loaded, 8 rows on
                    // screen and first visible position 22, 30 − 8 = 22, so page 2 is requested.
                    // If the first visible position were 21, nothing would fire.
                    if ((totalItemCount - visibleItemCount) == firstVisibleItem) {
                        // End has been reached, load the next page

                        loading = true;
                        Log.i("Yaeye!", "end called");

                        // page_count is raised before the task starts, so the task fetches the new
                        // page and onPostExecute stores that page's session ID at index page_count
                        // − 1.
                        page_count++;
                        new GetGecmisList(page_count).execute();

                    }
                }
            }



            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        return index;



    }





    @Override
    public void onPause() {
        super.onPause();
        //Appconnect data
        AppConnectController.getInstance().viewStopped(getActivity(), "Fragment_GecmisListesi");
    }

    @Override
    public void onResume() {
        super.onResume();
        //Appconnect data
        AppConnectController.getInstance().viewStarted(getActivity(), "Fragment_GecmisListesi");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before any GetGecmisList runs, because onPreExecute and onPostExecute pass
        // it to CircularProgress.
        context = getContext();
        try{

                // Loads page_count's current page only when no adapter exists yet; a recreated
                // view reattaches the existing adapter instead of reloading.
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                } else {
                    new GetGecmisList(page_count).execute();
                }


        }catch (Exception ex){

            Log.i("",ex.toString());
        }
    }

    /**
     * Fetches one page of history on a worker thread, merges it into old_files, and binds or
     * refreshes the adapter afterwards. page_number picks the row window, and every page is 30
     * rows.
     */
    public class GetGecmisList extends AsyncTask<String,Void,String>  {


        int page_number;
        int page_index_count;
        private String kurum_guid = "";

        public GetGecmisList(int page_number) {

            this.page_number = page_number;
            page_index_count = 30;
            if(old_files!=null)
            prev_count = old_files.size();
            Log.i("aaaaaaaaa", page_count + "");
        }

        int prev_count;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner is shown only if it is not already up, so overlapping loads do not stack
            // spinners; onPostExecute dismisses it unconditionally.
            if (!CircularProgress.getInstance(context).isShowing()) {
                CircularProgress.getInstance(context).ShowCircularProgress();
            }


        }

        @Override
        protected String doInBackground(String... strings) {

            // The task's own kurum_guid, not the fragment field, receives the lookup result; a
            // failed lookup leaves it empty.
            try {
                // The response has its double-quote characters stripped before it is kept as the
                // GUID.
                kurum_guid = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullanicininKurumIDGuidGetir(), wholeTicket).replaceAll("\"","");
            } catch (Exception e) {
            }

            // A fresh random ID is made for every page request. It is sent to the server and later
            // stored per page for the adapter.
            sessionID= UUID.randomUUID().toString();
            String myparams;
            String newID ;
            String newafterID ;

            // The window is computed from the page number. Page 1 gives newID 1 and newafterID 30;
            // page 3 gives 61 and 90.
            newID=""+((page_number-1)*page_index_count+1);
            newafterID=""+(page_number*page_index_count);


            // Fields are joined with "~" in this order: ticket, user ID, window start, window end,
            // session ID.
            myparams = wholeTicket+"~"+Ticket.getInstance(getActivity()).getKullaniciId()+"~"+newID+"~"+newafterID+"~"+sessionID;



            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaGecmisListesiGetirDetayli(), myparams);

            // ParseJsonForGecmis returns an empty list for a null response and null for malformed
            // JSON. A null result skips the merge, so old_files is left unchanged.
            ArrayList<File> files = ParseJsonForGecmis(result);
            if (old_files != null && files != null) {
                // Both branches append at the end of the list, because inserting at index 0 of an
                // empty list is the same as appending.
                if (old_files.size() == 0)
                    old_files.addAll(0, files);
                else {
                    old_files.addAll(old_files.size(), files);
                }
            }


            // The outer field kurum_guid set in onCreate is not used here; this reads the task's
            // own field filled at the start of doInBackground, which stays "" if the lookup failed, and then the
            // user list is skipped and the result is always "".
            if(!kurum_guid.equals("")){

                // The GUID is followed by the fixed arguments 10 and 20.
                paramsForDasKullanicilariGetir = wholeTicket + "~" + kurum_guid + "~10~20";

                String UserResult = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDasKullanicilariniOzetGetir_url(), paramsForDasKullanicilariGetir);
                dasKullanicilar = ParseJsonForDasKullanicilari(UserResult);
                kullaniciAdlari = new ArrayList<>();
                for (User user : dasKullanicilar) {
                    kullaniciAdlari.add(user.getKullaniciAdi());
                }
                // "DONE" is returned only when users were fetched and old_files has entries.
                // onPostExecute decides what to do from old_files, not from this value.
                if (old_files != null && old_files.size() > 0) {
                    return "DONE";
                }
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // Runs on the UI thread once doInBackground has returned.
            if(old_files != null && !old_files.equals("") ) {

                // Inserts at index page_count − 1: index 0 for the first page, 1 after one
                // scroll-triggered load. This relies on pages finishing in order, because List.add
                // throws IndexOutOfBoundsException when the index is past the list's size.
                sessionIDList.add(page_count-1,sessionID);

                // The adapter is created only once and only while the fragment is attached. When
                // it is first created, dataChanged below also runs with the same list.
                if (adapter == null && getActivity() != null) {
                    adapter = new GecmisListesiAdapter(getActivity(), old_files, getActivity().getSupportFragmentManager(), sessionIDList, page_index_count);
                    recyclerView.setAdapter(adapter);
                }
                if (adapter != null)
                    adapter.dataChanged(old_files,sessionIDList);
            } else {
                Log.i("", "Paylasimlar listesi boş");
            }

            // The spinner is dismissed and loading is cleared even when the fetch failed or
            // returned nothing, so a later scroll can retry.
            CircularProgress.getInstance(context).DismissCircularProgress();

            loading = false;


        }
    }

    /**
     * Builds one File per element of the JSON array. Each entry's metadata comes from its nested
     * DosyaMetaData object, plus IslemTarihi, and IslemTipi is mapped to a localized label. A null
     * input gives an empty list; any JSONException, including a missing key, returns null and
     * discards the entries already parsed. getString needs the fragment to be attached, even
     * though this method runs on the worker thread.
     */
    private ArrayList<File> ParseJsonForGecmis(String jsonString) {


        ArrayList<File> myList = new ArrayList<File>();
        File tempList = null;
        if (jsonString == null) {

            return myList;
        }
        else {

            JSONArray dataJsonArr = null;
            try {
                dataJsonArr = new JSONArray(jsonString);

                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject obj = dataJsonArr.getJSONObject(i);
                    tempList = new File();
                    tempList.setBoyut(obj.getJSONObject("DosyaMetaData").getString(TAG_Boyut));
                    tempList.setGercekBoyut(obj.getJSONObject("DosyaMetaData").getInt(TAG_GercekBoyut));
                    tempList.setAdi(obj.getJSONObject("DosyaMetaData").getString(TAG_DosyaAdi));
                    tempList.setDosyaTuru(obj.getJSONObject("DosyaMetaData").getString(TAG_DosyaTuru));
                    tempList.setFileID(obj.getJSONObject("DosyaMetaData").getString(TAG_IDForFile));
                    tempList.setKlasorRef(obj.getJSONObject("DosyaMetaData").getString(TAG_KlasorRef));
                    tempList.setTarih(obj.getJSONObject("DosyaMetaData").getString(TAG_Tarih));
                    tempList.setDosyaTempID(obj.getJSONObject("DosyaMetaData").getString("DosyaTempID"));
                    tempList.setIslemTarihi(obj.getString("IslemTarihi"));
                    Log.i("dosyaislemleri", tempList.getAdi() + " - " + obj.getInt("IslemTipi"));
                    // Each branch compares IslemTipi with one DosyaIslemTipleri value, and the
                    // first match sets the label. A code that matches none leaves the label unset,
                    // but the entry is still added.
                    if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditDosyaGondermeG.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_DosyaPaylasimi));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditDosyaLinkiOlusturmaL.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_LinkPaylasimi));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditDosyaYuklemeLinkiOlusturmaY.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_YuklemeIstegi));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditDuzeltmeU.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_Guncelleme));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditEklemeI.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_Ekleme));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditEmailGondermeE.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_EPostaGonderme));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditKopyalamaC.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_Kopyalama));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditKopyalamaEklemeP.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_KopyalanarakEklendi));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditKriptoIptalN.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_KriptoIptal));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditKurtarmaK.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_Kurtama));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditOkumaR.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_DosyaOkuma));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditSilmeD.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_DosyaSilme));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditTasimaEklemeX.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_TasinarakEklendi));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditTasimaM.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_Tasima));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditDosyaVersiyonuDegistiV.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_VersiyonDegisikligi));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditAdiniDegistirmeA.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_AdDegisikligi));
                    }
                    else if (obj.getInt("IslemTipi") == DosyaIslemTipleri.ditDosyaKaliciSilV.getValue()) {
                        tempList.setIslemTipi(getString(R.string.gecmis_kaliciSil));
                    }

                    myList.add(tempList);
                }

            }catch (JSONException ex) {
                Log.e("MYAPP", "unexpected JSON exception", ex);
                return null;
            }

        }
        return myList;
    }

    /**
     * Called from the download's worker thread. The value is truncated to an int, so 42.9 shows as
     * "42 %". The label text is set through post, which runs it on the view's UI thread.
     */
    public void UpdateProgress(double prog)
    {
        progress_value = (int) prog;
        p_pb.setProgress(progress_value);
        p_pb_textview.post(new Runnable() {
            @Override
            public void run() {
                p_pb_textview.setText(progress_value+" %");
            }
        });
    }

    /**
     * Downloads clickedFile over one POST request and writes it to the path from getCurrentFile.
     * onPostExecute either reports an error or opens the file. clickedFile must be set before
     * execute.
     */
    public class Download_File_Service extends AsyncTask<String, Void, String> {

        private Exception download_error;


        @Override
        protected String doInBackground(String... strings) {
            UpdateProgress(0);
            // The request body is a "~"-joined list: ticket, file ID, user name, full name, user
            // ID, then the device's IP, MAC address and name, and finally the file name.
            String oldParams = wholeTicket + "~" + clickedFile.getFileID() + "~" + kullaniciAdi
                    + "~" + DasKullaniciAdiSoyadi + "~" + kullaniciId +
                    "~" + CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP() + "~"
                    + CommonFeaturesController.getCommonFeaturesInstance().getMacAddress() + "~"
                    + CommonFeaturesController.getCommonFeaturesInstance().getDeviceName() + "~"
                    + clickedFile.getAdi();


            String param = oldParams;


            DataOutputStream dos = null;
            HttpURLConnection conn = null;

            // Content-Length is taken from the UTF-8 byte count, the same bytes that are written
            // to the stream below.
            byte[] outputInBytes = param.getBytes(Charset.forName("UTF-8"));
            int len = outputInBytes.length;
            DataInputStream inStream = null;
            FileOutputStream fStream = null;
            int serverResponseCode = 0;


            int bytesRead;

            byte[] buffer;


            URL url = null;
            try {
                url = new URL(ServiceUrls.getInstance().getDownloadFile_url());

                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                // Both the read and the connect timeout are 60004 ms; a timeout surfaces as an
                // exception stored in download_error.
                conn.setReadTimeout(60004);
                conn.setConnectTimeout(60004);
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(len));
                conn.setUseCaches(false);
                conn.setChunkedStreamingMode(1024);
                conn.setRequestProperty("Connection", "Keep-Alive");

                dos = new DataOutputStream(conn.getOutputStream());
                // For a ticket that is not authorized, the body is left empty and the request is
                // still sent.
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    dos.write(outputInBytes);
                }
                serverResponseCode = conn.getResponseCode();

                // Only 200 and 202 lead to a file being written. Any other code leaves
                // download_error null, so onPostExecute still calls OpenFileContent with whatever
                // doc_file holds.
                if (serverResponseCode == 200 || serverResponseCode == 202) {


                    doc_file=null;
                    // getCurrentFile can throw SecurityException for a name that resolves outside
                    // the download folder; the catch below stores it as download_error.
                    doc_file = new java.io.File(getCurrentFile().getPath());

                    inStream = new DataInputStream(conn.getInputStream());
                    // The stream is opened in overwrite mode, so an existing file with the same name
                    // is replaced by the new content.
                    fStream = new FileOutputStream((CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(doc_file)), false);
                    buffer = new byte[1024];
                    // The file's GercekBoyut is the denominator for the percentage. For example,
                    // 512 bytes read of 2048 gives 25.0, shown as "25 %".
                    double gercekBoyut = clickedFile.getGercekBoyut();
                    double toplam_kbps_temp_in_loop = 0.0d;
                    if(Ticket.getInstance(getActivity()).isAuthorized()) {
                        // read returns -1 at end of stream, and the loop also stops on a 0-byte
                        // read. The string round trip hands the same int to parseInt.
                        while ((bytesRead = Integer.parseInt("" + inStream.read(buffer))) > 0) {

                            // The cancel flag is checked before each chunk is written. Breaking
                            // out resets the bar to 0 and keeps the bytes already written in the
                            // file.
                            if(cancel_download_task){
                                UpdateProgress(0); // UI yu yenile
                                break;
                            }
                            toplam_kbps_temp_in_loop += bytesRead;
                            fStream.write(buffer, 0, bytesRead);
                            double ui_percentage = (toplam_kbps_temp_in_loop / gercekBoyut) * 100d;
                            UpdateProgress(ui_percentage);
                        }
                    }
                    // disconnect is reached only on the 200/202 path without an exception.
                    conn.disconnect();
                }

            } catch (Exception e1) {
                download_error = e1;
            } finally {
                // Each close has its own try, so a failure closing one stream does not skip the
                // others; the file stream is flushed before it is closed.
                try {
                    if (dos != null)
                        dos.close();
                } catch (IOException ex) {
                }
                try {
                    if (inStream != null)
                        inStream.close();
                } catch (IOException ex) {
                }
                try {
                    if (fStream != null) {
                        fStream.flush();
                        fStream.close();
                    }
                } catch (IOException ex) {
                }

            }

            return "";
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

                // Runs on the UI thread after the background copy; a download that threw hides the
                // dialog and shows the error instead of opening the file.
                if (download_error != null) {
                    // The dialog is hidden, not dismissed, so the same instance can be shown again
                    // for the next download.
                    p_progress_dialog.hide();
                    Toast.makeText(p_progress_dialog.getContext(), download_error.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                OpenFileContent();

        }
    }

    /**
     * Set by the caller before a download; getCurrentFile and Download_File_Service read its ID,
     * name and size.
     */
    public File clickedFile;
    public java.io.File doc_file;
    /**
     * Deletes the most recently targeted download file, if there is one; the boolean result of
     * delete is ignored.
     */
    public void DeleteFile(){
        if(doc_file!=null)
            doc_file.delete();

    }
    /**
     * Hands the downloaded file to Functions.openFile and then hides the dialog. Exceptions other
     * than ActivityNotFoundException propagate to the caller.
     */
    public void OpenFileContent(){
        try {

            // An ActivityNotFoundException hides the dialog and shows the error to the user.
            Functions.getInstance(getActivity()).openFile(doc_file);
            p_progress_dialog.hide();
        }
        catch (ActivityNotFoundException e){
            p_progress_dialog.hide();
            Toast.makeText(p_progress_dialog.getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads ID and KullaniciAdi from each array element. A null or empty input gives an empty
     * list. On a JSONException the users parsed before the error are kept and returned, whereas
     * ParseJsonForGecmis returns null in that case.
     */
    private ArrayList<User> ParseJsonForDasKullanicilari(String jsonString) {
        ArrayList<User> myList = new ArrayList<User>();
        User tempList = null;
        if (jsonString == null || jsonString.equals(""))
            return myList;
        else {
            JSONArray dataJsonArr = null;
            try {
                dataJsonArr = new JSONArray(jsonString);

                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject obj = dataJsonArr.getJSONObject(i);
                    tempList = new User();
                    tempList.setId(obj.getString("ID"));
                    tempList.setKullaniciAdi(obj.getString(TAG_KullaniciAdi));
                    myList.add(tempList);
                }

            }catch (JSONException ex) {
                Log.e("MYAPP", "unexpected JSON exception", ex);
            }

        }
        return myList;
    }
    private RecyclerView recyclerView;
    private static GridLayoutManager gridLayoutManager;
    public TextView p_pb_textview, p_cancel;
    public ProgressBar p_pb;
    public Dialog p_progress_dialog;
    private String paramsForDasKullanicilariGetir;
    int progress_value=0;
    boolean cancel_download_task = false;
    public int total_record;
    public BigInteger total_page_numbers = null;


    private EndlessRecyclerViewScrollListener scrollListener;


    boolean onRefreshState;

    /**
     * Holds one session ID per loaded page, indexed by page number minus one, and is handed to the
     * adapter with old_files.
     */
    private List<String> sessionIDList = new ArrayList<>();

    /**
     * Starts at 1, so the first fetch from onViewCreated requests rows 1 to 30.
     */
    public int page_count = 1;
    public int visible_items_count;

    /**
     * Collects every loaded page's entries in arrival order; the adapter receives this same list
     * object.
     */
    public ArrayList<File> old_files=new ArrayList<>();

    private String kurum_guid="";

    private int previousTotal = 0;
    /**
     * Starts true so that scrolling cannot request a page before the first load has finished.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;

    /**
     * Builds the local target path as "<fileID>-<name>" inside the download folder, and creates
     * the folder first when the ticket is authorized.
     */
    public java.io.File getCurrentFile(){

        java.io.File directory = new java.io.File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());
        directory=CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(directory);
        try {
            if(!directory.isDirectory())
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    directory.mkdirs();
                }
        }catch(Exception ignored){
        }

        // getName keeps only the last path segment. For example, ID 12 with name "a/b.txt" gives
        // "12-a/b.txt", which reduces to "b.txt".
        String fileName = new java.io.File(clickedFile.getFileID() + "-" + clickedFile.getAdi()).getName();
        java.io.File tmp_current_file = new java.io.File(directory, fileName);
        // A name that still resolves outside the folder causes a SecurityException to be thrown
        // instead of returning a path.
        if (!isInsideDirectory(directory, tmp_current_file)) {
            throw new SecurityException("Invalid file name: " + fileName);
        }
        tmp_current_file=CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(tmp_current_file);
        return tmp_current_file;
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The trailing separator
     * stops "/dl" from matching "/dl2/x". The folder's own path is not counted as inside it, and
     * any IOException counts as outside.
     */
    private static boolean isInsideDirectory(java.io.File directory, java.io.File file) {
        try {
            String base = directory.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the date one calendar month back in dd-MM-yyyy form. Calendar clamps a day of the
     * month past the end of the earlier month to that month's last day.
     */
    public String getOneMonthAgoDate(){

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy");
        return (dateFormat.format(calendar.getTime()));
    }


    /**
     * Fetches the same organization GUID as GetGecmisList and returns it with double quotes
     * stripped; its onPostExecute only calls super.
     */
    public class KurumGuid extends AsyncTask<String,Void,String> {

        public KurumGuid() {

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullanicininKurumIDGuidGetir(), wholeTicket);

            return result.replaceAll("\"","");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


        }
    }


}
