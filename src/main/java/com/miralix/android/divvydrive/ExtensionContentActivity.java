/*
 * Lets the user pick a folder in their remote drive and upload files that another app shared to
 * this activity. Startup runs a chain: onCreate builds the UI and calls CheckLoginState, which
 * runs CallDasMainService to resolve the server address. That task runs Call_Login_Check_Service
 * to log in, which calls initPrivateFolder to find the root folder, which runs
 * Update_Extension_Files_Folders to fill the list. Browsing keeps two parallel stacks of folder
 * ids and names, and sel_folder_id is the target for new folders and uploads. Sending checks the
 * storage permission, queues the shared files with UploadController and starts UploadService.
 */
package com.miralix.android.divvydrive;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miralix.android.divvydrive.Application.DivvyDriveApp;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.KullanicininAbonelikBilgileriAktifKaydiniGetirTask;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.NewUploadManager.Controller.UploadController;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.NewUploadManager.UI.UploadScreenDialog;
import com.miralix.android.divvydrive.UploadManager.UploadManager2;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.UriUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Stack;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each AsyncTask here is an inner class that reads and writes the activity's fields directly, so
 * the order in which tasks finish decides which ticket, folder id and list the next step sees.
 */
public class ExtensionContentActivity extends AppCompatActivity {

    /*Buttons*/
    private FloatingActionButton send_button;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    static final int PERMISSIONS_REQUEST_EXTERNAL_UPLOAD = 101;

    /*Upload variables*/
    public CircularProgress cp;
    private ProgressBar pb;
    private TextView pb_textview;
    public TextView pb_size_textview;
    public TextView pb_speed;
    public TextView pb_percent_textview;
    public TextView upload_message_file_name;
    private ImageView upload_pause;
    private ImageView upload_play;
    private ImageView upload_cancel;
    private Dialog progress_dialog;
    private Sneaker sneaker;
    private Dialog create_folder_dialog;
    /*Folder variables*/
    private Stack<String> seleted_folder_name_stack;
    /**
     * Kept parallel with seleted_folder_name_stack: each push or pop on one is paired with the
     * other, so index i of both describes the same folder and the bottom entry is the root.
     */
    private Stack<String> seleted_folder_id_stack;
    /**
     * Static list of the folder currently shown, folders first and then files. It is replaced from
     * a background thread and then read by the adapter and the click handlers on the UI thread.
     */
    private static ArrayList<File_Folder> files_and_folders;
    private static ArrayList<File_Folder> files;
    public static Intent intent;
    private TextView upload_message;
    private TextView cancel_upload;
    /**
     * Target folder for navigation, folder creation and uploads. It keeps "-1" only until
     * initPrivateFolder replaces it with the root folder id.
     */
    private String sel_folder_id = "-1";
    private String action;
    /**
     * Ticket and user id joined as "ticket~userId". Every list request appends "~folderId~..." to
     * it.
     */
    private String folder_list_params="";
    /**
     * Login payload "user~password~schema", built in CheckLoginState and sent by
     * Call_Login_Check_Service.
     */
    private String e_params = "";
    private String checkInNumber = "";
    /**
     * Raw login response string. It is reused as the ticket prefix for folder list and folder
     * creation requests.
     */
    private String wholeTicket = "";
    private String user_Id = "";
    private String KullaniciAdi = "";
    private String Sfrpw = "";
    private String ServiceIp = "";

    private String source_file_name = "";
    private String source_file_path = "";
    /**
     * Root folder id from OzelKlasoruGetir. At this folder the back and add-folder buttons are
     * hidden and no files are listed.
     */
    private String ozelKlasorId = "";

    /**
     * Read from preferences in onCreate with a default of true. It is only consulted for the one
     * institution id checked in the send button handler.
     */
    private Boolean hesapPasifMiBool = false;

    private boolean kill_process;
    /**
     * Set by updateProcessingState. The next Update_Extension_Files_Folders completion then
     * finishes the activity.
     */
    private boolean is_added;
    /*Interrupt variables*/
    private int upload_progress_value;
    private JSONObject dd_params;
    private int res;
    boolean is_canceled;
    private UploadManager2 uploadManager2;
    private UploadManager2.UploadManager2Listener uploadListener;


    //For upload variables
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Upload bookkeeping is static, so it outlives this activity instance. uploadListClear is
     * where it is reset.
     */
    private static double uploadListTotalSize;
    private static ArrayList<String> uploadListFilesPaths;
    private static ArrayList<String> uploadListFilesNames;
    private static Date uploadStartTime;
    private static double uploadedListTotalSize;
    private static String dosyaMetaDataID = "";
    private static int uploadingFilePosition;
    private static int uploadingFilePiecesPosition;
    private static byte[] dosyaParcasi;
    private static boolean is_paused;
    /**
     * Set to false when stored credentials exist and to true when the user is sent to the login
     * screen instead.
     */
    public static boolean is_extension_page;
    private DivvyDriveApp divvyDriveApp;

