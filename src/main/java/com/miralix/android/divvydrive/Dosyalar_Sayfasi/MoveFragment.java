/*
 * Shows a full-screen folder picker in which the user browses the private folder tree and picks
 * where one item or a batch of selected items is moved, or where one item is copied, and can
 * create a new folder along the way. A shared instance is set up through setParameter or
 * setParameterList before it is shown. onCreateView then starts Call_Get_Folders, whose result
 * feeds BindListview, which wires the list, back, move, copy and new-folder controls. Navigation
 * state lives in static fields: selected_id is the folder on screen and the destination of every
 * action, while id_list and folder_name_list are stacks of parent ids and titles that going deeper
 * pushes and the back button pops. Every reload clears the instance lists first, because each
 * listing appends to them.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.NetworkStateReceiver;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.clsKlasorPaylasimParametreleri;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveFragment extends DialogFragment {
    /**
     * Title shown when the picker is at the top of the tree, that is, when no folder name is on
     * the stack.
     */
    private final String ROOT_DIRECTORY_NAME = "Dosyalar";
    /**
     * Gets the outcome of a single-item move; batch moves and copies do not call it.
     */
    private MoveFragmentListener moveFragmentListener;
    // ID LISTESI
    public static ArrayList<String> temp_id_list,
                                    id_list;
    // KLASOR ISIMLERI LISTESI
    public static ArrayList<String> temp_folder_name_list,
                                    folder_name_list;
    /**
     * listed_file_and_folders is what the ListView shows. listed_folders holds the latest parsed
     * subfolder listing and is also used for the name-clash checks.
     * current_listed_file_and_folders holds the relisting made after a folder is created.
     */
    private ArrayList<File_Folder> listed_file_and_folders = new ArrayList<File_Folder>(),
                                   listed_folders = new ArrayList<File_Folder>(),
                                   listed_files = new ArrayList<File_Folder>(),
                                   current_listed_file_and_folders = new ArrayList<File_Folder>();
    /**
     * Rebuilt on every BindListview call.
     */
    public MovePageFolderAdapter adapter;
    public ListView lv;
    /**
     * Shared instance handed out by get_move_frag; the nested tasks take their progress context
     * from it.
     */
    public static MoveFragment move_frag;
    /**
     * selected_id is the folder being listed and the destination sent by the move, copy and
     * create-folder calls. Being static, it outlives a single opening until onCreate resets it to
     * the root id. first_selected_id is only compared in setVisibilityOfMoveTextview.
     */
    public static String selected_id = "-1",
                         prev_id = "-1",
                         first_selected_id = "";
    /**
     * Name typed in the create-folder dialog; Call_Add_Folder sends it and
     * Get_Current_Files_Folders uses it to find the new folder.
     */
    public String new_folder_name = "";
    public View title_view;
    /**
     * A value of 1 shows the copy button in place of move; setParameterList forces 0.
     */
    private int pageType = -1;
    // COPY PROPERTIES &&
    // MULTIPLE SELECTION PROPERTIES
    private File_Folder clickedFile;
    /**
     * When non-empty, the batch paths are used for the move, the name-clash check and the move
     * button label.
     */
    private List<File_Folder> selectedList = new ArrayList<>();
    private String params;
    private Sneaker sneaker;
    // ADD FOLDER PROPERTIES
    public boolean editTextFirst;

    /**
     * Creates the instance lazily; later calls return the same object, so its fields carry over
     * between openings.
     */
    public static MoveFragment get_move_frag(){
        if (move_frag == null){
            move_frag = new MoveFragment();
        }
        return move_frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Single-item mode. selectedList is reset to empty so that every later branch uses
     * clickedFile, and setDefaults drops earlier listings and navigation stacks.
     */
    public void setParameter(File_Folder clickedFile, MoveFragmentListener moveFragmentListener, int pageType) {
        this.clickedFile = clickedFile;
        this.moveFragmentListener = moveFragmentListener;
        this.pageType = pageType;

        selectedList = new ArrayList<>();
        setDefaults();
    }

    /**
     * Batch mode: clickedFile is nulled, so every later branch must go through selectedList while
     * it is non-empty; a batch is moved, whatever mode the shared instance was last opened in.
     */
    public void setParameterList(List<File_Folder> selectedList, MoveFragmentListener moveFragmentListener) {
        this.selectedList = selectedList;
        this.moveFragmentListener = moveFragmentListener;
        this.clickedFile = null;
        this.pageType = 0;
        setDefaults();
    }

    public @Override void onCreate(@Nullable Bundle savedInstanceState) {
        // Each creation starts navigation at the private root folder, setting both selected_id and
        // prev_id to its id.
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullDialogTheme);

        prev_id = selected_id = Giris_Sayfasi.ozelKlasorId;
    }

    public @Override View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stacks are null after setDefaults and are created empty here.
        if(id_list == null){
            id_list = new ArrayList<>();
        }
        // A stack still filled from an earlier opening loses its top entry before the first
        // listing.
        if(id_list.size() > 0){
            id_list.remove(id_list.size() - 1);
        }

        if(folder_name_list == null){
            folder_name_list = new ArrayList<>();
        }
        if(folder_name_list.size() > 0){
            folder_name_list.remove(folder_name_list.size() - 1);
        }

        if(temp_id_list == null){
            temp_id_list = new ArrayList<>();
        }

        if(temp_folder_name_list == null){
            temp_folder_name_list = new ArrayList<>();
        }

        title_view = inflater.inflate(R.layout.move_page_listview_title, null);

        View v = inflater.inflate(R.layout.move_layout, null);

        // SNEAKER
        sneaker = new Sneaker(getActivity(), v);

        // First listing, for the selected_id set in onCreate; the view is returned at once and
        // filled when the task finishes.
        try{
            Call_Get_Folders c = new Call_Get_Folders();
            c.execute();
        }
        catch (Exception e){
            Log.i("", e.toString());
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        //AppConnect Dialog Fragment Analiz
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "MoveFragment");
    }

    /**
     * Static, so only the first view created in the process shows the root title directly; later
     * views take the title from the top of folder_name_list.
     */
    public static boolean firstAttemp = true;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(firstAttemp) {
            updatePageName(ROOT_DIRECTORY_NAME);
            firstAttemp = false;
        } else{
            setFirstOpenPageName();
        }

        // Wired here rather than in onCreateView because it looks the cancel icon up through
        // getView.
        CancelMoveFragment();
    }

    /**
     * Fetches the subfolders of selected_id, drops the items being moved so none can become its
     * own destination, then appends the rest to listed_file_and_folders and rebinds the list.
     * Callers clear the lists first, since results are appended.
     */
    public class Call_Get_Folders extends AsyncTask<String, Void, String>{
        CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress indicator is tied to the shared instance's context.
            cp = new CircularProgress(MoveFragment.get_move_frag().getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // PRIVATE FOLDERS
            String param = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Ticket.getInstance(getActivity()).getKullaniciId()
                    + "~" + selected_id
                    + "~1~1000000";

            String url = ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url();
            String response = WebRequest.getInstance().makeWebServiceCall(url, param);

            // Replaces listed_folders with the parse result, which may be null or empty.
            listed_folders = ConvertTypes.getInstance().ParseJson(response, false);

            if (listed_file_and_folders != null && listed_folders != null && listed_folders.size() > 0) {
                // TAŞINMAYA ÇALIŞILAN DOSYA/KLASÖR LİSTELENMESİN.
                if (Fragment_Folders.selectFolderListModel.size() > 0) {
                    // Batch case: only folders (empty DosyaTuru) are matched, by id, against
                    // selectFolderListModel. Example: listing [A, B, C] with B selected; at i = 1
                    // B is removed, i-- makes i 0, and the loop's increment makes it 1 again,
                    // which now holds C.
                    for (int i = 0; i < listed_folders.size(); i++) {
                        for (int j = 0; j < Fragment_Folders.selectFolderListModel.size(); j++) {
                            if (Fragment_Folders.selectFolderListModel.get(j).getDosyaTuru().equals("")
                                    && listed_folders.get(i).getId().equals(Fragment_Folders.selectFolderListModel.get(j).getId())){
                                listed_folders.remove(i);
                                // Stay on the same index, it now holds the next folder
                                i--;
                                break;
                            }
                        }
                    }
                } else {
                    // Single-item case: drops the entry whose id equals the clicked item's id.
                    for (int i = 0; i < listed_folders.size(); i++) {
                        if (listed_folders.get(i).getId().equals(clickedFile.getId())) {
                            listed_folders.remove(i);
                        }
                    }
                }

            } else if (selected_id != null){
                if (selected_id.equals(Giris_Sayfasi.ozelKlasorId)){
                }
            }

            // Results travel through the fields; the returned string carries nothing.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs before binding so the move button is enabled as soon as the list shows.
            setVisibilityOfMoveTextview();

            if (listed_file_and_folders != null){
                if (listed_folders != null) {
                    // Appends; this is why every reload path calls ClearFileAndFolderLists before
                    // starting the task.
                    listed_file_and_folders.addAll(listed_folders);
                }
                // The back arrow is hidden at the root and shown below it.
                UpdateBackVisibility();
                BindListview();
            }

            // The indicator is dismissed even when the listing came back null.
            cp.DismissCircularProgress();
        }
    }
    public void BindListview(){
        // Runs on the UI thread of NetworkStateReceiver.activity. It is called after every
        // listing, so the adapter, all button listeners and the create-folder dialog are built
        // again each time the shown folder changes.
        NetworkStateReceiver.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter = new MovePageFolderAdapter(getActivity(), listed_file_and_folders);

                    adapter.notifyDataSetChanged();
                    lv = getView().findViewById(R.id.f_f_listview);
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Only folders (empty DosyaTuru) navigate; tapping a file does
                            // nothing.
                            if (listed_file_and_folders.get(i).getDosyaTuru().equals("")){
                                // GO DEEPER
                                SetPrev_Id();

                                // SetPrev_Id has already pushed the parent id while the listing
                                // and selected_id still described the current folder; selected_id
                                // changes only after that.
                                selected_id = listed_file_and_folders.get(i).getId();
                                updatePageName(listed_file_and_folders.get(i).getAdi());

                                // Pushed so the back button can restore this title.
                                folder_name_list.add(listed_file_and_folders.get(i).getAdi());

                                // CLEAR
                                ClearFileAndFolderLists();

                                // The lists were cleared above, so the new folder's listing
                                // replaces the current one instead of being added to it.
                                try{
                                    Call_Get_Folders c = new Call_Get_Folders();
                                    c.execute();
                                }
                                catch (Exception e){
                                    Log.i("", e.toString());
                                }
                            }
                        }
                    });
                    // Geri Dön
                    ImageView back_move_tv = getView().findViewById(R.id.back_move_tv);
                    back_move_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Pops the parent id into selected_id, or falls back to the root id
                            // when the stack is empty.
                            SetSelected_Id();

                            // The title stack is popped along with the id stack. Example: [Docs,
                            // Work] becomes [Docs] and the title becomes "Docs"; [Docs] becomes
                            // empty and the root title is shown.
                            if (folder_name_list.size() > 0){
                                folder_name_list.remove(folder_name_list.size() - 1);

                                if (folder_name_list.size() == 0){
                                    // Dosyalar
                                    updatePageName(ROOT_DIRECTORY_NAME);
                                } else {
                                    updatePageName(folder_name_list.get(folder_name_list.size() - 1));
                                }
                            }

                            ClearFileAndFolderLists();
                            try {
                                Call_Get_Folders c = new Call_Get_Folders();
                                c.execute();
                            }
                            catch (Exception e){
                                Log.i("", e.toString());
                            }
                        }
                    });
                    // Taşı Dosya -> FILE || Klasör -> FOLDER
                    Button move_action_tv = getView().findViewById(R.id.move_action_tv);
                    move_action_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                // A move is refused when a folder in the destination already has
                                // the name of the moved item, or of any item in the batch.
                                if (klasorAdiMevcutMu()){
                                    sneaker.error(getString(R.string.folder_name_available));
                                } else {
                                    // TAŞI
                                    if(selectedList != null && selectedList.size() > 0) {
                                        // A batch is sent as one request; otherwise only
                                        // clickedFile is moved.
                                        TopluKlasorDosyaTasi topluKlasorDosyaTasi = new TopluKlasorDosyaTasi();
                                        topluKlasorDosyaTasi.execute();
                                    } else {
                                        Call_Move_Files_Folders c = new Call_Move_Files_Folders();
                                        c.execute();
                                    }
                                }
                            }
                            catch (Exception e) {
                                Log.i("", e.toString());
                            }
                        }
                    });

                    // KOPYALA
                    Button copy_action_tv = getView().findViewById(R.id.copy_action_tv);
                    copy_action_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies only clickedFile into selected_id.
                            CopyTask copyTask = new CopyTask();
                            copyTask.execute();
                        }
                    });

                    // Copy mode hides move and shows copy; otherwise both keep the visibility set
                    // by the layout.
                    if(pageType == 1) {
                        move_action_tv.setVisibility(View.GONE);
                        copy_action_tv.setVisibility(View.VISIBLE);
                    }

                    // Rewired on each bind against the current view's add button.
                    CreateFolderDialog();
                } catch (Exception e){}
            }
        });
    }

    /**
     * Copies clickedFile into selected_id and closes the picker when the service returns a
     * non-empty, non-"false" reply.
     */
    private class CopyTask extends AsyncTask<String, Integer, String> {
        private CircularProgress cp;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(MoveFragment.this.getActivity());
            cp.ShowCircularProgress();

            // Sneaker is rebuilt from the activity instead of the fragment's view.
            sneaker = new Sneaker(MoveFragment.this.getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            // The last field is the literal text "null", since string concatenation turns a null
            // reference into "null". The language field is the device language in upper case, so
            // "tr" becomes "TR".
            String param = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam()
                    + "~" + selected_id
                    + "~" + clickedFile.getId()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT)
                    + "~false~" + null;

            String url = ServiceUrls.getInstance().getDosyaKopyala();
            response = WebRequest.getInstance().makeWebServiceCall(url, param);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            cp.DismissCircularProgress();

            // The service answers the copy's id; an empty reply or false is a failure, and the
            // picker stays open for another try.
            if (s == null || s.equals("") || s.equals("false")) {
                sneaker.error(getString(R.string.not_success));
                return;
            }
            sneaker.success(getString(R.string.file_folder_copy_success));

            CloseMoveFragment();
        }
    }



    private void CancelMoveFragment(){
        // The cancel icon closes the picker without any service call.
        ImageView cancel_move_tv = getView().findViewById(R.id.cancel_move_tv);
        cancel_move_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseMoveFragment();
            }
        });
    }
    /**
     * Empties the three listing lists in place; the adapter is notified only when the shown list
     * had entries.
     */
    public void ClearFileAndFolderLists(){
        if (listed_file_and_folders != null){
            if (listed_file_and_folders.size() > 0){
                listed_file_and_folders.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if (listed_folders != null){
            if (listed_folders.size() > 0){
                listed_folders.clear();
            }
        }

        if (listed_files != null){
            if (listed_files.size() > 0){
                listed_files.clear();
            }
        }
    }
    public void CloseMoveFragment(){
        // The Fragment_Folders flag is reset before dismissing so it follows the dialog's state.
        Fragment_Folders.isMovePageOpened = false;

        getDialog().dismiss();
    }
    public void CloseMoveFragmentInBackAction(Fragment c, FragmentManager transactionManager){
        // Does the same as CloseMoveFragment.
        Fragment_Folders.isMovePageOpened = false;

        getDialog().dismiss();
    }

    public void CreateFolderDialog(){
        // A new dialog is built on every call, and the add button's listener is replaced to show
        // it.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_folder_layout);

        Button add_folder_tv = getView().findViewById(R.id.add_folder_tv);

        final EditText et = dialog.findViewById(R.id.t_edittext);
        final TextView t_olustur = dialog.findViewById(R.id.t_olustur),
                t_iptal = dialog.findViewById(R.id.t_iptal);

        add_folder_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                // The text field is dimmed until tapped; tapping it clears any text and restores
                // full opacity.
                et.setAlpha(0.5f);

                editTextFirst = true;
            }
        });

        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setAlpha(1.0f);
                et.setText("");
            }
        });
        t_iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With empty text the create button is disabled and the hint is restored.
                if (s.length() == 0) {
                    t_olustur.setAlpha(0.5f);
                    t_olustur.setEnabled(false);

                    et.setHint(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.folder_name_edit));
                } else {
                    t_olustur.setAlpha(1.0f);
                    t_olustur.setEnabled(true);
                }
                // The create listener is set again on each text change; it reads the text at click
                // time, so the latest text is used.
                t_olustur.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new_folder_name = et.getText().toString();

                        try{
                            // The typed name is checked against the folder names in
                            // listed_folders. Only a new name starts Call_Add_Folder and closes
                            // the dialog; on a clash the dialog stays open and an error is shown.
                            if (!Functions.getInstance(getActivity()).klasorAdiVarMi(listed_folders, new_folder_name)){
                                Call_Add_Folder c = new Call_Add_Folder();
                                c.execute();

                                dialog.dismiss();
                            } else {
                                sneaker.error(getString(R.string.folder_name_available));
                            }
                        }
                        catch (Exception e){
                            Log.i("", e.toString());
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Creates new_folder_name inside selected_id, then starts Get_Current_Files_Folders to relist
     * and move into it.
     */
    public class Call_Add_Folder extends AsyncTask<String, Void, String>{
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // No request is sent when the name is empty or equals the hint text.
            if (new_folder_name.length() > 0 && !new_folder_name.equals(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.folder_name_edit))){
                WebRequest wr = new WebRequest();

                String param = Ticket.getInstance(getActivity()).getWholeTicket()
                        + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam()
                        + "~" + selected_id
                        + "~" + new_folder_name;

                String url = ServiceUrls.getInstance().getAltKlasorEkle_url();

                // The reply is not read; the refresh below runs either way.
                wr.makeWebServiceCall(url, param);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            cp.DismissCircularProgress();

            try{
                Get_Current_Files_Folders get_current_files_folders = new Get_Current_Files_Folders();
                get_current_files_folders.execute();
            }
            catch (Exception e){
                Log.i("", e.toString());
            }
        }
    }

    // TAŞI
    public class Call_Move_Files_Folders extends AsyncTask<String, Void, String> {
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(MoveFragment.this.getActivity());
            cp.ShowCircularProgress();

            sneaker = new Sneaker(MoveFragment.this.getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            WebRequest wr = new WebRequest();
            String response;

            // A non-empty DosyaTuru marks a file. The two calls take ids in opposite order: a file
            // move sends the destination and then the file id, a folder move sends the folder id
            // and then the destination.
            if (!clickedFile.getDosyaTuru().equals("")){
                String param = Ticket.getInstance(getActivity()).getWholeTicket()
                        + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam()
                        + "~" + selected_id
                        + "~" + clickedFile.getId();

                String url = ServiceUrls.getInstance().getDosyaTasi_url();
                response = wr.makeWebServiceCall(url, param);

                Log.i("", "");
            } else {
                String param = Ticket.getInstance(getActivity()).getWholeTicket()
                        + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam()
                        + "~" + clickedFile.getId()
                        + "~" + selected_id;

                String url = ServiceUrls.getInstance().getKlasorTasi_url();
                response = wr.makeWebServiceCall(url, param);

                Log.i("", "");
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            cp.DismissCircularProgress();
            // The service answers "true" for a move that it made; anything else is a failure,
            // and the picker stays open for another try.
            if (!"true".equals(s)) {
                moveFragmentListener.onError();
                sneaker.error(getString(R.string.not_success));
                return;
            }
            // The listener is told before the picker closes; the success message depends on
            // whether the item was a folder.
            moveFragmentListener.onSuccess();

            CloseMoveFragment();
            if (clickedFile.getDosyaTuru().equals("")) {
                sneaker.success(getString(R.string.congratulations), getString(R.string.move_folder_success));
            } else {
                sneaker.success(getString(R.string.congratulations), getString(R.string.move_file_success));
            }
        }
    }

    /**
     * Relists selected_id after a folder is created, into current_listed_file_and_folders, which
     * serves only to find the new folder's id; the shown list is not touched.
     */
    public class Get_Current_Files_Folders extends AsyncTask<String, Void, String> {
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The same random id goes into the file-listing request and into ParseJsonForFile.
            String uuid = UUID.randomUUID().toString();

            // PRIVATE FOLDERS
            String param = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Ticket.getInstance(getActivity()).getKullaniciId()
                    + "~" + MoveFragment.selected_id
                    + "~1" + "~1000000";

            String url = ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url();
            String response = WebRequest.getInstance().makeWebServiceCall(url, param);

            current_listed_file_and_folders = ConvertTypes.getInstance().ParseJson(response, false);

            // Files are fetched only below the root; at the root only folders are relisted.
            if (!selected_id.equals(Giris_Sayfasi.ozelKlasorId)) {
                param = Ticket.getInstance(getActivity()).getWholeTicket()
                        + "~" + Ticket.getInstance(getActivity()).getKullaniciId()
                        + "~" + MoveFragment.selected_id
                        + "~" + ""
                        + "~" + true
                        + "~" + 1
                        + "~" + 1000000
                        + "~" + false
                        + "~" + ""
                        + "~" + 0
                        + "~" + false
                        + "~" + uuid;

                url = ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url();
                response = WebRequest.getInstance().makeWebServiceCall(url, param);

                ArrayList<File_Folder> temp_current_files = ConvertTypes.getInstance().ParseJsonForFile(response, "Fragment_Folders", uuid, Fragment_Folders.instance);

                // Files are appended after the folders only when both lists parsed and there is at
                // least one file.
                if (current_listed_file_and_folders != null && temp_current_files != null) {
                    if (temp_current_files.size() > 0) {
                        current_listed_file_and_folders.addAll(temp_current_files);
                    }
                }
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            cp.DismissCircularProgress();
            // The parent id is captured before SetSelectedIdToNewFolderId can change selected_id;
            // comparing afterwards shows whether the new folder was found.
            String parent_id = selected_id;
            SetSelectedIdToNewFolderId(new_folder_name);

            // The stacks move into the new folder only when it was found; its parent is the
            // folder it was created in.
            if (!parent_id.equals(selected_id)) {
                prev_id = parent_id;
                id_list.add(prev_id);
                updatePageName(new_folder_name);

                folder_name_list.add(new_folder_name);
            }

            // CLEAR
            ClearFileAndFolderLists();

            // Lists whatever selected_id now holds: the new folder if it was found, otherwise the
            // same folder again.
            try{
                Call_Get_Folders c = new Call_Get_Folders();
                c.execute();
            }
            catch (Exception e){
                Log.i("", e.toString());
            }
        }
    }

    /**
     * Compares names only with folders in listed_folders, so files in the destination are not
     * checked. Returns true at the first match: batch mode tests every selected name and single
     * mode tests clickedFile. An empty listed_folders gives false.
     */
    public boolean klasorAdiMevcutMu(){
        boolean adiMevcutMu = false;

        for (File_Folder file_folder : listed_folders) {

            if (selectedList != null && selectedList.size() > 0) {
                for (File_Folder selected : selectedList) {
                    if ((selected.getAdi()).equals(file_folder.getAdi())) {
                        return true;
                    }
                }
            } else {
                if (file_folder.getAdi() != null) {
                    if (file_folder.getAdi().equals(clickedFile.getAdi())) {
                        return true;
                    }
                }
            }
        }

        // Reached only when no name matched.
        return adiMevcutMu;
    }
    // TOPLU TAŞIMA
    public class TopluKlasorDosyaTasi extends AsyncTask<Void, String, String>{
        /**
         * Ids are grouped by kind and each one is wrapped in double quotes, so the list's toString
         * gives a JSON-style array: ids a and b give ["a", "b"], and an empty group gives [].
         */
        ArrayList<String> klasorRefList = new ArrayList<>();
        ArrayList<String> dosyaRefList = new ArrayList<>();
        /**
         * Sent as the flag that follows the two id lists.
         */
        Boolean tumVersiyonlarTasinsinMi =true;
        Boolean kaliciOlarakSilinsinMi =false;
        String params;
        String response;

        CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress indicator uses the shared instance's context.
            cp = new CircularProgress(MoveFragment.get_move_frag().getContext());
            cp.ShowCircularProgress();

            sneaker = new Sneaker(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {

            //ENCODE -> selectedList
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getDosyaTuru().equals("")){
                    klasorRefList.add("\"" + selectedList.get(i).getId() + "\"");
                } else {
                    dosyaRefList.add("\"" + selectedList.get(i).getId() + "\"");
                }
            }

            Gson gson = new Gson();

            clsKlasorPaylasimParametreleri clsKlasorPaylasimParametreleri = new clsKlasorPaylasimParametreleri();
            clsKlasorPaylasimParametreleri.setPaylasimID("00000000-0000-0000-0000-000000000000");
            clsKlasorPaylasimParametreleri.setHedefPaylasimID("00000000-0000-0000-0000-000000000000");

            // The request starts with Fragment_Folders.move_folder_params as it stands when the
            // task runs, then the destination, file list, folder list, the flag, the TR language
            // constant and the Gson JSON of the sharing parameters.
            params = Fragment_Folders.move_folder_params
                    + "~" +  selected_id
                    + "~" +  dosyaRefList
                    + "~" +  klasorRefList
                    + "~" +  tumVersiyonlarTasinsinMi
                    + "~" +  DillerEnum.TR
                    + "~" +  gson.toJson(clsKlasorPaylasimParametreleri);

            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getTopluKlasorDosyaTasi(), params);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            cp.DismissCircularProgress();

            boolean sonuc = false;
            try {
                // Success only when the reply parses as JSON with a true "Sonuc"; malformed JSON
                // counts as failure.
                sonuc = new JSONObject(s).getBoolean("Sonuc");
            } catch (JSONException e) {
                sonuc = false;
            }

            if(sonuc){
                CloseMoveFragment();
                // On success the selection mode in Fragment_Folders is ended as well.
                Fragment_Folders.instance.actionModeClose();
                sneaker.success(getString(R.string.congratulations), getString(R.string.move_file_folder_success));
            } else {
                sneaker.error("Seçili dosya veya klasörler taşınamadı");
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Takes the parent id from entry 1 of the listing and pushes it on id_list. With fewer than
     * two entries the shown folder's id is pushed instead.
     */
    public void SetPrev_Id(){
        if (listed_file_and_folders != null && listed_file_and_folders.size() > 1) {
            prev_id = listed_file_and_folders.get(1).getUstId();
            id_list.add(prev_id);
        } else {
            prev_id = selected_id;
            id_list.add(prev_id);
        }
    }
    /**
     * Pops the top of id_list into selected_id. Example: [root, X] gives selected_id X and leaves
     * [root]. An empty stack gives the root id.
     */
    public void SetSelected_Id(){
        if (id_list.size() > 0){
            selected_id = id_list.get(id_list.size() - 1);
            id_list.remove(id_list.size() - 1);
        } else {
            selected_id = Giris_Sayfasi.ozelKlasorId;
        }
    }
    public void UpdateBackVisibility() {
        // Klasör geri tuşunun durumunu ayarla.
        if (selected_id.equals(Giris_Sayfasi.ozelKlasorId)) {
            // INVISIBLE keeps the arrow's space in the layout, so the title does not shift.
            hidePrevPageName();
        } else {
            displayPrevPageName();
        }
    }

    /**
     * Does nothing until the view exists. The move label shows the batch size: with 3 selected
     * items it reads the file_move text followed by " (3)".
     */
    public void updatePageName(String name) {
        View view = getView();
        if (view != null) {
            TextView page_name_tv = view.findViewById(R.id.m_page_dosyalar_tv);
            Button moveActionBtn = getView().findViewById(R.id.move_action_tv);
            page_name_tv.setText(name);

            if(selectedList.size() > 0) {
                moveActionBtn.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_move)
                                        + " (" + selectedList.size() + ")");
            } else {
                moveActionBtn.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_move));
            }
        }
    }

    public void displayPrevPageName() {
        View view = getView();
        if (view != null) {
            ImageView back_move_tv = view.findViewById(R.id.back_move_tv);
            back_move_tv.setVisibility(View.VISIBLE);
        }
    }

    public void hidePrevPageName() {
        View view = getView();
        if (view != null) {
            ImageView back_move_tv = view.findViewById(R.id.back_move_tv);
            back_move_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only ever enables the button; when the view is not there, the NullPointerException is caught
     * and nothing changes.
     */
    public void setVisibilityOfMoveTextview(){
        try{
            Button move_action_tv = getView().findViewById(R.id.move_action_tv);

            if (!first_selected_id.equals(selected_id)){
                move_action_tv.setAlpha(1.0f);
                move_action_tv.setEnabled(true);
            }
        }
        catch (NullPointerException np){
        }
    }

    /**
     * The last entry with a matching name wins. A null listing or no match leaves selected_id
     * unchanged, which Get_Current_Files_Folders detects.
     */
    public void SetSelectedIdToNewFolderId(String new_folder_name){
        if (current_listed_file_and_folders == null) {
            return;
        }
        for (int i = 0; i < current_listed_file_and_folders.size(); i++) {
            if (current_listed_file_and_folders.get(i).getAdi().equals(new_folder_name)){
                selected_id = current_listed_file_and_folders.get(i).getId();
            }
        }
    }

    public void setFirstOpenPageName() {
        // Relies on onCreateView having created folder_name_list before onViewCreated calls this.
        if (folder_name_list.size() == 0) {
            updatePageName(ROOT_DIRECTORY_NAME);
            Log.i("CURR NAME : ", ROOT_DIRECTORY_NAME);
        } else {
            Log.i("CURR NAME : ", folder_name_list.get(folder_name_list.size() - 1));
            updatePageName(folder_name_list.get(folder_name_list.size() - 1));
        }
    }

    /**
     * Gives the instance fresh listing lists and nulls the static stacks so that the next
     * onCreateView creates them empty; selected_id is left for onCreate to reset.
     */
    public void setDefaults() {
        listed_file_and_folders = new ArrayList<>();
        listed_folders = new ArrayList<>();
        listed_files = new ArrayList<>();
        current_listed_file_and_folders = new ArrayList<>();

        id_list = null;
        folder_name_list = null;

        temp_id_list = null;
        temp_folder_name_list = null;
    }

    /**
     * Pushes onto both the live stack and its temp copy, creating each one on first use.
     */
    public void addToPreviousIdList(String id_text){
        if (id_list == null){
            id_list = new ArrayList<>();
        }
        id_list.add(id_text);

        if (temp_id_list == null){
            temp_id_list = new ArrayList<>();
        }
        temp_id_list.add(id_text);
    }
    /**
     * Same as addToPreviousIdList, for the title stacks.
     */
    public void addFolderNameList(String folder_name_text){
        if (folder_name_list == null){
            folder_name_list = new ArrayList<>();
        }
        folder_name_list.add(folder_name_text);

        if (temp_folder_name_list == null){
            temp_folder_name_list = new ArrayList<>();
        }
        temp_folder_name_list.add(folder_name_text);
    }
    /**
     * Pops both id stacks; a null or empty stack is left as it is.
     */
    public void removeFromPreviousIdList(){
        if (id_list != null && id_list.size() > 0){
            id_list.remove(id_list.size() - 1);
        }

        if (temp_id_list != null && temp_id_list.size() > 0){
            temp_id_list.remove(temp_id_list.size() - 1);
        }
    }
    /**
     * Pops both title stacks; a null or empty stack is left as it is.
     */
    public void removeFolderNameList(){
        if (folder_name_list != null && folder_name_list.size() > 0){
            folder_name_list.remove(folder_name_list.size() - 1);
        }

        if (temp_folder_name_list != null && temp_folder_name_list.size() > 0){
            temp_folder_name_list.remove(temp_folder_name_list.size() - 1);
        }
    }
    /**
     * Rebuilds the live stacks from the temp copies minus their top entry. Example: temp_id_list
     * [a, b, c] becomes [a, b], and id_list is cleared and then holds [a, b]. The title stacks
     * follow the same steps.
     */
    public void setMainPageLists(){
        if (id_list != null && id_list.size() > 0){
            id_list.clear();
        }

        if (temp_id_list.size() > 0){
            temp_id_list.remove(temp_id_list.size() - 1);
        }

        if (id_list != null && temp_id_list != null && temp_id_list.size() > 0){
            id_list.addAll(temp_id_list);
        }

        if (folder_name_list != null && folder_name_list.size() > 0){
            folder_name_list.clear();
        }

        if (temp_folder_name_list != null && temp_folder_name_list.size() > 0){
            temp_folder_name_list.remove(temp_folder_name_list.size() - 1);
            folder_name_list.addAll(temp_folder_name_list);
        }
    }

    /**
     * Result of a single-item move; Call_Move_Files_Folders calls onSuccess when the service
     * replies "true" and onError otherwise.
     */
    public interface MoveFragmentListener {
        public void onSuccess();
        public void onError();
    }
}
