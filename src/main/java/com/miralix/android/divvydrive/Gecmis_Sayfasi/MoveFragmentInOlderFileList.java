/*
 * Lets the user browse a folder tree fetched from web services, pick a destination folder and move
 * the item named by selected_guid into it. Static fields carry the item id, the id whose name
 * seeds the first title, and the folder being browsed, so other code can set them before the
 * fragment is shown. On view creation GetInitList sets the title and starts Call_Get_Folders at
 * the top level ("-1"). Folder taps, the back button and folder creation each change
 * current_folder_id and rerun Call_Get_Folders, which rebuilds the combined list. The move button
 * posts the chosen folder and then removes the fragment; every request is a '~'-joined string sent
 * through WebRequest.
 */
package com.miralix.android.divvydrive.Gecmis_Sayfasi;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.MovePageFolderAdapter;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveFragmentInOlderFileList extends Fragment implements AdapterView.OnItemClickListener {

    Context context;

    private ListView lv;
    /**
     * Backing list of the adapter shown in lv, header rows included; onItemClick indexes it
     * directly by click position.
     */
    private ArrayList<File_Folder> listed_file_and_folders = new ArrayList<>();
    /**
     * Folders of the current level only, without the header row; onItemClick uses it to tell
     * folder rows from other rows.
     */
    private ArrayList<File_Folder> listed_folders = new ArrayList<>();
    private ArrayList<File_Folder> listed_files = new ArrayList<>();

    private ImageView back_tv;
    /**
     * Set in onCreate to the newest instance; the cancel button and Call_Move_Files remove this
     * reference from the fragment manager.
     */
    public static Fragment fragment;
    /**
     * current_folder_id "-1" means the top level, where files are not listed and moving is
     * disabled; title_text survives view recreation and is shown again by InitializeMovePage.
     */
    public static String selected_guid, current_displayed_id = "-1", current_folder_id = "-1", title_text = "";
    private TextView title_tv, move_tv;

    /**
     * Written on the UI thread when create is tapped and read by Call_Add_Folder on its background
     * thread.
     */
    public String new_folder_name = "";

    /**
     * Builds one dialog per call and makes add_folder_tv inside mView open it, so mView must
     * contain that view.
     */
    public void CreateFolderDialog(View mView){
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_folder_layout);

        TextView add_folder_tv = (TextView) mView.findViewById(R.id.add_folder_tv);
        EditText et = (EditText) dialog.findViewById(R.id.t_edittext);
        TextView create_tv = (TextView) dialog.findViewById(R.id.t_olustur);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.t_iptal);

        add_folder_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which disables the create
                // button before the dialog appears.
                et.setText("");
                dialog.show();
                et.setAlpha(0.5f);
            }
        });
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap brings the dimmed field to full opacity and clears it again.
                et.setAlpha(1.0f);
                et.setText("");
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0){
                    create_tv.setAlpha(0.5f);
                    create_tv.setEnabled(false);
                    et.setHint(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.folder_name_edit));
                }else{
                    create_tv.setAlpha(1.0f);
                    create_tv.setEnabled(true);
                }
                // The listener is replaced on every text change, but each copy reads the field
                // when clicked, so the name sent is whatever is typed at that moment.
                create_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new_folder_name = et.getText().toString();
                        try {
                            // Call_Add_Folder skips the request for an empty name but still
                            // refreshes the listing afterwards.
                            new Call_Add_Folder().execute();
                        }catch (Exception e){Log.i("", e.toString());}
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Runs after onCreateView, so title_tv is already bound; the title is blanked until
     * GetInitList supplies a name, and each new view restarts the listing from the top level.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        title_tv.setText("");
        new GetInitList().execute();
    }

    /**
     * Must run before onViewCreated and before any task finishes, because the tasks read lv,
     * title_tv, back_tv and move_tv.
     */
    public void InitializeMovePage(View v){
        lv = (ListView) v.findViewById(R.id.f_f_listview);
        lv.setOnItemClickListener(this);

        back_tv = (ImageView) v.findViewById(R.id.back_move_tv);
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_tv.setText("");
                // GetParentFolderId looks up the parent of current_folder_id and lists that level.
                new GetParentFolderId().execute();
            }
        });

        title_tv = (TextView) v.findViewById(R.id.m_page_dosyalar_tv);
        title_tv.setText(title_text);

        ImageView cancel_move_tv = (ImageView) v.findViewById(R.id.cancel_move_tv);
        cancel_move_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Removes the static reference, which is the most recently created instance of
                // this fragment.
                transaction.remove(fragment);
                transaction.commit();
            }
        });

        move_tv = v.findViewById(R.id.move_action_tv);
        move_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Call_Move_Files().execute();
            }
        });

        //** newFolderFeatures
        CreateFolderDialog(v);
    }

    /**
     * Sends ticket, account parameters, target folder and item GUID; the response is not read.
     */
    public class Call_Move_Files extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!CircularProgress.getInstance(context).isShowing()){
                CircularProgress.getInstance(context).ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String ticket, jsonArray, hedefAltKlasorId, dosyaGUID;

            // No request is made at the top level ("-1") or for an empty id.
            if (current_folder_id.length() > 0 && !current_folder_id.equals("-1")){
                JSONObject array = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

                ticket = Ticket.getInstance(getActivity()).getWholeTicket();
                jsonArray = String.valueOf(array);
                hedefAltKlasorId = current_folder_id;
                dosyaGUID = selected_guid;
                String st = ticket+"~"+jsonArray+"~"+hedefAltKlasorId+"~"+dosyaGUID;

                WebRequest webRequest = WebRequest.getInstance();
                String url = ServiceUrls.getInstance().getDosyaTasi_url();
                webRequest.makeWebServiceCall(url, st);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);
            if(CircularProgress.getInstance(context).isShowing()){CircularProgress.getInstance(context).DismissCircularProgress();}

            // The fragment is removed whether or not a request was sent.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }
    /**
     * Loads the name of current_displayed_id to use as the first title, then starts the folder
     * listing. On an empty response the progress is dismissed and no listing runs.
     */
    public class GetInitList extends AsyncTask<String, Void, String>{
        String response = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!CircularProgress.getInstance(context).isShowing()){
                CircularProgress.getInstance(context).ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            String ticket, jsonArray, altKlasorId, dil;

            String myTckt = Ticket.getInstance(getActivity()).getKullaniciId();

            ticket = Ticket.getInstance(getActivity()).getWholeTicket();
            jsonArray = myTckt;
            altKlasorId = current_displayed_id;
            dil = Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            // For example a device set to English sends the language part "EN" after the folder
            // id.
            String st = ticket+"~"+jsonArray+"~"+altKlasorId+"~"+dil;

            WebRequest webRequest = WebRequest.getInstance();
            String url = ServiceUrls.getInstance().getTekKlasorSemasiniYetkilereGoreGetir_url();
            response = webRequest.makeWebServiceCall(url, st);

            return "";
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);
            if (response.length() >0){
                try {
                    JSONObject obj = new JSONObject(response);
                    String klasorAdi = obj.getString("KlasorAdi");

                    // Only the title is taken from this response. The listing below starts at the
                    // top level, not at current_displayed_id or a folder left from a previous visit.
                    title_text = klasorAdi;
                    title_tv.setText(title_text);
                    current_folder_id = "-1";
                    new Call_Get_Folders().execute();
                }catch (JSONException ex){
                    CircularProgress.getInstance(context).DismissCircularProgress();
                }
            }else{
                CircularProgress.getInstance(context).DismissCircularProgress();
            }
        }
    }
    /**
     * Calls the same service as GetInitList, but for current_folder_id, and moves to the parent it
     * reports.
     */
    public class GetParentFolderId extends AsyncTask<String, Void, String>{
        String ustID = "-1";
        String response = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!CircularProgress.getInstance(context).isShowing()){
                CircularProgress.getInstance(context).ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String ticket, jsonArray, altKlasorId, dil;

            String myTckt = Ticket.getInstance(getActivity()).getKullaniciId();

            ticket = Ticket.getInstance(getActivity()).getWholeTicket();
            jsonArray = myTckt;
            altKlasorId = current_folder_id;
            dil = Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            String st = ticket+"~"+jsonArray+"~"+altKlasorId+"~"+dil;

            WebRequest webRequest = WebRequest.getInstance();
            String url = ServiceUrls.getInstance().getTekKlasorSemasiniYetkilereGoreGetir_url();
            response = webRequest.makeWebServiceCall(url, st);
            return "";
        }
        @Override
        protected void onPostExecute(String aString){
            super.onPostExecute(aString);
            if (response.length() >0){
                try {
                    JSONObject obj = new JSONObject(response);
                    ustID = obj.getString("UstID");
                    // A parent id of "0" becomes "-1", so going back from a first-level folder
                    // shows the top level, hides the back button and disables moving.
                    if (ustID == null || ustID.equals("0")){
                        ustID = "-1";
                    }
                    // If UstKlasorAdi is missing, the JSONException path only dismisses the
                    // progress, so current_folder_id and the title stay as they were.
                    String klasorAdi = obj.getString("UstKlasorAdi");

                    title_text = klasorAdi;
                    title_tv.setText(title_text);
                    current_folder_id = ustID;
                    new Call_Get_Folders().execute();
                }catch (JSONException ex){
                    CircularProgress.getInstance(context).DismissCircularProgress();
                }
            }else{
                CircularProgress.getInstance(context).DismissCircularProgress();
            }
        }
    }
    /**
     * Builds the new rows on the background thread in its own list and publishes them only in
     * onPostExecute.
     */
    public class Call_Get_Folders extends AsyncTask<String, Void, String>{
        private final ArrayList<File_Folder> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!CircularProgress.getInstance(context).isShowing()){
                CircularProgress.getInstance(context).ShowCircularProgress();
            }

            // Each non-empty list is cleared and shown, so the old rows disappear while the new
            // request runs.
            if (listed_folders.size() > 0){
                listed_folders.clear();
                BaseAdapter baseAdapter = new MovePageFolderAdapter(getActivity(), listed_folders);
                baseAdapter.notifyDataSetChanged();
                lv.setAdapter(baseAdapter);
            }
            if (listed_files.size() > 0){
                listed_files.clear();
                BaseAdapter baseAdapter = new MovePageFolderAdapter(getActivity(), listed_files);
                baseAdapter.notifyDataSetChanged();
                lv.setAdapter(baseAdapter);
            }
            if (listed_file_and_folders.size() > 0){
                listed_file_and_folders.clear();
                BaseAdapter baseAdapter = new MovePageFolderAdapter(getActivity(), listed_file_and_folders);
                baseAdapter.notifyDataSetChanged();
                lv.setAdapter(baseAdapter);
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            String ticket, jsonArray, altKlasorId, klasorId, baslangic, sayfaBasinadakiElemanSayisi, dil, dosyaGUID, dosyaKlasor;

            String request_guid = UUID.randomUUID().toString();
            String myTckt = Ticket.getInstance(getActivity()).getKullaniciId();

            ticket = Ticket.getInstance(getActivity()).getWholeTicket();
            jsonArray = myTckt;
            altKlasorId = current_folder_id;
            // The trailing 1 and 1000000 are the same start and page-size values the file request
            // below sends.
            String txt = ticket+"~"+jsonArray+"~"+altKlasorId+"~1~1000000";
            String st = txt;

            WebRequest webRequest = WebRequest.getInstance();
            String url = ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url();

            String listed_folder_string = webRequest.makeWebServiceCall(url, st);

            // The parser result may be null; the checks below then add no folder section.
            listed_folders = ConvertTypes.getInstance().ParseJson(listed_folder_string, true);

            if (listed_file_and_folders != null) {
                if (listed_folders != null && listed_folders.size() > 0){
                    // A header row with no id marks the start of the folder section; onItemClick
                    // ignores it because it is not in listed_folders.
                    File_Folder fld = new File_Folder();
                    fld.setDosyaTuru("Folder Title");
                    rows.add(fld);
                    rows.addAll(listed_folders);
                }
            }

            // Files are fetched only inside a folder; the top level shows folders alone.
            if (!current_folder_id.equals("-1")){
                jsonArray = myTckt;
                klasorId = current_folder_id;
                baslangic = "1";
                sayfaBasinadakiElemanSayisi = "1000000";
                dil = "true";
                dosyaGUID = "";
                dosyaKlasor = "0";
                // Example: ticket~userId~42~true~1~1000000~false~~0~false~<request guid> for
                // folder 42, where the empty field is dosyaGUID.
                String txt2 = ticket+"~"+jsonArray+"~"+ klasorId+"~"+dil+"~"+baslangic+"~"+sayfaBasinadakiElemanSayisi+"~false~"+
                        dosyaGUID+"~"+dosyaKlasor+"~false~"+request_guid;
                String st2 = txt2;
                WebRequest webRequest2 = WebRequest.getInstance();
                String url2 = ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url();
                String resp = webRequest2.makeWebServiceCall(url2, st2);
                String fileType = "";

                // The parser receives the same request_guid that was sent with the request,
                // together with Fragment_Folders.instance.
                listed_files = ConvertTypes.getInstance().ParseJsonForFile(resp, fileType, request_guid, Fragment_Folders.instance);

                if (listed_file_and_folders != null){
                    if (listed_files != null && listed_files.size() > 0){
                        File_Folder fld = new File_Folder();
                        fld.setDosyaTuru("File Title");
                        rows.add(fld);
                        rows.addAll(listed_files);
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);

            // Back is hidden at the top level because there is no parent to return to.
            if (current_folder_id.equals("-1")){
                back_tv.setVisibility(View.GONE);
            }else{
                back_tv.setVisibility(View.VISIBLE);
            }

            // Swapping the list on the UI thread keeps the adapter from seeing a half-built list.
            listed_file_and_folders = rows;
            if (listed_file_and_folders != null) {

                // Example: with current_displayed_id "42", browsing "42" or "-1" disables move,
                // and browsing "57" enables it.
                if (!current_displayed_id.equals(current_folder_id) && !current_folder_id.equals("-1")){
                    move_tv.setEnabled(true);
                    move_tv.setAlpha(1.0f);
                }else{
                    move_tv.setEnabled(false);
                    move_tv.setAlpha(0.5f);
                }
                BaseAdapter baseAdapter = new MovePageFolderAdapter(getActivity(), listed_file_and_folders);
                baseAdapter.notifyDataSetChanged();
                lv.setAdapter(baseAdapter);
            }

            CircularProgress.getInstance(context).DismissCircularProgress();

        }
    }

    /**
     * Creates a subfolder named new_folder_name under current_folder_id, using the parameters held
     * in Fragment_Folders.move_folder_params, then lists the folder again.
     */
    public class Call_Add_Folder extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!CircularProgress.getInstance(context).isShowing()){
                CircularProgress.getInstance(context).ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonArray, AltKlasoruNereyeEklemekIstiyoruz, Adi;


            if (new_folder_name.length() > 0) {
                jsonArray = Fragment_Folders.move_folder_params;
                AltKlasoruNereyeEklemekIstiyoruz = current_folder_id;
                Adi = new_folder_name;
                String st = jsonArray+"~"+AltKlasoruNereyeEklemekIstiyoruz+"~"+Adi;

                // Uses a new WebRequest instead of the shared instance the other tasks use.
                WebRequest webRequest = new WebRequest();
                String url = ServiceUrls.getInstance().getAltKlasorEkle_url();
                webRequest.makeWebServiceCall(url, st);

            }
            return "";
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);

            try {
                // The listing is refreshed whatever the outcome of the add request, so a new
                // folder shows up without navigating.
                new Call_Get_Folders().execute();
            }catch (Exception e){Log.i("", e.toString());}
        }
    }

    public MoveFragmentInOlderFileList(){
        //Empty constructor for fragment subclass
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored statically so the click handlers and Call_Move_Files can remove this fragment.
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for CircularProgress, which every task calls from its UI-thread callbacks.
        context = getActivity();
        View v = inflater.inflate(R.layout.move_layout, container, false);
        InitializeMovePage(v);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes the combined list, which includes the header rows. Only folder
        // rows are taken as the new current folder; header and file rows are ignored.
        File_Folder row = listed_file_and_folders.get(i);
        // contains relies on File_Folder equality; header rows and file rows are not in
        // listed_folders, so tapping them does nothing.
        if (listed_folders == null || !listed_folders.contains(row)){
            return;
        }
        current_folder_id = row.getId();
        title_text = row.getAdi();

        title_tv.setText(title_text);
        new Call_Get_Folders().execute();
    }
}