    /**
     * Parses "DosyaListesi" into file entries. A null response gives an empty list, but any
     * missing key or type mismatch gives null, which callers must check before use.
     */
    private ArrayList<File_Folder> ParseFiles(String response){

        ArrayList<File_Folder> folders = new ArrayList<File_Folder>();
        if (response != null) {
            try {
                JSONObject response_object = new JSONObject(response);
                JSONArray array = response_object.getJSONArray("DosyaListesi");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    File_Folder sf = new File_Folder();
                    sf.setBoyut(object.getString("Boyut"));
                    sf.setGercekBoyut(object.getInt("GercekBoyut"));
                    sf.setAdi(object.getString("DosyaAdi"));
                    sf.setDosyaTuru(object.getString("DosyaTuru"));
                    sf.setId(object.getString("ID"));
                    sf.setKlasorRef(object.getString("KlasorRef"));
                    String tarih=object.getString("Tarih");
                    sf.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(object.getString("Tarih")));
                    sf.setThumbnailYolu(object.getString("ThumbnailYolu"));
                    folders.add(sf);
                }
            }
            catch (JSONException e) {
                Log.e("MYAPP", "unexpected JSON exception", e);
                return null;
            }
        }
        // Entries stay in server order here; the caller sorts them.
        return folders;
    }

    /**
     * Attaches a fresh adapter and the item, back and add-folder handlers. It is called again
     * after each refresh, so the listeners are replaced each time rather than added.
     */
    public void BindListview()
    {
        final ImageView back_image=(ImageView)findViewById(R.id.e_back_image_id);
        final TextView grup_textView = (TextView) findViewById(R.id.e_folder_name_id);
        final ImageView add_folder=(ImageView)findViewById(R.id.e_add_folder_id);

        ExternalMoveListAdapter mladapter = new ExternalMoveListAdapter(this, files_and_folders);
        mladapter.notifyDataSetChanged();

        ListView listView = (ListView) findViewById(R.id.e_move_lv_id);

        listView.setAdapter(mladapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /*Only folder items*/
                if(files_and_folders.get(position).getDosyaTuru().equals("")){
                    sel_folder_id=files_and_folders.get(position).getId();
                    // The id and the name are pushed together so the two stacks stay the same
                    // depth.
                    seleted_folder_id_stack.push(sel_folder_id);
                    seleted_folder_name_stack.push(files_and_folders.get(position).getAdi());
                    grup_textView.setText(seleted_folder_name_stack.lastElement());
                    Display();

                    // Any folder below the root gets a back arrow. Returning to the root hides it
                    // again in the back handler.
                    if(!sel_folder_id.equals(ozelKlasorId)){

                        back_image.setVisibility(View.VISIBLE);
                    }

                    /*Listviewý güncelliyoruz*/
                    try {
                        new Update_Extension_Files_Folders().execute();
                    }
                    catch (Exception e)
                    {
                        Log.i("",e.toString());
                    }
                }
            }
        });

        /*Go to Up*/
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pop, then read the new top as the current folder. For example, stacks [root, A,
                // B] become [root, A], and sel_folder_id becomes A's id.
                if(seleted_folder_id_stack.size()>0) {

                    seleted_folder_id_stack.pop();
                    sel_folder_id = seleted_folder_id_stack.lastElement();
                    seleted_folder_name_stack.pop();
                    grup_textView.setText(seleted_folder_name_stack.lastElement());
                    Display();

                    // The add-folder icon is hidden only on reaching the root here. Nothing in
                    // this method makes it visible again.
                    if(sel_folder_id.equals(ozelKlasorId)){

                        back_image.setVisibility(View.INVISIBLE);
                        add_folder.setVisibility(View.INVISIBLE);
                    }

                    try {
                        new Update_Extension_Files_Folders().execute();
                    }
                    catch (Exception e)
                    {
                        Log.i("",e.toString());
                    }
                }
            }
        });

        /*Add new folder*/
        add_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditText edt = (EditText) create_folder_dialog.findViewById(R.id.t_edittext);
                final TextView create_butt = (TextView) create_folder_dialog.findViewById(R.id.t_olustur);
                TextView cancel_butt = (TextView) create_folder_dialog.findViewById(R.id.t_iptal);

                // The field is cleared each time the dialog opens, because the same dialog
                // instance is reused for every folder creation.
                edt.setText("");
                edt.getBackground().mutate().setColorFilter(Color.parseColor("#4b95ce"), PorterDuff.Mode.SRC_ATOP);
                create_folder_dialog.show();

                edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        edt.setAlpha(1.0f);
                        edt.setText("");
                    }
                });

                cancel_butt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        create_folder_dialog.dismiss();
                    }
                });

                // A new watcher is added on every add-folder click, so repeated opens stack
                // watchers that all run the same enable logic.
                edt.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The create button is enabled only while the name is non-empty. Clearing
                        // the field disables it again and restores the hint.
                        if (s.length() != 0) {
                            create_butt.setAlpha(1.0f);
                            create_butt.setEnabled(true);
                        }
                        else {
                            create_butt.setAlpha(0.5f);
                            create_butt.setEnabled(false);

                            edt.setHint(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.folder_name_edit));
                        }

                        // The create button's handler is only attached from inside onTextChanged,
                        // so it exists only after the user has typed at least once.
                        create_butt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The typed name is read at click time and passed unchanged
                                    // into the "~"-separated request.
                                    new Call_Add_Folder(edt.getText().toString()).execute();
                                }
                                catch (Exception e){
                                    Log.i("",e.toString());
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Formats bytes as upper-case hex pairs joined by dashes: {0x0A, 0xFF} gives "0A-FF", and the
     * buffer length is 2*3-1 = 5. It needs a non-empty array, because a length of 0 makes the
     * buffer size -1 and new char[-1] throws NegativeArraySizeException.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 3 - 1];
        for ( int j = 0,index=0; j < bytes.length;j++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, so both nibble indexes
            // stay within 0..15.
            int v = bytes[j] & 0xFF;
            hexChars[index++] = hexArray[v >>> 4];
            hexChars[index++] = hexArray[v & 0x0F];
            // The dash is written after every pair except the last, which is why the buffer is
            // exactly 3n-1 characters.
            if(j<bytes.length-1){
                hexChars[index++] = '-';
            }
        }
        return new String(hexChars);
    }

    /*Check Till Login State & Firstly Login ***************************************/
    public void CheckLoginState(){

        KullaniciAdi = Ticket.getInstance(this).getKullaniciAdi();
        Sfrpw = Ticket.getInstance(this).getPwd();
        ServiceIp = Ticket.getInstance(this).getIp_pref();

        // Both values must be non-empty; one missing field is treated the same as no login.
        if(KullaniciAdi.length() > 0  && Sfrpw.length() > 0) {

            is_extension_page=false;

            /*Giriþ için token alýyoruz*/
            e_params=KullaniciAdi + "~" + Sfrpw + "~" + CommonFeaturesController.getCommonFeaturesInstance().getSchemaParams(KullaniciAdi);
            /*IP adresini çekiyoruz*/
            try {
                new CallDasMainService(KullaniciAdi,ServiceIp).execute();
            }
            catch (Exception e)
            {
                Log.i("",e.toString());
            }
        }
        else{
            is_extension_page=true;

            startActivity(new Intent(this,Giris_Sayfasi.class));
            CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
            // The activity finishes here, so none of the upload UI prepared in onCreate is used on
            // this path.
            finish();
        }

    }
    /**
     * Resolves the server address for the user from a fixed main-service URL built from string
     * resources, then always chains to the login check.
     */
    private class CallDasMainService extends AsyncTask<String, Void, String> {

        String ip_response = "", userName = "",service_ip="";

        public CallDasMainService(String User,String Service_Ip) {
            userName = User;
            service_ip=Service_Ip;
        }
        @Override
        protected String doInBackground(String... params) {

            String requestUrl = getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/KullanicininHizmetAlacagiServerAdresiniGetir";
            ip_response = WebRequest.getInstance().makeWebServiceCall(requestUrl, userName);
            // Surrounding quotes are stripped from the returned value, and a null response becomes
            // "".
            ip_response = ip_response == null ? "" : ip_response.replaceAll("\"","");
            // The routing address and protocol are stored only when a non-empty address came back.
            // Otherwise the previously stored routing is left as it is.
            if(ip_response.length() == 0){return "";}
            else {
                ServiceUrls.getInstance().setRouting_ip(ip_response);
                ServiceUrls.getInstance().setProtocol(getString(R.string.protocol));
                return "";}
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            /*IP adresini çektikten sonra ana ekrana yönleniyoruz*/
            try {
                // onPostExecute runs on the UI thread, so starting the next task here fixes the
                // order: routing first, then login.
                new Call_Login_Check_Service().execute();
            }
            catch (Exception e)
            {
                Log.i("",e.toString());
            }
        }
    }

    /*Giriþ  iþlemlerini yapan class*/
    public class Call_Login_Check_Service extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciAdiSifreDogruMuParam_url(), e_params);

            if (response != null) {
                // The whole response string becomes the ticket, even if parsing KullaniciId then
                // fails.
                wholeTicket = response;

                try {
                    JSONObject object = new JSONObject(response);
                    user_Id = object.getString("KullaniciId");
                } catch (JSONException e) {

                }
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Only the value "-1" stops the chain. Any other id, including an unchanged "", goes
            // on to load the private folder.
            if (!user_Id.equals("-1")) {

                /*Folder list params*/
                folder_list_params = wholeTicket + "~" + user_Id;
                initPrivateFolder();
            }

        }
    }

    /**
     * Parses "KlasorSema" into folder entries with their permission flags. On a JSON error it logs
     * and returns the entries parsed before the failure, unlike ParseFiles, which returns null.
     */
    public ArrayList<File_Folder> ParseFolders(String response){

        ArrayList<File_Folder>folders = new ArrayList<File_Folder>();

        if (response != null) {
            try {
                JSONObject response_object = new JSONObject(response);
                JSONArray array = response_object.getJSONArray("KlasorSema");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);

                    File_Folder sf = new File_Folder();

                    sf.setId(object.getString("ID"));
                    sf.setAdi(object.getString("KlasorAdi"));
                    // The empty type is the folder marker that BindListview's click handler tests
                    // for.
                    sf.setDosyaTuru("");
                    sf.setSilindi(object.getBoolean("Silindi"));
                    sf.setUstId(object.getString("UstID"));
                    sf.setGrupRef(object.getString("GrupRef"));
                    String tarih=object.getString("IslemZamani");
                    sf.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(tarih));

                    /*Klasor yetkileri */
                    JSONObject yetki_object=object.getJSONObject("KlasorYetkileri");

                    sf.setDosyaGuncelleme(yetki_object.getBoolean("DosyaGuncelleme"));
                    sf.setDosyaEkleme(yetki_object.getBoolean("DosyaEkleme"));
                    sf.setDosyaAcma(yetki_object.getBoolean("DosyaAcma"));
                    sf.setDosyaSilme(yetki_object.getBoolean("DosyaSilme"));
                    sf.setDosyaTasima(yetki_object.getBoolean("DosyaTasima"));
                    sf.setLinkleDosyaPaylasimi(yetki_object.getBoolean("LinkleDosyaPaylasimi"));
                    sf.setKlasorAdiniDegistirme(yetki_object.getBoolean("KlasorAdiniDegistirme"));
                    sf.setKlasorEkleme(yetki_object.getBoolean("KlasorEkleme"));
                    sf.setKlasorSilme(yetki_object.getBoolean("KlasorSilme"));
                    sf.setKlasorTasima(yetki_object.getBoolean("KlasorTasima"));

                    folders.add(sf);
                }
            }
            catch (JSONException e) {
                Log.e("DivvyDrive", "unexpected JSON exception", e);
            }
        }
        return folders;
    }

    /*Log the selected folder id stack*/
    public void Display(){

        for (int i=0;i<seleted_folder_id_stack.size();i++){

            Log.i("Stack id : ",seleted_folder_id_stack.get(i));
        }
    }

    /**
     * Reloads the current folder. It lists subfolders, and below the root also files, then rebinds
     * the list and closes the spinners.
     */
    public class Update_Extension_Files_Folders extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown only if it is not already up, since initPrivateFolder and
            // onCreate may have shown it already.
            if(!cp.isShowing()){cp.ShowCircularProgress();}
        }

        @Override
        protected String doInBackground(String... params) {

            final FloatingActionButton folder_add=(FloatingActionButton)findViewById(R.id.e_add_id);

            // Request format is "ticket~userId~folderId~1~1000000". The trailing pair looks like
            // page number and page size, so a single page can hold up to a million entries.
            String folder_list_param=folder_list_params + "~" + sel_folder_id + "~1" + "~1000000";
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url(), folder_list_param);
            files_and_folders=ParseFolders(response);
            if (files_and_folders != null && files_and_folders.size() > 0) {
                // Case-insensitive sort by name, so "alpha" comes before "Beta".
                Collections.sort(files_and_folders, new Comparator<File_Folder>() {
                    @Override
                    public int compare(final File_Folder object1, final File_Folder object2) {
                        return object1.getAdi().compareToIgnoreCase(object2.getAdi());
                    }
                });
            }

            // At the root folder only folders are listed and the add button is left unchanged.
            if(!sel_folder_id.equals(ozelKlasorId)) {

                /*Add buton enabled*/
                folder_add.post(new Runnable() {
                    @Override
                    public void run() {
                        folder_add.setEnabled(true);
                        folder_add.setAlpha(1f);
                    }
                });

                //For files
                /*Get files list*/
                String file_list_param = folder_list_params + "~"  + sel_folder_id+ "~True~1~1000000";
                response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url(), file_list_param);
                files=ParseFiles(response);
                if(files != null && files.size() > 0) {
                    Collections.sort(files, new Comparator<File_Folder>() {
                        @Override
                        public int compare(final File_Folder object1, final File_Folder object2) {
                            return object1.getAdi().compareToIgnoreCase(object2.getAdi());
                        }
                    });

                    // Files are appended after the sorted folders, so folders always come first
                    // and each group stays sorted on its own.
                    if (files_and_folders != null && files != null && files.size() > 0){
                        files_and_folders.addAll(files);
                    }
                }
            }
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The static list is read here on the UI thread after doInBackground has finished
            // writing it.
            ExternalMoveListAdapter mladapter = new ExternalMoveListAdapter(ExtensionContentActivity.this, files_and_folders);
            mladapter.notifyDataSetChanged();

            ListView listView = (ListView) findViewById(R.id.e_move_lv_id);

            listView.setAdapter(mladapter);

            // The upload progress dialog is hidden on each refresh, so it is only visible until
            // the next folder reload.
            progress_dialog.hide();

            /*Finish if upload is complete.*/
            if(is_added){
                finish();
            }

            BindListview();
            cp.DismissCircularProgress();

        }
    }

    /*****Add Folder *****************************************************/
    public class Call_Add_Folder extends AsyncTask<String, Void, String> {

        String new_folder_name="";
        String add_folder_params="";

        public Call_Add_Folder(String foldername){
            // Runs on the calling thread, so dd_params and the ticket prefix are captured when the
            // task is built.
            dd_params = Ticket.getInstance(ExtensionContentActivity.this).getMyDivvyDriveParam();
            new_folder_name=foldername;
            add_folder_params=wholeTicket+"~"+String.valueOf(dd_params);
        }

        @Override
        protected String doInBackground(String... params) {

            // The response is not inspected. A failed creation still closes the dialog and
            // refreshes the list.
            String response = new WebRequest().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorEkle_url(), add_folder_params + "~" + sel_folder_id + "~" + new_folder_name);
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            create_folder_dialog.dismiss();
            try {
                new Update_Extension_Files_Folders().execute();
            }
            catch (Exception e)
            {
                Log.i("",e.toString());
            }
        }
    }
    /******************************************/

    public void SendFile(){

        int sdk = android.os.Build.VERSION.SDK_INT;

        if(Intent.ACTION_SEND.equals(action)){

            Uri selectedFileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Files inside this app's own data directory are never queued.
            if (isAppPrivateFile(selectedFileUri)) {
                return;
            }
            String file_path= UriUtils.getPathFromUri(this,selectedFileUri);
            if (file_path == null) {
                return;
            }
            java.io.File file=new java.io.File(file_path);
            // Empty files are skipped, so no dialog or service starts for a single empty share.
            if(file.length()>0) {

                // Gets the file transfer service
                UploadController uploadController = UploadController.getInstance(this);
                uploadController.addFile(file_path,sel_folder_id);

                /*Upload list dialog*/
                UploadScreenDialog.getInstance().show(this,true);

                /*Upload*/
                Intent serviceIntent = new Intent(this, UploadService.class);
                // From Android O on, a service started from here must be a foreground service,
                // hence startForegroundService.
                if (sdk >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        }
        else if(Intent.ACTION_SEND_MULTIPLE.equals(action)) {

            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                ArrayList<Uri> selectedFileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                for(Uri selectedFileUri : selectedFileUris){

                    if (isAppPrivateFile(selectedFileUri)) {
                        continue;
                    }

                    String file_path=UriUtils.getPathFromUri(this,selectedFileUri);
                    if (file_path == null) {
                        continue;
                    }
                    String file_name=file_path.substring(file_path.lastIndexOf("/")+1);
                    java.io.File file=new java.io.File(file_path);
                    // The file must be non-empty and have a non-empty name after the last "/".
                    // Failing entries are skipped without a message.
                    if(file.length()>0 && file_path!=null && file_path.length()>0 && file_name!=null &&file_name.length()>0) {
                        // Gets the file transfer service
                        UploadController uploadController = UploadController.getInstance( ExtensionContentActivity.this);
                        uploadController.addFile(file_path,sel_folder_id);
                    }
                }

                // The dialog and service start whenever the shared list was non-empty, even if
                // every entry was skipped above.
                if(selectedFileUris.size()>0){

                    /*Upload list dialog*/
                    UploadScreenDialog.getInstance().show(this,true);

                    /*Upload*/
                    Intent serviceIntent = new Intent(this, UploadService.class);
                    if (sdk >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }

                }
            }
        }
    }

    private boolean isAppPrivateFile(Uri uri) {
        if (uri == null || !"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and symbolic links. For example,
            // "/data/data/app/../app/x" canonicalizes into the data dir and counts as private.
            String path = new java.io.File(uri.getPath()).getCanonicalPath();
            String dataDir = new java.io.File(getApplicationInfo().dataDir).getCanonicalPath();
            // The separator suffix makes "/data/data/appother" not match a data dir of
            // "/data/data/app"; only the directory itself or paths under it match.
            return path.equals(dataDir) || path.startsWith(dataDir + java.io.File.separator);
        } catch (java.io.IOException e) {
            return true;
        }
    }

    /**
     * Waits in the background for UploadManager2 to stop uploading, then wires its cancel button
     * and closes this activity.
     */
    public class uploadControl extends AsyncTask<String, Void, String> {

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... params) {

            // Polls the shared static flag every 500 ms. An interrupt is ignored and polling
            // simply continues.
            while (UploadManager2.is_uploading == true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {}
            }

            /*Close progress dialog*/
            UploadManager2.upload_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeUploadScreen(v);
                }
            });

            // The loop only ends once the flag is false, so this branch runs whenever the flag
            // stays false after the loop.
            if(!UploadManager2.is_uploading) {
                uploadManager2.cancel(true);
                cancel(true);
                finish();
            }
            return "";
        }

        /**
         * Dismisses the upload dialog at once and finishes the activity one second later through a
         * Handler on the creating thread's looper.
         */
        private void closeUploadScreen(View v) {

            UploadManager2.progress_dialog.dismiss();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Posts to cancel_upload so updateProcessingState runs on the UI thread whatever thread calls
     * this.
     */
    public void UpdateState() {

        cancel_upload.post(new Runnable() {
            @Override
            public void run() {

                updateProcessingState();
            }
        });
    }

    /*Upload durumunu listener aracýlýðý ile veriliyor*/
    /*Upload progress*/
    public void UpdateProgress(final double msg_value,final int count_value,final int all_counts){

        upload_progress_value =  (int)msg_value;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUploadCountText(count_value,all_counts);

            }
        });
    }

    /**
     * Derives the percent from byte counts: 512 uploaded of 2048 gives (512/2048)*100 = 25.
     */
    public void UpdateProgress(final double uploadedByteSize,final double totalByteSize,final int count,final int all_counts){

        upload_progress_value =  (int)((uploadedByteSize/totalByteSize)*100);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUploadDetails(uploadedByteSize,count,all_counts,totalByteSize);
            }
        });
    }

    /**
     * Sets the bar on the calling thread and posts only the text update.
     */
    public void UpdateProgress(final double msg){

        upload_progress_value =  (int)msg;
        pb.setProgress(upload_progress_value);

        pb_textview.post(new Runnable() {
            @Override
            public void run() {

                updatePercentText();
            }
        });
    }

    /**
     * Resets the speed, percent, size and counter texts and all static upload counters to an empty
     * one-file state, and shows pause instead of play.
     */
    public void uploadListClear(){

        // Each text view is null-checked because they are only created when onCreate found an
        // internet connection.
        if(pb_speed!=null)
            pb_speed.setText("");

        if(pb_percent_textview!=null)
            pb_percent_textview.setText("%0");

        if(pb_size_textview!=null)
            pb_size_textview.setText("");

        if(pb_textview!=null)
            pb_textview.setText("1/1");

        uploadListTotalSize=0;
        uploadedListTotalSize=0;
        uploadingFilePosition=0;
        uploadingFilePiecesPosition=0;
        dosyaMetaDataID="";
        uploadListFilesPaths.clear();
        uploadListFilesNames.clear();
        upload_pause.setVisibility(View.VISIBLE);
        upload_play.setVisibility(View.GONE);
    }

    public void initUploadListener(){

        // The listener is created once per activity instance; later calls keep the existing one.
        if(uploadListener == null){

            uploadListener = new UploadManager2.UploadManager2Listener() {

                @Override
                public void success(String folderId) {

                    // The list is refreshed only when the finished upload went to the folder on
                    // screen, or when no folder id is given.
                    if (folderId == null || folderId.equals(sel_folder_id)) {

                        try {
                            new Update_Extension_Files_Folders().execute();
                        }
                        catch (Exception e)
                        {
                            /*Do nothing*/
                        }
                    }
                }

                @Override
                public void error(String message, int errorCode) {

                    // The quota message is replaced only for error code 1 and only when the
                    // configured institution id equals the fixed value.
                    if(errorCode==1 && getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")){
                        clsKullaniciAbonelikBilgileri kullaniciBilgileri=null;
                        try {
                            // get() blocks the calling thread until the subscription task
                            // finishes. Any failure leaves kullaniciBilgileri null and keeps the
                            // original message.
                            kullaniciBilgileri = new KullanicininAbonelikBilgileriAktifKaydiniGetirTask(ExtensionContentActivity.this).execute().get();
                        }catch (Exception e){

                        }
                        // The package codes "25GB" and "100GB" share one message and "500GB" has
                        // its own. Any other code keeps the server's message.
                        if(kullaniciBilgileri != null && (kullaniciBilgileri.getKullaniciAbonelikPaketKriterKodu().equals("25GB") || kullaniciBilgileri.getKullaniciAbonelikPaketKriterKodu().equals("100GB"))){
                            message=getString(R.string.kota_asim_100_25);
                        }else if(kullaniciBilgileri != null && kullaniciBilgileri.getKullaniciAbonelikPaketKriterKodu().equals("500GB")){
                            message=getString(R.string.kota_asim_500);
                        }
                    }

                    sneaker.error(getString(R.string.warning_title),message,false,false,false);

                }
            };
        }
    }

    /**
     * Loads the root folder id, seeds both stacks with it and the app name, then starts the first
     * list refresh.
     */
    public void initPrivateFolder() {

        /*Aktif sunucuyu bulup backend e istek yapýyoruz.*/

        seleted_folder_id_stack=new Stack<String>();

        try {
            // get() waits for OzelKlasoruGetir on the calling thread, which here is the UI thread
            // of the login task's onPostExecute.
            ozelKlasorId = new OzelKlasoruGetir().execute().get();

            // An empty id only shows an error. The method still continues and seeds the stack with
            // "".
            if (ozelKlasorId.equals("")) {
                sneaker.error(getString(R.string.not_success));

            }
        }
        catch (ExecutionException e){
            sneaker.error(getString(R.string.not_success));
            // Only an ExecutionException closes the activity. The finish is requested, but the
            // rest of this method still runs.
            finish();
        }
        catch (InterruptedException e) {
            sneaker.error(getString(R.string.not_success));
        }

        sel_folder_id=ozelKlasorId;
        seleted_folder_id_stack.push(sel_folder_id);

        // The name stack is created after the id stack. A root label is pushed so both start with
        // exactly one entry.
        seleted_folder_name_stack=new Stack<String>();
        seleted_folder_name_stack.push(getString(R.string.application_name));
        try {
            new Update_Extension_Files_Folders().execute();
        }
        catch (Exception e){
            Log.i("error:", e.toString());
        }

    }

    /**
     * Fetches the root folder id with the ticket and user id stored in Ticket, not with this
     * activity's wholeTicket.
     */
    public class OzelKlasoruGetir extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String ticket = Ticket.getInstance(ExtensionContentActivity.this).getWholeTicket()+"~"+ Ticket.getInstance(ExtensionContentActivity.this).getKullaniciId();
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getOzelKlasoruGetir(), ticket);

            try {
                JSONObject obj=new JSONObject(response);
                // On any parse failure the field, and so the returned value, stays at what it held
                // before the call.
                ozelKlasorId=obj.getString("ID");
            }
            catch (Exception e)
            {
            }

            return ozelKlasorId;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Picks the largest binary unit the size reaches: 1536 gives "1.5 KB" and 2,621,440 gives "2.5
     * MB", with at most two fraction digits. Formatting follows the default locale's separators.
     */
    public String formatSizeUnits(double size){

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);

        if(size >= 1073741824.0){return nf.format(size / 1073741824.0) + " GB";}
        else if(size >= 1048576.0){return nf.format(size / 1048576.0) + " MB";}
        else if(size >= 1024.0){return nf.format(size / 1024.0) + " KB";}
        else if(size > 1){return size + "bytes";}
        else if(size == 1){return size + " byte";}
        else{ return "0 byte";}
    }

    /**
     * Builds a 12-field "~"-separated check-in payload: number, device name, user, full name, user
     * id, ip, phone ip, group, selected folder, device MAC, ticket and the given MAC. It returns
     * "" if not authorized or if the stored parameters are not valid JSON.
     */
    public String getUploadedCheckInUrl(String checkin_number, String grup_ref, String ip,String macAdress) {

        Ticket.getInstance(this);
        if (!Ticket.isAuthorized()) {
            return "";
        }
        String params = "";
        JSONObject myDriveParam;
        try {
            String KullaniciAdi = Ticket.getInstance(this).getKullaniciAdi();
            SharedPreferences sp = getSharedPreferences("myDivvyDriveParam", MODE_PRIVATE);
            // The fallback text when the preference is missing is not JSON, so parsing throws and
            // the method returns "".
            myDriveParam = new JSONObject(sp.getString("myDivvyDriveParam", "isim bulunamad\u0131"));
            String AdiSoyadi = myDriveParam.getString("DasKullaniciAdiSoyadi");
            String UserId = myDriveParam.getString("DasKullaniciId");
            String ticket = Ticket.getInstance(this).getWholeTicket();

            String deviceName= CommonFeaturesController.getCommonFeaturesInstance().getDeviceName();
            String phoneIP=CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP();

            params = checkin_number + "~" + deviceName + "~" + KullaniciAdi + "~" + AdiSoyadi + "~" + UserId + "~" + ip + "~" + phoneIP + "~" + grup_ref + "~" + sel_folder_id + "~" +
                        CommonFeaturesController.getCommonFeaturesInstance().getMacAddress()+"~"+ticket + "~" + macAdress;


        } catch (JSONException e) {

        }
        return params;
    }

    /**
     * Shows the account-suspended notice in a title-less, transparent dialog that its button
     * closes. Nothing is uploaded on this path.
     */
    public void initDondurulmusHesapUyari() {
        final Dialog dondurulmusHesapDialog = new Dialog(this);
        dondurulmusHesapDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dondurulmusHesapDialog.setContentView(R.layout.dondurulmus_hesap_uyari_dialog);

        dondurulmusHesapDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dondurulmusHesapDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams wmlp = dondurulmusHesapDialog.getWindow().getAttributes();

        // The dialog is offset by 50 pixels through the y attribute of its window.
        wmlp.y = 50;   //y position
        dondurulmusHesapDialog.getWindow().setAttributes(wmlp);
        dondurulmusHesapDialog.show();

        dondurulmusHesapDialog.findViewById(R.id.tamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dondurulmusHesapDialog.dismiss();

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The upload list dialog is hidden whenever the activity leaves the foreground.
        UploadScreenDialog.getInstance().hideDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case PERMISSIONS_REQUEST_EXTERNAL_UPLOAD:
                // Only the first result is checked. A grant goes back through
                // sendFileWithPermissionControl, which checks again before sending.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendFileWithPermissionControl();
                }else{
                    // A denial sends the user toward the app's permission settings via the shared
                    // helper.
                    Functions.getInstance(this).goPermissionSettingsScreen(sneaker);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as current each time it returns to the foreground.
        DivvyDriveApp.getInstance().setCurrentActivity(this);
    }

    /**
     * Sends at once if storage read permission is held. Otherwise it explains why first and
     * requests the permission only when the user confirms, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void sendFileWithPermissionControl(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(true);
            dialog.setTitle(getString(R.string.permission_required_text));
            dialog.setMessage(getString(R.string.storage_permission_text).replace("{0}",getString(R.string.application_name)));
            dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which)
                {
                    // requestPermissions on Activity needs API 23, which is why the lint warning
                    // is suppressed here.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSIONS_REQUEST_EXTERNAL_UPLOAD);
                }
            });
            dialog.create().show();

        } else {
            SendFile();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Functions.getInstance(this);
        // The locale is applied before any view is inflated, so the layout and string resources
        // use it.
        Functions.setLocale();
        divvyDriveApp = (DivvyDriveApp) getApplicationContext();
        String schemaParams = CommonFeaturesController.getCommonFeaturesInstanceWithActivity(ExtensionContentActivity.this).getSchemaParams(Ticket.getInstance(ExtensionContentActivity.this).getKullaniciAdi());
        CommonFeaturesController.setSchema_param(schemaParams);

        SharedPreferences sp = getSharedPreferences("hesapPasifMi", MODE_PRIVATE);
        // A missing preference counts as a passive account.
        hesapPasifMiBool = sp.getBoolean("hesapPasifMi", true);



        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.external_move_layout);

        sneaker = new Sneaker(this);

        // The receiver keeps a static reference to this activity for its connection dialog.
        NetworkStateReceiver.activity = ExtensionContentActivity.this;

        // Without internet, only the connection dialog is shown. The progress, dialogs and upload
        // views below stay null and the login chain never starts.
        if (!NetworkStateReceiver.checkInternet(ExtensionContentActivity.this)) {
            NetworkStateReceiver nsr = new NetworkStateReceiver();
            nsr.showConnectionDialog(ExtensionContentActivity.this);
        }else {

            is_added = false;

            initUploadListener();

            /*UI yaratýlýyor*/
            cp=new CircularProgress(this);
            cp.ShowCircularProgress();

            kill_process=false;
            is_canceled=false;
            send_button=(FloatingActionButton)findViewById(R.id.e_add_id);

            intent = getIntent();
            intent.setType("*/*");

            action = intent.getAction();

            send_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For this one institution id, a passive account gets the suspension notice
                    // instead of an upload.
                    if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")){
                        if (hesapPasifMiBool) {
                            initDondurulmusHesapUyari();
                        } else {

                            sendFileWithPermissionControl();
                        }

                    } else {

                        sendFileWithPermissionControl();
                    }

                }
            });


            progress_dialog=new Dialog(this);
            progress_dialog.setCancelable(false);
            progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The upload views below are looked up inside this dialog's layout, not the
            // activity's, so the dialog's content must be set first.
            progress_dialog.setContentView(R.layout.upload_progress_layout);

            WindowManager.LayoutParams wmlp= progress_dialog.getWindow().getAttributes();
            wmlp.gravity= Gravity.CENTER;

            /*All upload views*/
            pb=(ProgressBar)progress_dialog.findViewById(R.id.upload_progress_id);
            pb_textview=(TextView)progress_dialog.findViewById(R.id.progress_tv);
            cancel_upload=(TextView)progress_dialog.findViewById(R.id.cancel_upload_tv);
            upload_message=(TextView)progress_dialog.findViewById(R.id.upload_message_id);
            pb_size_textview=(TextView)progress_dialog.findViewById(R.id.progress_size_tv);
            pb_speed=(TextView)progress_dialog.findViewById(R.id.upload_speed);
            pb_percent_textview=(TextView)progress_dialog.findViewById(R.id.progress_percent_tv);
            upload_message_file_name=(TextView)progress_dialog.findViewById(R.id.upload_file_names);
            upload_play=(ImageView)progress_dialog.findViewById(R.id.upload_play);
            upload_pause=(ImageView)progress_dialog.findViewById(R.id.upload_pause);
            upload_cancel=(ImageView)progress_dialog.findViewById(R.id.upload_cancel);

            // Built before CheckLoginState because the add-folder handler in BindListview reuses
            // this same dialog.
            create_folder_dialog=new Dialog(this);
            create_folder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            create_folder_dialog.setContentView(R.layout.add_folder_layout);

            CheckLoginState();
        }

    }

    /**
     * At 100% it switches to the processing message and disables cancel. Below 100 it refreshes
     * only while cancel is still enabled, so once disabled it stays that way. The counter reads
     * like "2/5 - 40%".
     */
    private void updateUploadCountText(final int count_value,final int all_counts){

        if(upload_progress_value == 100){
            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
            cancel_upload.setAlpha(0.2f);
            cancel_upload.setEnabled(false);
        }else{
            if(cancel_upload.isEnabled()) {
                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
                cancel_upload.setAlpha(1f);
                cancel_upload.setEnabled(true);
            }
        }

        pb.setProgress(upload_progress_value);
        pb_textview.setText(String.valueOf(count_value) + "/" + String.valueOf(all_counts) + " - " + upload_progress_value + "%");
    }

    private void updateUploadDetails(final double uploadedByteSize,final int count_value,final int totalUploadFileCount,final double totalByteSize){

        // A positive byte count means upload is in progress, so cancel and pause are enabled.
        if(uploadedByteSize>0){
            /*Upload continuing*/
            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
            upload_cancel.setAlpha(1f);
            upload_cancel.setEnabled(true);
            upload_pause.setAlpha(1f);
            upload_pause.setEnabled(true);
        }

        // Zero bytes means the file is still being prepared, so cancel and pause are disabled.
        // Reaching 100% disables them again while the server processes the file.
        if(uploadedByteSize==0){
            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_preparing_alert));
            upload_cancel.setAlpha(0.2f);
            upload_cancel.setEnabled(false);
            upload_pause.setAlpha(0.2f);
            upload_pause.setEnabled(false);

        }else if(upload_progress_value == 100){
            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
            upload_cancel.setAlpha(0.2f);
            upload_cancel.setEnabled(false);
            upload_pause.setAlpha(0.2f);
            upload_pause.setEnabled(false);
        }

        // The name comes from the static upload list at uploadingFilePosition, so that list must
        // already hold this position.
        upload_message_file_name.setText(uploadListFilesNames.get(uploadingFilePosition));
        pb.setProgress(upload_progress_value);
        pb_textview.setText(String.valueOf(count_value)+"/"+String.valueOf(totalUploadFileCount));

        double uploadedMegaByte=uploadedByteSize;
        double totalMegaByte=(totalByteSize/1024)*1024;
        String uploaded_str=formatSizeUnits(uploadedMegaByte);
        String total_str=formatSizeUnits(totalMegaByte);

        /*speed*/
        long seconds = ((new Date()).getTime()-uploadStartTime.getTime())/1000;
        double size=uploadedMegaByte/seconds;
        String speed=formatSizeUnits(size)+"/s";

        /*Upload speed*/
        pb_speed.setText(speed);
        /*Upload progress percent*/
        pb_percent_textview.setText("%"+upload_progress_value);
        /*Upload progress size*/
        pb_size_textview.setText(uploaded_str+"/"+total_str);
    }

    private void updatePercentText(){

        // Shows the stored percent, such as "37 %".
        pb_textview.setText(upload_progress_value+" %");
    }

    private void updateProcessingState(){

        // Only a result of 100 changes the dialog: cancel is disabled, the processing message
        // shows, and is_added makes the next refresh close the activity.
        if (res==100){
            cancel_upload.setAlpha(0.2f);
            cancel_upload.setEnabled(false);

            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
            is_added=true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
