/*
 * Shows the contents of a shared folder as a list, and lets the user open subfolders, step back,
 * pull to refresh, and download or open files. Navigation lives on the static folder_ids_stack,
 * whose top is the folder being shown or loaded. GetSubFolders fetches that folder's subfolders
 * and, if the root folder allows it, its files; it adds letter headers and swaps the result into
 * das_list and a new adapter. Clicking a file either opens a copy already on disk or starts
 * DownloadFileService, which streams the file to the download directory while UpdateProgress
 * drives the progress dialog. The dialog's cancel button and the download thread share
 * urlConnection, is_canceled and download_file.
 */
package com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.adapters.SubPublicFoldersListAdapter;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.model.DasListItem;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.model.PublicFolder;
import com.miralix.android.divvydrive.R;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPublicFoldersFragment extends ListFragment {
    /**
     * Set by each constructor and cleared by callPrevSharedSubItemList once the user steps back
     * past the root folder, so a null value marks that this screen has been left.
     */
    public static SubPublicFoldersFragment instance;
    /**
     * Folder ids from the root down to the folder on screen. It is static, so every instance
     * shares it, and each new fragment clears it in its constructor.
     */
    public static Stack<Long> folder_ids_stack = new Stack<>();
    private DownloadFileService download_file_service;
    private CircularProgress cp;
    private File download_file;
    private PublicFolder parent_folder;
    private String curr_whole_ticket,base_server_address;
    private TextView upload_message,cancel_download,pb_text;
    private long curr_das_user_id;
    /**
     * Created with no arguments, so it is bound to the Looper of the thread that builds the
     * fragment; UpdateProgress posts its UI changes through it.
     */
    private Handler handler;
    /**
     * Written by whichever thread calls UpdateProgress and read later inside the posted runnable,
     * so the shown value is the latest one written, not the one passed to that call.
     */
    private int upload_progress_value=1;
    private Dialog progress_dialog;
    private ProgressBar pb;
    /**
     * is_canceled is set by the cancel button on the UI thread and polled by the download loop
     * once per chunk; onRefreshState keeps GetSubFolders from showing its spinner while the
     * pull-to-refresh indicator is already visible.
     */
    private boolean is_canceled,onRefreshState;
    /**
     * Kept as a field so that the cancel button can disconnect the connection that the download
     * thread has open.
     */
    private HttpURLConnection urlConnection;
    /**
     * Always the list that the current adapter shows, so that a click position indexes the same
     * item the user sees.
     */
    private List<DasListItem> das_list;
    /**
     * Separator placed between every field of the request bodies sent to the services.
     */
    private final String div = "~";

    public SubPublicFoldersFragment(String curr_whole_ticket, long curr_das_user_id, PublicFolder parent_folder, String server_address) {
        this.curr_whole_ticket = curr_whole_ticket;
        this.curr_das_user_id = curr_das_user_id;
        this.parent_folder = parent_folder;
        this.base_server_address = server_address;
        das_list = new ArrayList<>();
        instance = this;
        handler = new Handler();
        // Clearing the shared stack here means any earlier fragment's navigation path is lost;
        // onViewCreated then pushes this fragment's root folder.
        folder_ids_stack.clear();
    }

    /**
     * Used when a download is cancelled or fails, so that no partly written file is left to be
     * opened later as if it were complete.
     */
    public void DeleteDownloadFile() {
        download_file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(download_file);
        if (download_file != null)
            download_file.delete();
    }

    /**
     * The ActivityNotFoundException is swallowed, so when no app can open the file type, nothing
     * happens and no message is shown.
     */
    public void OpenFileContent() {
        try {
            if (download_file != null)
                Functions.getInstance(getActivity()).openFile(download_file);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Fractional progress is truncated, e.g. 37.9 shows as 37. Each call starts a new thread that
     * posts one UI update through handler; the five-second sleep only delays that thread's exit.
     */
    public void UpdateProgress(double dblProgress) {
        upload_progress_value = (int) dblProgress;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // At 100 every byte is on disk, so the message changes and cancel is
                        // dimmed and disabled; any lower value, including the 0 sent when a
                        // download starts, turns cancel back on if it was off.
                        if (upload_progress_value == 100) {
                            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
                            cancel_download.setAlpha(0.2f);
                            cancel_download.setEnabled(false);
                        } else {
                            if (!cancel_download.isEnabled()) {
                                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
                                cancel_download.setAlpha(1f);
                                cancel_download.setEnabled(true);
                            }
                        }
                        pb.setProgress(upload_progress_value);
                        pb_text.setText(upload_progress_value + "%");
                    }
                });
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {
                }
            }
        });
        thread.start();
    }

    public void addSubHeaders(List<DasListItem> list) {
        Set<String> sub_header_titles = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            // An empty item name has no first character, so it gets no header.
            if (list.get(i).getItemName() == null || list.get(i).getItemName().isEmpty()) continue;
            // Upper-casing with Locale.ROOT makes "apple" and "Avocado" share one header "A".
            String char_value = String.valueOf(list.get(i).getItemName().charAt(0)).toUpperCase(Locale.ROOT);
            sub_header_titles.add(char_value);
        }
        // A HashSet holds each letter once, so there is one header item per distinct first letter,
        // however many items start with it.
        for (String str : sub_header_titles) {
            DasListItem das_item = new DasListItem();
            das_item.setItemName(str);
            das_item.setSubHeaderItem(true);
            // Headers are inserted at the front only to get them into the list; the sort below
            // puts each one in place.
            list.add(0, das_item);
        }
        // Sorting by name places a one-letter header just ahead of the items it begins. For
        // "banana", "Apple" and "avocado", the order becomes "A", "Apple", "avocado", "B",
        // "banana", because a name sorts before any longer name that starts with it.
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<DasListItem>() {
                @Override
                public int compare(DasListItem e1, DasListItem e2) {
                    // A Turkish Collator is built on every comparison; it orders names the Turkish
                    // way and ignores case at the primary level.
                    Locale tr = new Locale("tr", "TR", "WIN");
                    Collator trCollator = Collator.getInstance(tr);
                    return trCollator.compare(e1.getItemName(), e2.getItemName());
                }
            });
        }
    }

    /**
     * Called when the user goes back. The stack must not be empty, because Stack.pop throws
     * EmptyStackException on an empty stack.
     */
    public void callPrevSharedSubItemList() {
        folder_ids_stack.pop();
        // After the pop, the new top is the parent folder, so loading it shows the level above; if
        // nothing is left, the user has gone back past the root.
        if (folder_ids_stack.size() > 0) {
            long folder_id = folder_ids_stack.lastElement();
            new GetSubFolders(folder_id).execute();
        } else {
            instance = null;
        }
    }

    /**
     * Builds the local path of a downloaded file as "<id>-<name>" inside the download directory,
     * e.g. id 42 and "report.pdf" give "42-report.pdf". The id prefix keeps two server files with
     * the same name apart.
     */
    public File getCurrentFile(DasListItem das_file_item) {
        File directory = null;
        String path = CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath();
        directory = new File(path);
        directory = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(directory);
        try {
            // The directory is created only when it does not exist yet and isAuthorized() holds;
            // any failure is ignored, and then the later FileOutputStream fails instead.
            if (!directory.isDirectory() && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                directory.mkdirs();
            }
        } catch (Exception e) {
        }
        // The server-supplied name goes through childOfDirectory, so a name that resolves outside
        // the download directory throws IllegalArgumentException rather than yielding a path.
        File yeni = childOfDirectory(directory, das_file_item.getDosyaId() + "-" + das_file_item.getDosyaAdi());
        yeni = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(yeni);
        return yeni;
    }

    /**
     * Returns directory/name only if its canonical path stays inside the directory's canonical
     * path; otherwise, or when canonicalising fails, it throws IllegalArgumentException. A null
     * directory is checked against the current working directory.
     */
    private static File childOfDirectory(File directory, String name) {
        File child = new File(directory, name);
        try {
            String base = (directory != null ? directory : new File("")).getCanonicalPath();
            // The trailing separator stops a sibling with the same prefix from passing: without
            // it, "/dl2/x" would count as inside "/dl".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // Canonical paths resolve ".." and symbolic links, so a name like "../x" ends up
            // outside base and is rejected.
            if (!child.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("Invalid file name: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid file name: " + name, e);
        }
        return child;
    }

    /**
     * Turns the file-list response into file items. The try surrounds the whole loop, so malformed
     * JSON gives an empty list, and an entry missing a key ends parsing and keeps only the entries
     * before it.
     */
    public List<DasListItem> getFileList(String file_list_json) {
        List<DasListItem> list = new ArrayList<DasListItem>();
        try {
            JSONObject myJsonObject = new JSONObject(file_list_json);
            JSONArray myJsonArray = myJsonObject.getJSONArray("DosyaListesi");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject json_data = myJsonArray.getJSONObject(i);
                DasListItem das_item = new DasListItem();
                das_item.setBoyut(json_data.getString("Boyut"));
                das_item.setDosyaAdi(json_data.getString("DosyaAdi"));
                das_item.setDosyaHash(json_data.getString("DosyaHash"));
                das_item.setDosyaTuru(json_data.getString("DosyaTuru"));
                das_item.setGercekBoyut(json_data.getLong("GercekBoyut"));
                das_item.setDosyaId(json_data.getString("ID"));
                das_item.setKlasorRef(json_data.getLong("KlasorRef"));
                das_item.setServerAdi(json_data.getString("ServerAdi"));
                das_item.setTarih(json_data.getString("Tarih"));
                das_item.setThumbnailBuyukYolu(json_data.getString("ThumbnailBuyukYolu"));
                das_item.setThumbnailYolu(json_data.getString("ThumbnailYolu"));
                das_item.setVersiyon(json_data.getInt("Versiyon"));
                das_item.setFileItem(true);
                das_item.setFolderItem(false);
                // The display name and sort key is the file name, the same value stored by
                // setDosyaAdi.
                das_item.setItemName(json_data.getString("DosyaAdi"));
                das_item.setSubHeaderItem(false);
                list.add(das_item);
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Turns the folder-list response into folder items, with the same partial-result behaviour as
     * getFileList when the JSON is bad or missing keys.
     */
    public List<DasListItem> getFolderList(String folder_list_json) {
        List<DasListItem> list = new ArrayList<DasListItem>();
        try {
            JSONObject myJsonObject = new JSONObject(folder_list_json);
            JSONArray myJsonArray = myJsonObject.getJSONArray("KlasorSema");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject json_data = myJsonArray.getJSONObject(i);
                DasListItem das_item = new DasListItem();
                das_item.setKlasorID(json_data.getLong("ID"));
                das_item.setIslemZamani(json_data.getString("IslemZamani"));
                das_item.setKlasorAdi(json_data.getString("KlasorAdi"));
                das_item.setOlusturmaTarihi(json_data.getString("OlusturmaTarihi"));
                das_item.setUstID(json_data.getLong("UstID"));
                das_item.setUstKlasorAdi(json_data.getString("UstKlasorAdi"));
                das_item.setFileItem(false);
                das_item.setFolderItem(true);
                das_item.setItemName(json_data.getString("KlasorAdi"));
                das_item.setSubHeaderItem(false);
                list.add(das_item);
            }
        } catch (JSONException e) {
        }
        return list;
    }

    // ------------------------------------------------------------------ life cycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result_view = inflater.inflate(R.layout.shared_folders_layout, container, false);

        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) result_view.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        // A refresh disables the list and shows a header row, then waits two seconds on the main
        // thread before reloading the folder at the top of the stack.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onRefresh() {
                getListView().setEnabled(false);
                onRefreshState = true;
                // inflater is the parameter of onCreateView, captured by this listener; the header
                // is added as not selectable.
                final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_listview_layout, getListView(), false);
                getListView().addHeaderView(header, null, false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment's view was destroyed or replaced during the delay, this
                        // listener belongs to an old view, so it gives up and only clears the
                        // refresh flag.
                        if (getView() != result_view) {
                            onRefreshState = false;
                            return;
                        }
                        Long folder_id;
                        // Reloads whichever folder the user has navigated into, not always the
                        // root.
                        folder_id = folder_ids_stack.lastElement();
                        new GetSubFolders(folder_id).execute();
                        getListView().removeHeaderView(header);
                        refresh_layout.setRefreshing(false);
                        onRefreshState = false;
                        getListView().setEnabled(true);
                    }
                }, 2000);
            }
        });
        return result_view;
    }

    @Override
    public void onListItemClick(@NonNull ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes das_list directly, and das_list is the list held by the current
        // adapter.
        final DasListItem das_item = das_list.get(position);
        // Header rows are skipped; a file opens from disk if present, otherwise it is downloaded,
        // and a folder is opened by pushing its id.
        if (!das_item.isSubHeaderItem() && das_item.isFileItem()) {
            boolean file_exists = false;
            // An invalid name makes childOfDirectory throw; that is caught here and treated as
            // "not downloaded".
            try {
                file_exists = childOfDirectory(new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath()), das_item.getDosyaId() + "-" + das_item.getDosyaAdi()).exists();
            } catch (Exception e) {
            }
            // The local name depends only on id and file name, so a copy saved earlier is reused
            // without asking the server whether it changed.
            if (file_exists) {
                download_file = childOfDirectory(new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath()),
                        das_item.getDosyaId() + "-" + das_item.getDosyaAdi());
                OpenFileContent();
            } else {
                download_file_service = new DownloadFileService(base_server_address, das_item);
                download_file_service.execute();
            }
        } else if (!das_item.isSubHeaderItem() && das_item.isFolderItem()) {
            // Pushing before loading keeps the stack's top equal to the folder being loaded, which
            // refresh and back navigation rely on.
            folder_ids_stack.push(das_item.getKlasorID());
            new GetSubFolders(das_item.getKlasorID()).execute();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog and its views must exist before any download starts, because
        // DownloadFileService and UpdateProgress use them.
        setProgressDialog();
        cp = new CircularProgress(getContext());
        // Starts the navigation path at the root folder after the constructor cleared the stack;
        // cp is created first because GetSubFolders.onPreExecute shows it.
        folder_ids_stack.push(parent_folder.getId());
        new GetSubFolders(parent_folder.getId()).execute();
    }

    public void setProgressDialog() {
        progress_dialog = new Dialog(getContext());
        // Not cancelable by back or an outside touch, so the cancel button is the only way to stop
        // a download from the dialog.
        progress_dialog.setCancelable(false);
        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.upload_progress_layout);
        progress_dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        pb = (ProgressBar) progress_dialog.findViewById(R.id.upload_progress_id);
        pb_text = (TextView) progress_dialog.findViewById(R.id.progress_tv);
        cancel_download = (TextView) progress_dialog.findViewById(R.id.cancel_upload_tv);
        upload_message = (TextView) progress_dialog.findViewById(R.id.upload_message_id);
        // The dialog is shown only from DownloadFileService.onPreExecute, so download_file_service
        // is already set when this button can be pressed. Disconnecting makes a blocked read fail,
        // and the flag stops the read loop at its next chunk.
        cancel_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                download_file_service.cancel(true);
                DeleteDownloadFile();
                is_canceled = true;
                progress_dialog.dismiss();
            }
        });
    }

    // ------------------------------------------------------------------ class(es)

    public class GetSubFolders extends AsyncTask<String, Void, String> {
        /**
         * Loads one folder's contents in the background and, on the UI thread, replaces the list
         * and adapter with them. The constructor's id is the folder whose children are fetched.
         */
        private long parent_folder_id;
        private String folder_respomse_res, file_respomse_res;
        private List<DasListItem> sub_list = new ArrayList<>();

        public GetSubFolders(long parent_folder_id) {
            this.parent_folder_id = parent_folder_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!onRefreshState) {
                cp.ShowCircularProgress();
            }
        }

        /**
         * Both requests use the same "~"-joined ticket, user id and folder id, followed by fixed
         * trailing fields. The result is built in sub_list, so das_list is untouched until
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            String folder_request_params = curr_whole_ticket + div + curr_das_user_id + div + parent_folder_id + "~1~1000000";
            String file_request_params = curr_whole_ticket + div + curr_das_user_id + div + parent_folder_id + "~True~1~1000000";
            sub_list.clear();
            String folder_service_url = getString(R.string.protocol) + base_server_address + "/DasMobileServices/Service.svc/AltKlasorSemasiniYetkilereGoreGetir";
            folder_respomse_res = WebRequest.getInstance().makeWebServiceCall(folder_service_url, folder_request_params);
            List<DasListItem> current_folder_list = getFolderList(folder_respomse_res);
            sub_list.addAll(current_folder_list);

            // File listing depends on the flags of the root folder given to the fragment, not of
            // the subfolder being loaded, so the same rule applies at every depth.
            if (parent_folder.isDosyaGonderme() && parent_folder.isDosyaOkuma()) {
                String file_service_url = getString(R.string.protocol) + base_server_address + "/DasMobileServices/Service.svc/AktifKlasorunDosyaListesiniGetir";
                file_respomse_res = WebRequest.getInstance().makeWebServiceCall(file_service_url, file_request_params);
                List<DasListItem> current_file_list = getFileList(file_respomse_res);
                sub_list.addAll(current_file_list);
            }

            // Headers are added once, after folders and files are merged, so one letter header
            // covers both folders and files.
            addSubHeaders(sub_list);
            return "";
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Runs on the UI thread, so replacing das_list and setting the new adapter happen
            // together and click positions stay in step with the rows shown.
            das_list = sub_list;
            BaseAdapter temp_adapter = new SubPublicFoldersListAdapter(getActivity(), das_list);
            setListAdapter(temp_adapter);
            temp_adapter.notifyDataSetChanged();
            cp.DismissCircularProgress();
        }
    }

    /**
     * Downloads one file. It first fetches the user's name fields, then posts a request for the
     * file, then writes the response body into the file from getCurrentFile; onPostExecute opens
     * the file when a path comes back.
     */
    public class DownloadFileService extends AsyncTask<String, Void, String> {
        private String user_info_service_address, download_service_address;
        private DasListItem das_list_item;

        public DownloadFileService(String service_address, DasListItem das_list_item) {
            user_info_service_address = getString(R.string.protocol) + service_address + "/DasMobileServices/Service.svc/KullaniciBilgileriGetir";
            download_service_address = getString(R.string.protocol) + service_address + "/DasMobileServices/Service.svc/DownloadFile";
            this.das_list_item = das_list_item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the cancel flag left by an earlier download; UpdateProgress(0) re-enables
            // cancel if an earlier run had disabled it at 100%.
            progress_dialog.show();
            is_canceled = false;
            UpdateProgress(0);
        }

        @Override
        protected String doInBackground(String... params) {
            String full_name = "", user_name = "", res;
            String request_params = curr_whole_ticket + div + curr_das_user_id;
            res = WebRequest.getInstance().makeWebServiceCall(user_info_service_address, request_params);

            JSONObject myJSonObject;
            // If the user-info reply cannot be parsed, both names stay empty and the download
            // request is still sent with them.
            try {
                myJSonObject = new JSONObject(res);
                user_name = myJSonObject.getString("KullaniciAdi");
                full_name = myJSonObject.getString("AdiSoyadi");
            } catch (JSONException e) {
            }

            // The body is the "~"-joined ticket, file id, user name, full name, user id, device
            // IP, MAC address, device name and file name, sent as UTF-8.
            String str = curr_whole_ticket + div + das_list_item.getDosyaId() + div + user_name + div + full_name + div + curr_das_user_id + div + CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP() + div + CommonFeaturesController.getCommonFeaturesInstance().getMacAddress() + div +
                    CommonFeaturesController.getCommonFeaturesInstance().getDeviceName() +
                    div + das_list_item.getDosyaAdi();

            DataOutputStream output_stream = null;
            DataInputStream input_stream = null;
            FileOutputStream fos = null;
            byte[] bytes = str.getBytes(Charset.forName("UTF-8"));
            int bytes_length = bytes.length;
            try {
                URL como_url = new URL(download_service_address);
                urlConnection = (HttpURLConnection) como_url.openConnection();
                urlConnection.setInstanceFollowRedirects(false);
                // Connect and read timeouts are 60 * 1000 + 4 = 60004 ms each.
                urlConnection.setReadTimeout(60 * 1000 + 4);
                urlConnection.setConnectTimeout(60 * 1000 + 4);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(bytes_length));
                urlConnection.setUseCaches(false);
                int chunkLength = 1024;
                // Chunked streaming sends the body in 1024-byte chunks without buffering it first.
                urlConnection.setChunkedStreamingMode(chunkLength);
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                output_stream = new DataOutputStream(urlConnection.getOutputStream());
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized() && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    output_stream.write(bytes);
                }
                int responseCode = urlConnection.getResponseCode();
                // The body is read on 200 only if the user has not cancelled, and on 202 in every
                // case; any other code falls through and returns "".
                if ((!is_canceled && responseCode == 200) || responseCode == 202) {
                    download_file = new File(getCurrentFile(das_list_item).getPath());
                    input_stream = new DataInputStream(urlConnection.getInputStream());
                    // The stream opens in append mode, so data would be added after any bytes
                    // already in a file with the same name.
                    fos = new FileOutputStream(CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(download_file), true);
                    byte[] buffer = new byte[1024];
                    double toplamRead = 0;
                    double read;
                    // Progress is measured against the size in the listing, not against a length
                    // sent by the server.
                    double dosyaBoyut = das_list_item.getGercekBoyut();
                    // without a valid ticket nothing is read from the response
                    Ticket.getInstance(getActivity());
                    if (Ticket.isAuthorized()) {
                        while ((read = Integer.parseInt("" + input_stream.read(buffer))) > 0) {
                            // Checked once per chunk: the task cancels itself, closes its streams
                            // and returns "", and the cancel button has already deleted the
                            // partial file.
                            if (is_canceled) {
                                this.cancel(true);
                                try {
                                    output_stream.close();
                                } catch (IOException e) {
                                }
                                try {
                                    input_stream.close();
                                } catch (IOException e) {
                                }
                                try {
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                }
                                return "";
                            }
                            toplamRead += read;
                            fos.write(buffer, 0, ((int) read));
                            // For example, 524288 bytes read of a 2097152-byte file gives 25,
                            // which UpdateProgress shows as 25%.
                            double ilerleme = toplamRead / dosyaBoyut * 100;
                            UpdateProgress(ilerleme);
                        }
                    }
                    urlConnection.disconnect();
                    // A non-empty return tells onPostExecute that the file was written and can be
                    // opened.
                    return download_file.getPath();
                }
            } catch (Exception e) {
                // A failure after the output file was opened deletes it, so a later click
                // downloads again instead of opening a truncated copy.
                if (fos != null)
                    DeleteDownloadFile();
            } finally {
                // These closes also run after the cancel path's own closes and after a success, so
                // each stream is closed here whatever way the method ends.
                if (output_stream != null)
                    try {
                        output_stream.close();
                    } catch (IOException e) {
                    }
                if (input_stream != null)
                    try {
                        input_stream.close();
                    } catch (IOException e) {
                    }
                if (fos != null)
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                    }
            }
            return "";
        }

        /**
         * After cancel(true), AsyncTask calls onCancelled instead of this method, so a cancelled
         * download neither opens the file nor reaches the hide below; the cancel button dismisses
         * the dialog itself.
         */
        protected void onPostExecute(final String video_link) {
            super.onPostExecute(video_link);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            // An empty string means the download failed, was refused or returned a code that was
            // not read, so nothing is opened and only the dialog is hidden.
            if (!video_link.isEmpty())
                OpenFileContent();
            progress_dialog.hide();
        }
    }
}
