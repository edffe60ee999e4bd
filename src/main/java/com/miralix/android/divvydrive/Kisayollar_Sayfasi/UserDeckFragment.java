/*
 * Shows the user's shortcuts as a list and lets the user browse into the folder behind each one
 * and open its files. GetUserDeck fetches the shortcut list and GetClickedDir fetches a folder's
 * subfolders and files. Both sort the entries by name under a Turkish collator, insert one-letter
 * separator rows, and fill the shared ListView. Each folder opened is pushed onto dir_id_stack,
 * whose bottom entry -1 stands for the shortcut list, and UpdateListviewToPrev pops it to reload
 * the level above. Clicking a file runs Call_Download_Service_And_Open_File, which opens a copy
 * already in the download folder or streams the file from the server with Download_File_Service
 * behind a progress dialog. Most state is static, and onCreate sets the ticket, user id, context,
 * activity and dialog the tasks read, before onViewCreated starts the first load.
 */
package com.miralix.android.divvydrive.Kisayollar_Sayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handed out as one shared instance through getInstance. The static fields below are written by
 * whichever instance or task ran last and are read by the nested AsyncTasks and adapters.
 */
public class UserDeckFragment extends Fragment {

    private static UserDeckFragment instance;
    public static UserDeckListAdapter udla_adapter;
    private static Context context;
    private String wholeTicket;
    private static Activity act;
    /**
     * Folder id of the level being loaded. GetClickedDir skips its web calls when it is -1, and
     * the refresh and back paths rebuild their request from it.
     */
    private static int clicked_id;
    public static ListView lv;
    public File doc_file;
    /**
     * True while the shortcut list is the current level. Each task's onPreExecute sets it, and the
     * swipe refresh uses it to pick which list to re-show and which task to rerun.
     */
    public static boolean is_root_deck = true;
    /**
     * Shortcuts plus separator rows for the root level. GetUserDeck clears and refills this same
     * list object on each load.
     */
    public static ArrayList<UserDeckFolder> folder_list;
    /**
     * Subfolders, files and separator rows of the folder being shown. GetClickedDir replaces it
     * with a new list on every load.
     */
    public ArrayList<File_Folder> file_folder_list;
    /**
     * Ticket and user id form the first two '~'-separated fields of every request built in this
     * class.
     */
    public static String ticket_param;
    public static String user_id_param;
    /**
     * Path of folder ids from the root. The bottom entry -1 stands for the shortcut list, and each
     * folder opened from a list pushes its id.
     */
    public static Stack<Integer> dir_id_stack;
    /**
     * Set by any non-separator click in a folder list. Download_File_Service and
     * resolveDownloadFile read its id, name and real size.
     */
    public File_Folder clicked_file;
    //Progress Elements
    public static Dialog p_progress_dialog;
    public static ProgressBar p_pb;
    public static TextView p_pb_textview;
    public static TextView p_cancel;
    /**
     * Last whole percent given to UpdateProgress. It is kept in a field so that the posted text
     * update reads it.
     */
    int progress_value = 0;
    /**
     * Set by the dialog's cancel text and polled by the download loop between reads. It is reset
     * to false at the start of each download.
     */
    boolean cancel_download_task = false;
    boolean onRefreshState;
    private Dialog file_dialog;
    private ImageView detail;
    private ImageView detay;

    /**
     * Creates the single shared instance on the first call; later calls return that same object.
     */
    public static UserDeckFragment getInstance() {
        if (instance == null) {
            instance = new UserDeckFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // Static copies of context and activity let the nested tasks and adapters reach them.
        context = getContext();
        act = getActivity();
        ticket_param = Ticket.getInstance(getActivity()).getWholeTicket();
        wholeTicket = ticket_param;
        user_id_param = Ticket.getInstance(getActivity()).getKullaniciId();

        // Built once per onCreate and reused by every download. Because it is not cancelable, back
        // does not close it; only the cancel text, OpenFileContent or the end of the download
        // hides it.
        p_progress_dialog = new Dialog(getContext());
        p_progress_dialog.setCancelable(false);
        p_progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        p_progress_dialog.setContentView(R.layout.upload_progress_layout);
        p_progress_dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        p_pb = (ProgressBar) p_progress_dialog.findViewById(R.id.upload_progress_id);
        p_pb_textview = (TextView) p_progress_dialog.findViewById(R.id.progress_tv);

        p_cancel = (TextView) p_progress_dialog.findViewById(R.id.cancel_upload_tv);

        detail = (ImageView) getActivity().findViewById(R.id.shortcut_detail_action);


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Common top items are hidden first, then the default action bar menu is inflated into the
        // same menu.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_deck, container, false);

        // Wires pull-to-refresh on the new view before it is returned.
        SwipeRefreshListview(v, inflater);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv = (ListView) getView().findViewById(R.id.user_deck_list);
        // A new stack on each view creation starts navigation over at the shortcut list.
        dir_id_stack = new Stack<Integer>();
        dir_id_stack.push(-1);
        try {
            new GetUserDeck().execute();

        } catch (Exception e) {
            Log.i("", e.toString());
        }
    }

    /**
     * Inserts a separator row before each run of shortcuts whose names start with the same letter.
     * It needs a non-empty list already sorted by name, since it reads the first entry and
     * compares each pair of neighbours. The separators are prepended, then the whole list is
     * re-sorted so that each letter row lands just before its run. For 'Ali', 'Bora', 'bulut' it
     * makes 'A' and 'B', because 'B' and 'b' match when case is ignored.
     */
    public static void AddUserDeckSeperators(ArrayList<UserDeckFolder> all_folders) {

        ArrayList<UserDeckFolder> seperators = new ArrayList<>();
        UserDeckFolder seperator_obj1 = new UserDeckFolder();
        seperator_obj1.setSeperatorIndicator("seperator");
        String folderKisaYolAdi1 = all_folders.get(0).getKisaYolAdi();
        // The first separator takes the first name's opening letter in upper case.
        seperator_obj1.setKisaYolAdi(String.valueOf(folderKisaYolAdi1.charAt(0)).toUpperCase(Locale.ROOT));
        seperators.add(seperator_obj1);
        for (int i = 0; i < all_folders.size(); i++) {
            int next = i + 1;
            if (next < all_folders.size()) {
                String first_file_name = String.valueOf(all_folders.get(i).getKisaYolAdi().charAt(0));
                String second_file_name = String.valueOf(all_folders.get(next).getKisaYolAdi().charAt(0));
                if (!first_file_name.equalsIgnoreCase(second_file_name)) {
                    UserDeckFolder seperator_obj2 = new UserDeckFolder();
                    seperator_obj2.setSeperatorIndicator("seperator");
                    // Later separators keep the letter in the case it has in the name.
                    seperator_obj2.setKisaYolAdi(second_file_name);
                    seperators.add(seperator_obj2);
                }
            }
        }
        if (all_folders != null && seperators.size() > 0) {
            all_folders.addAll(0, seperators);
        }
        // With two entries the single separator is already first, so no re-sort is needed.
        if (all_folders.size() > 2) {
            Collections.sort(all_folders, new Comparator<UserDeckFolder>() {
                public int compare(UserDeckFolder a, UserDeckFolder b) {
                    // Equal names, as with a shortcut named just 'A' beside its separator, fall
                    // back to comparing ids as strings.
                    if (a.getKisaYolAdi().equalsIgnoreCase(b.getKisaYolAdi())) {
                        String a_id = String.valueOf(a.getID());
                        String b_id = String.valueOf(b.getID());

                        return a_id.compareToIgnoreCase(b_id);
                    } else {
                        // Names are upper-cased under the Turkish locale before collation, so a
                        // one-letter separator such as 'B' sorts ahead of 'BORA'.
                        return Collator.getInstance(new Locale("tr", "TR", "WIN")).compare(a.getKisaYolAdi().toUpperCase(new Locale("tr", "TR", "WIN")), b.getKisaYolAdi().toUpperCase(new Locale("tr", "TR", "WIN")));
                    }
                }
            });
        }

    }


    /**
     * Sets up pull-to-refresh. The list is disabled and shown again under a header row that cannot
     * be selected. After 2000 ms the current level is reloaded from the server, then the header,
     * spinner and list state are restored.
     */
    public void SwipeRefreshListview(View view, LayoutInflater inflater) {


        final ListView l_view = (ListView) view.findViewById(R.id.user_deck_list);

        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));

        refresh_layout.setOnRefreshListener(

                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        l_view.setEnabled(false);
                        onRefreshState = true;
                        final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_listview_layout, l_view, false);


                        // The adapter is removed before addHeaderView and set again after it, so
                        // the header is added while no adapter is attached.
                        l_view.setAdapter(null);
                        l_view.addHeaderView(header, null, false);
                        // Re-shows whatever the current level already holds while the reload
                        // waits.
                        if (is_root_deck) {
                            l_view.setAdapter(new UserDeckListAdapter(act, folder_list, wholeTicket));
                        } else {
                            l_view.setAdapter(new ClickedItemFolderListAdapter(act, file_folder_list));

                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if (is_root_deck) {
                                        // get() waits for the task's background call to return, so
                                        // the header and spinner stay until the new data has
                                        // arrived. The returned string is not used.
                                        String wholeTicket = new GetUserDeck().execute().get();
                                    } else {
                                        // The folder reload rebuilds its request from clicked_id,
                                        // the id of the folder now on screen.
                                        String params = ticket_param + "~" + user_id_param + "~" + clicked_id;
                                        String wholeTicket = new GetClickedDir(params).execute().get();
                                    }
                                } catch (InterruptedException | ExecutionException e) {

                                }
                                // Runs even when get() throws InterruptedException or
                                // ExecutionException, so the list is always re-enabled.
                                l_view.removeHeaderView(header);
                                refresh_layout.setRefreshing(false);
                                onRefreshState = false;
                                l_view.setEnabled(true);
                            }
                        }, 2000);

                    }
                }

        );
    }

    /**
     * Steps one level back through dir_id_stack and reloads that level. It returns true only when
     * the stack holds just the -1 root marker, which tells the caller there is no level left. With
     * [-1, 15, 27] it pops 27 and loads folder 15. With [-1, 15] it pops 15 and reloads the
     * shortcut list. With [-1] it changes nothing.
     */
    public boolean UpdateListviewToPrev() {

        if (dir_id_stack.size() > 1) {
            dir_id_stack.pop();
            int cid = dir_id_stack.get(dir_id_stack.size() - 1);
            try {//ilk giriste -1 oldugu icin ayricalik yapiyoruz...
                if (cid != -1) {
                    // clicked_id is updated as well, so a later refresh reloads this folder.
                    clicked_id = cid;
                    String params = ticket_param + "~" + user_id_param + "~" + clicked_id;
                    new GetClickedDir(params).execute();
                } else {
                    new GetUserDeck().execute();
                }
            } catch (Exception e) {
                Log.i("", e.toString());
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Truncates the percent to an int, so 49.9 shows as 49. The label change is posted to the text
     * view's message queue instead of being set directly.
     */
    public void UpdateProgress(double i) {
        progress_value = (int) i;
        p_pb.setProgress(progress_value);
        p_pb_textview.post(new Runnable() {
            @Override
            public void run() {

                p_pb_textview.setText(progress_value + " %");

            }
        });

    }


    /**
     * Parses the subfolder reply, an object whose 'KlasorSema' array holds one entry per folder
     * with its permissions. A null reply gives an empty list. Any missing key or bad value makes
     * the whole call return null, so one malformed entry drops every folder.
     */
    public ArrayList<File_Folder> getFolderListFromJson(String jsonStr) {

        ArrayList<File_Folder> result = new ArrayList<>();

        if (jsonStr != null) {
            try {
                JSONObject jsons = new JSONObject(jsonStr);
                JSONArray folders_ja = jsons.getJSONArray("KlasorSema");

                for (int i = 0; i < folders_ja.length(); i++) {
                    JSONObject js_obj = folders_ja.getJSONObject(i);

                    File_Folder usr_shortcut = new File_Folder();
                    usr_shortcut.setId(js_obj.getString("ID"));
                    usr_shortcut.setAdi(js_obj.getString("KlasorAdi"));
                    // An empty DosyaTuru marks the entry as a folder. The click listener in
                    // GetClickedDir uses this to open the next level instead of downloading.
                    usr_shortcut.setDosyaTuru("");
                    usr_shortcut.setSilindi(js_obj.getBoolean("Silindi"));

                    usr_shortcut.setUstId(js_obj.getString("UstID"));

                    //Folder Authorizations
                    JSONObject folder_auth_ja_obj = js_obj.getJSONObject("KlasorYetkileri");
                    // Each permission flag is copied from the nested 'KlasorYetkileri' object onto
                    // the entry; a missing flag ends parsing through the JSONException path.
                    usr_shortcut.setDosyaGuncelleme(folder_auth_ja_obj.getBoolean("DosyaGuncelleme"));

                    usr_shortcut.setDosyaEkleme(folder_auth_ja_obj.getBoolean("DosyaEkleme"));
                    usr_shortcut.setDosyaAcma(folder_auth_ja_obj.getBoolean("DosyaAcma"));
                    usr_shortcut.setDosyaSilme(folder_auth_ja_obj.getBoolean("DosyaSilme"));
                    usr_shortcut.setDosyaTasima(folder_auth_ja_obj.getBoolean("DosyaTasima"));
                    usr_shortcut.setLinkleDosyaPaylasimi(folder_auth_ja_obj.getBoolean("LinkleDosyaPaylasimi"));
                    usr_shortcut.setKlasorAdiniDegistirme(folder_auth_ja_obj.getBoolean("KlasorAdiniDegistirme"));

                    usr_shortcut.setKlasorEkleme(folder_auth_ja_obj.getBoolean("KlasorEkleme"));
                    usr_shortcut.setKlasorSilme(folder_auth_ja_obj.getBoolean("KlasorSilme"));
                    usr_shortcut.setKlasorTasima(folder_auth_ja_obj.getBoolean("KlasorTasima"));

                    result.add(usr_shortcut);
                }
            } catch (JSONException e) {
                Log.e("Kısayollar-file-hata", e.toString(), e);
                return null;
            }

            return result;
        }
        return result;
    }


    /**
     * Parses the file reply, whose 'DosyaListesi' array holds one entry per file. As in
     * getFolderListFromJson, null input yields an empty list and any JSON error yields null.
     */
    private ArrayList<File_Folder> getFileListFromJson(String jsonStr) {

        ArrayList<File_Folder> result = new ArrayList<>();

        if (jsonStr != null) {
            try {
                JSONObject jsons = new JSONObject(jsonStr);
                JSONArray files_ja = jsons.getJSONArray("DosyaListesi");

                for (int i = 0; i < files_ja.length(); i++) {
                    JSONObject js_obj = files_ja.getJSONObject(i);
                    File_Folder usr_file = new File_Folder();
                    usr_file.setBoyut(js_obj.getString("Boyut"));
                    // GercekBoyut is the byte count the download loop divides by to get its
                    // percent; Boyut is kept as the string the reply gives.
                    usr_file.setGercekBoyut(js_obj.getInt("GercekBoyut"));
                    usr_file.setAdi(js_obj.getString("DosyaAdi"));
                    usr_file.setDosyaTuru(js_obj.getString("DosyaTuru"));
                    usr_file.setId(js_obj.getString("ID"));
                    usr_file.setKlasorRef(js_obj.getString("KlasorRef"));
                    // The raw date is converted through createDateFormat before it is stored.
                    usr_file.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(js_obj.getString("Tarih")));
                    usr_file.setThumbnailYolu(js_obj.getString("ThumbnailYolu"));

                    result.add(usr_file);
                }
            } catch (JSONException e) {
                Log.e("MYAPP", "unexpected JSON exception", e);
                return null;
            }

            return result;
        }
        return result;
    }

    /**
     * Opens the clicked file and downloads it only when no copy is found at its target path. The
     * path comes from resolveDownloadFile. Its exception for a name that would leave the download
     * folder is caught here and treated as no file, so the download task then runs and ends on the
     * same check with nothing opened.
     */
    public void Call_Download_Service_And_Open_File() {

        // Reset so that a cancel from an earlier download does not stop this one at its first
        // read.
        cancel_download_task = false;
        final Download_File_Service dfs = new Download_File_Service();
        boolean is_file_exist;
        File existing_file = null;
        try {
            existing_file = resolveDownloadFile(new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath()));
            is_file_exist = existing_file.exists();

        } catch (Exception e) {
            is_file_exist = false;
        }
        // A file already on disk under the same id and name is opened directly with no network
        // call; a partial file left by a download that the app's closing cut off is opened the
        // same way, since only existence is checked.
        if (is_file_exist) {
            doc_file = existing_file;
            OpenFileContent();
        } else {

            // Cleared so that a failed download opens, or on cancel deletes, no earlier file.
            doc_file = null;
            p_progress_dialog.show();
            try {
                dfs.execute();
            } catch (Exception e) {
                Log.i("", e.toString());
            }
            // The listener is replaced on each download, so cancel acts on this task. After
            // cancel(true), AsyncTask does not call onPostExecute, which is why the dialog is
            // hidden here.
            p_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dfs != null) {
                        dfs.cancel(true);
                        p_progress_dialog.hide();
                        DeleteFile();
                        cancel_download_task = true;
                    }
                }
            });

        }
    }

    /**
     * Deletes whatever doc_file points at, if anything. Callers set doc_file to null first
     * wherever no file should be removed.
     */
    public void DeleteFile() {

        if (doc_file != null) {
            doc_file.delete();
        }

    }

    /**
     * Hands doc_file to Functions.openFile and hides the progress dialog only after that call
     * returns.
     */
    public void OpenFileContent() {

        try {
            Functions.getInstance(getActivity()).openFile(doc_file);
            p_progress_dialog.hide();
        } catch (
                ActivityNotFoundException ex) {
        }


    }


    /**
     * Streams the clicked file from the download service into the download folder on a background
     * thread and reports percent to the dialog. onPostExecute opens the file when doc_file is
     * still set.
     */
    public class Download_File_Service extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... sUrl) {

            DataInputStream input = null;
            DataOutputStream out_url = null;
            FileOutputStream output = null;
            // The bar starts at 0 for every download.
            UpdateProgress(0);
            SharedPreferences pref;

            // The stored ticket JSON is kept under the same key as the name of its preferences
            // file.
            pref = act.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);

            JSONObject ticket_obj = new JSONObject();

            try {
                if (Ticket.getInstance(getActivity()).isAuthorized()) {
                    // The stored ticket JSON is read only when authorized; if not, or if it does
                    // not parse, ticket_obj stays empty and the names below stay "".
                    ticket_obj = new JSONObject(pref.getString("myDivvyDriveParam", ""));

                }
            } catch (JSONException e1) {

            }

            // If a name key is missing, that field and any read after it stay '', and the request
            // is still sent with the empty fields.
            String kullanici_adi = "";
            String kullanici_adi_soyadi = "";

            try {
                kullanici_adi = ticket_obj.getString("DasKullaniciAdi");
                kullanici_adi_soyadi = ticket_obj.getString("DasKullaniciAdiSoyadi");
            } catch (JSONException e) {


            }


            //appToken~DosyaID~KullaniciAdi~KullaniciAdiSoyadi~KullaniciID~IP~MAC~DeviceName~DosyaAdi
            String parameters = ticket_param + "~" + clicked_file.getId() + "~" +
                    kullanici_adi + "~" + kullanici_adi_soyadi + "~" + user_id_param + "~" +
                    CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP() + "~" + CommonFeaturesController.getCommonFeaturesInstance().getMacAddress() + "~" + CommonFeaturesController.getCommonFeaturesInstance().getDeviceName() + "~" + clicked_file.getAdi();


            try {
                // The body is the '~'-joined parameter string in UTF-8. Its byte length, not its
                // character count, is sent as Content-Length, so a letter such as 'ş' counts as
                // two bytes.
                byte[] postData = parameters.getBytes(Charset.forName("UTF-8"));
                int postDataLength = postData.length;
                URL url = new URL(ServiceUrls.getInstance().getDownloadFile_url());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Redirects are not followed, so only the service's own 200 or 202 leads to a
                // file.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setReadTimeout(60004);
                urlConnection.setConnectTimeout(60004);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setUseCaches(false);
                urlConnection.setChunkedStreamingMode(1024);
                urlConnection.setRequestProperty("Connection", "Keep-Alive");

                out_url = new DataOutputStream(urlConnection.getOutputStream());
                // The body is written only when the shared controller reports the session as
                // authorized. The response code is read either way.
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    out_url.write(postData);
                }
                int go_to_page = urlConnection.getResponseCode();
                // Only 200 and 202 produce a file; any other status leaves doc_file null and
                // nothing is opened.
                if (go_to_page == 200 || go_to_page == 202) {
                    doc_file = null;
                    // The target path is resolved again, and this time the download folder is
                    // created when needed.
                    doc_file = new File(getCurrentFile().getPath());

                    input = new DataInputStream(urlConnection.getInputStream());

                    // Opened in append mode. The caller starts this task only after finding no
                    // file at the path, so writing begins on a new file unless the existence check
                    // itself threw.
                    output = new FileOutputStream(CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(doc_file), true);

                    byte[] buffer = new byte[1024];

                    double downloaded = 0;

                    // The expected size comes from the file list, not from the response headers.
                    int content_length = clicked_file.getGercekBoyut();
                    try {
                        if (Ticket.getInstance(getActivity()).isAuthorized()) {
                            int read = 0;

                            // read returns -1 at the end of the stream, which ends the loop. The
                            // value passes through a string and back unchanged.
                            while ((read = Integer.parseInt("" + input.read(buffer))) > 0) {
                                // Checked before writing, so after a cancel the chunk just read is
                                // dropped, the partial file deleted and the progress bar goes back
                                // to 0.
                                if (cancel_download_task) {
                                    DeleteFile();
                                    UpdateProgress(0);
                                    break;
                                }
                                downloaded += read;

                                output.write(buffer, 0, read);

                                // Percent is bytes so far divided by the listed size. With
                                // GercekBoyut 4096, after two 1024-byte chunks this is 2048 / 4096
                                // * 100 = 50.
                                UpdateProgress(downloaded / content_length * 100);
                            }

                        }
                    } catch (NumberFormatException nfe) {
                    }


                    // The connection is disconnected only on the success branch.
                    urlConnection.disconnect();
                }


            } catch (Exception ee) {
                // A download cut off midway leaves no partial file to be opened now or later.
                DeleteFile();
                // Set to null so that onPostExecute takes the branch that only hides the dialog.
                doc_file = null;
            } finally {

                // Each stream is closed in its own try, so an IOException on one still lets the
                // others close.
                try {
                    if (out_url != null) {
                        out_url.close();
                    }
                } catch (IOException ignored) {
                }
                // close streams
                try {
                    // the input may be null if the response was not successful

                    if (input != null) {
                        input.close();
                    }

                } catch (IOException ignored) {
                }
                try {
                    // the output may be null if the response was not successful

                    if (output != null) {
                        output.flush();
                        output.close();
                    }

                } catch (IOException ignored) {
                }
            }
            // The result string is unused; onPostExecute decides from doc_file alone.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed download set no file, so the dialog is only hidden.
            if (doc_file != null)
                OpenFileContent();
            else
                p_progress_dialog.hide();


        }


    }

    /**
     * Builds the download target. It takes the download folder, creates it when it is not a
     * directory and the session is authorized, and adds the '<id>-<name>' file from
     * resolveDownloadFile. Both the folder and the file are passed through
     * setFilePermissionFromFile.
     */
    public File getCurrentFile() {
        File go_f = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());


        File f = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(go_f);
        try {
            if (!f.isDirectory()) {
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    f.mkdirs();
                }

            }
        } catch (Exception e) {

        }

        File f2 = resolveDownloadFile(f);
        f2 = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(f2);

        return f2;
    }

    /**
     * Names the file '<id>-<name>' inside dir and rejects any name whose canonical path falls
     * outside dir. With dir '/dl', id 42 and name 'a/../../x', the target '/dl/42-a/../../x'
     * resolves to '/x'. That path does not start with '/dl/', so IllegalArgumentException is
     * thrown. I/O errors while resolving are rethrown the same way.
     */
    private File resolveDownloadFile(File dir) {
        File target = new File(dir, clicked_file.getId() + "-" + clicked_file.getAdi());
        try {
            String base = new File(dir, "").getCanonicalPath();
            // The trailing separator stops a sibling such as '/dl2' from passing as a path inside
            // '/dl'.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (!target.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("Invalid file name: " + clicked_file.getAdi());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return target;
    }

    /**
     * Uses the same separator scheme as AddUserDeckSeperators, here for folder entries. It needs a
     * non-empty list sorted by name and marks each separator with DosyaTuru 'seperator' and an
     * upper-cased first letter. The separators are prepended and the list is re-sorted. Because
     * the sort uses names only, subfolders and files are interleaved by name instead of kept in
     * two groups.
     */
    public void AddSeperators(ArrayList<File_Folder> all_files) {


        ArrayList<File_Folder> seperators = new ArrayList<>();
        File_Folder seperator_obj1 = new File_Folder();
        seperator_obj1.setDosyaTuru("seperator");
        String file_adi1 = all_files.get(0).getAdi();
        seperator_obj1.setAdi(String.valueOf(file_adi1.charAt(0)).toUpperCase(Locale.ROOT));
        seperators.add(seperator_obj1);
        for (int i = 0; i < all_files.size(); i++) {
            int next = i + 1;
            if (next < all_files.size()) {
                String first_file_name = String.valueOf(all_files.get(i).getAdi().charAt(0));
                String second_file_name = String.valueOf(all_files.get(next).getAdi().charAt(0));
                if (!first_file_name.equalsIgnoreCase(second_file_name)) {
                    File_Folder seperator_obj2 = new File_Folder();
                    seperator_obj2.setDosyaTuru("seperator");
                    seperator_obj2.setAdi(String.valueOf(all_files.get(next).getAdi().charAt(0)).toUpperCase(Locale.ROOT));
                    seperators.add(seperator_obj2);
                }
            }
        }
        if (all_files != null && seperators.size() > 0) {
            all_files.addAll(0, seperators);
        }
        if (all_files.size() > 2) {
            Collections.sort(all_files, new Comparator<File_Folder>() {
                public int compare(File_Folder a, File_Folder b) {
                    // Equal names are checked case-sensitively here, so 'A' and 'a' go to the
                    // collator. Exact matches fall back to ids compared as strings.
                    if (a.getAdi().equals(b.getAdi())) {
                        String a_id = String.valueOf(a.getId());
                        String b_id = String.valueOf(b.getId());

                        return a_id.compareToIgnoreCase(b_id);
                    } else {
                        return Collator.getInstance(new Locale("tr", "TR", "WIN")).compare(a.getAdi().toUpperCase(new Locale("tr", "TR", "WIN")), b.getAdi().toUpperCase(new Locale("tr", "TR", "WIN")));
                    }
                }
            });
        }

    }

    /**
     * Loads the shortcut list for the ticket and user id and shows it as the root level.
     */
    public class GetUserDeck extends AsyncTask<String, Void, String> {
        String res = "";
        CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(context);
            cp.ShowCircularProgress();
            // Marked as root before the call, so a refresh during the load reloads the shortcut
            // list.
            is_root_deck = true;

        }

        @Override
        protected String doInBackground(String... strings) {


            WebRequest webreq = WebRequest.getInstance();

            // The request body is 'ticket~userId', and res keeps the raw reply for onPostExecute.
            res = webreq.makeWebServiceCall(ServiceUrls.getInstance().getKisaYollarimiGetir_url(), ticket_param + "~" + user_id_param);

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // folder_list is static and reused: an existing list is cleared in place, not
            // replaced.
            if (folder_list == null) {
                folder_list = new ArrayList<>();
            }
            if (folder_list.size() > 0) {
                folder_list.clear();

            }
            // An empty reply leaves the list cleared and the current adapter as it is.
            if (!res.equals("")) {
                try {
                    // The reply is a JSON array of shortcuts. A parse error leaves the entries
                    // read so far in folder_list and sets no new adapter.
                    JSONArray folders_ja = new JSONArray(res);
                    for (int i = 0; i < folders_ja.length(); i++) {
                        JSONObject js_obj = folders_ja.getJSONObject(i);
                        UserDeckFolder usr_folder = new UserDeckFolder();
                        usr_folder.setID(js_obj.getInt("ID"));
                        usr_folder.setKisaYolAdi(js_obj.getString("KisaYolAdi"));
                        usr_folder.setKlasorSemaRef(js_obj.getInt("KlasorSemaRef"));
                        usr_folder.setKullaniciRef(js_obj.getInt("KullaniciRef"));
                        // 'folder' marks a real shortcut, as opposed to the 'seperator' rows added
                        // next.
                        usr_folder.setSeperatorIndicator("folder");
                        folder_list.add(usr_folder);

                    }
                    // This sort compares names as given. AddUserDeckSeperators then re-sorts with
                    // upper-cased names once the separators are in.
                    if (folder_list.size() > 0) {
                        Collections.sort(folder_list, new Comparator<UserDeckFolder>() {
                            public int compare(UserDeckFolder a, UserDeckFolder b) {
                                if (a.getKisaYolAdi().equalsIgnoreCase(b.getKisaYolAdi())) {
                                    String a_id = String.valueOf(a.getID());
                                    String b_id = String.valueOf(b.getID());
                                    return a_id.compareToIgnoreCase(b_id);
                                } else {
                                    return Collator.getInstance(new Locale("tr", "TR", "WIN")).compare(a.getKisaYolAdi(), b.getKisaYolAdi());
                                }


                            }
                        });
                        AddUserDeckSeperators(folder_list);

                    }

                    if (folder_list != null && folder_list.size() > 0) {
                        udla_adapter = new UserDeckListAdapter(act, folder_list, wholeTicket);


                        udla_adapter.notifyDataSetChanged();
                        lv.setAdapter(udla_adapter);


                        // Separator rows are ignored. A shortcut's KlasorSemaRef becomes the
                        // folder to open and is pushed onto dir_id_stack before the load starts.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                UserDeckFolder uf = (UserDeckFolder) udla_adapter.getItem(position);
                                if (!uf.getSeperatorIndicator().equals("seperator")) {
                                    clicked_id = uf.getKlasorSemaRef();
                                    String params = ticket_param + "~" + user_id_param + "~" + clicked_id;
                                    dir_id_stack.add(clicked_id);
                                    try {
                                        new GetClickedDir(params).execute();

                                    } catch (Exception e) {
                                        Log.i("", e.toString());
                                    }
                                }
                            }
                        });
                    }

                } catch (JSONException je) {
                }


            }
            // The spinner is dismissed on every path, including an empty reply or a parse error.
            cp.DismissCircularProgress();

        }
    }

    /**
     * Loads one folder's subfolders and files in two calls and shows them as a level below the
     * root.
     */
    public class GetClickedDir extends AsyncTask<String, Void, String> {


        ClickedItemFolderListAdapter cifla_adapter;
        CircularProgress cp;
        String service_params = "";
        String ticket_param, user_id_param;

        /**
         * params is 'ticket~userId~folderId'. The ticket and user id are copied from the static
         * fields when the task is created.
         */
        public GetClickedDir(String params) {
            this.service_params = params;
            this.ticket_param = UserDeckFragment.ticket_param;
            this.user_id_param = UserDeckFragment.user_id_param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(context);
            cp.ShowCircularProgress();
            // Marked as not root before the call, so a refresh during the load reloads this
            // folder.
            is_root_deck = false;

        }

        @Override
        protected String doInBackground(String... strings) {

            // A new file_folder_list is filled here on the background thread, so the adapter set
            // by an earlier task keeps showing the old one until onPostExecute.
            file_folder_list = new ArrayList<>();
            // With clicked_id -1 no call is made, and the list stays empty.
            if (clicked_id != -1) {
                // Both calls use the same params and each appends its own fixed fields.
                String folder_json_response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url(), service_params + "~1~1000000");

                String file_json_response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url(), service_params + "~True~1~1000000");

                ArrayList<File_Folder> folder_list = getFolderListFromJson(folder_json_response);
                ArrayList<File_Folder> file_list = getFileListFromJson(file_json_response);
                // A null from either parser, caused by a JSON error, just skips that half. A
                // folder can therefore show files without subfolders, or the reverse.
                if (file_folder_list != null && folder_list != null && folder_list.size() > 0) {
                    file_folder_list.addAll(folder_list);

                }
                if (file_folder_list != null && file_list != null && file_list.size() > 0) {
                    file_folder_list.addAll(file_list);

                }
            }
            // The return value only says whether anything was found; onPostExecute checks the list
            // itself.
            if (file_folder_list != null && file_folder_list.size() > 0) {

                return "DONE";
            } else {
                return "";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Sorting and separators apply only to a non-empty list. An empty list is still set as
            // the adapter, which clears the rows shown.
            if (file_folder_list != null && file_folder_list.size() > 0) {


                Collections.sort(file_folder_list, new Comparator<File_Folder>() {
                    public int compare(File_Folder a, File_Folder b) {
                        if (a.getAdi().equalsIgnoreCase(b.getAdi())) {
                            String a_id = String.valueOf(a.getId());
                            String b_id = String.valueOf(b.getId());

                            return a_id.compareToIgnoreCase(b_id);
                        } else {
                            return Collator.getInstance(new Locale("tr", "TR", "WIN")).compare(a.getAdi(), b.getAdi());
                        }
                    }
                });

                AddSeperators(file_folder_list);
            }
            cifla_adapter = new ClickedItemFolderListAdapter(act, file_folder_list);
            cifla_adapter.notifyDataSetChanged();
            lv.setAdapter(cifla_adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    File_Folder cf = (File_Folder) cifla_adapter.getItem(position);
                    // Separator rows do nothing, and every other click sets clicked_file before a
                    // branch is chosen.
                    if (!cf.getDosyaTuru().equals("seperator")) {
                        clicked_file = cf;
                        // Entries from getFolderListFromJson carry DosyaTuru ''. They are opened
                        // as the next level, with their id pushed onto dir_id_stack, and anything
                        // else is downloaded.
                        if (cf.getDosyaTuru() == "") {
                            clicked_id = Integer.parseInt(cf.getId());
                            String params = ticket_param + "~" + user_id_param + "~" + clicked_id;
                            dir_id_stack.add(clicked_id);
                            try {
                                new GetClickedDir(params).execute();

                            } catch (Exception e) {
                                Log.i("", e.toString());
                            }
                        } else {
                            Call_Download_Service_And_Open_File();

                        }
                    }
                }
            });

            // Dismissed only after the new adapter and click listener are in place.
            cp.DismissCircularProgress();

        }
    }


}
