/*
 * Presents a full-screen dialog for browsing server folders, creating a subfolder and picking one
 * folder as the upload target for UploadRequestFragment. Navigation state lives in static fields.
 * selected_id is the folder being listed, id_list is a stack of ids to return to on Back, and
 * folder_name_list is the matching stack of titles, so all three outlive a single opening of the
 * shared instance. Opening a folder, going Back and creating a folder each update those stacks,
 * clear listed_folders and run Call_Get_Folders, whose onPostExecute rebinds the list and re-wires
 * the buttons through BindListview. Creating a folder runs Call_Add_Folder, then
 * Get_Current_Files_Folders, which moves into the new folder by name before the usual reload.
 */
package com.miralix.android.divvydrive.Yukleme_u130stekleri;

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

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.NetworkStateReceiver;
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
import java.util.UUID;

public class YuklemeKlasoruSecFragment extends DialogFragment {

    private String params;
	public  ListView                  lv;
	public  YuklemeKlasoruSecAdapter  adapter;
    /**
     * Shared instance returned by yukleme_klasoru_frag; Call_Get_Folders takes the context for its
     * progress view from it.
     */
    public static YuklemeKlasoruSecFragment yukleme_frag;
    public  boolean editTextFirst;
    public  String new_folder_name = "";
	/**
	 * Title shown when no folder name is on folder_name_list.
	 */
	private final String              ROOT_DIRECTORY_NAME  = "Klasörler";

	// Sneaker view göstermek için kullanılan nesne
	private Sneaker sneaker;

    /**
     * Name of the last folder opened by a click in the list; the Seç button passes it as the hint
     * of UploadRequestFragment.klasorAdi.
     */
    private String klasorAdi;
	
	/**
	 * Entries from the latest Call_Get_Folders fetch, written on the background thread and read on
	 * the UI thread. The new-folder name is also checked against this list. It is null when
	 * parsing returned null.
	 */
	private ArrayList<File_Folder> listed_folders = new ArrayList<File_Folder>();
    /**
     * Listing fetched by Get_Current_Files_Folders after a folder is created, with files appended
     * below root; searched by name to find the new folder's id.
     */
    private ArrayList<File_Folder> current_listed_file_and_folders = new ArrayList<File_Folder>();
	
	/**
	 * Static, so these values outlive the instance; onCreate resets both to
	 * Giris_Sayfasi.ozelKlasorId.
	 */
	public static String     prev_id            	= "-1";
	public static String     selected_id        	= "-1";
	public static String     first_selected_id  	= "";
	/**
	 * Stack of folder ids to return to. SetPrev_Id and folder creation push onto it and
	 * SetSelected_Id pops it. The same actions keep it in step with folder_name_list.
	 */
	public static ArrayList<String>     id_list             ;
	/**
	 * Stack of titles for opened folders; its last entry is the page title, and an empty stack
	 * means the root title.
	 */
	public static ArrayList<String>     folder_name_list    ;
    public static ArrayList<String>     temp_id_list       	;
    public static ArrayList<String>     temp_folder_name_list;
	/**
	 * Static, so only the first view creation in the process sets the root title directly; later
	 * ones restore the title from folder_name_list.
	 */
	public static boolean    firstAttemp        	= true;
	
	private int     pageType                       = -1;
	
	private List<File_Folder> selectedList = new ArrayList<File_Folder>();

    public  interface YuklemeKlasoruSecListener {
        public void onSuccess();
        public void onError();
    }

    private YuklemeKlasoruSecListener yuklemeKlasoruSecListener;

    /**
     * Creates the shared instance on first call and returns the same object on every later call.
     */
    public static YuklemeKlasoruSecFragment yukleme_klasoru_frag(){
        if(yukleme_frag == null)
            yukleme_frag = new YuklemeKlasoruSecFragment();
        return yukleme_frag;
    }


    /**
     * Needs the view to exist, so it is called from onViewCreated; the cancel icon only dismisses
     * the dialog.
     */
    private void CancelYuklemeKlasoruFragment(){
        ImageView cancel = (ImageView) getView().findViewById(R.id.cancel_move_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CloseYuklemeKlasoruSecFragment();
            }
        });
    }


    /**
     * Stores the listener and pageType and resets the listings and static stacks through
     * setDefaults. Call it before the dialog is shown so onCreateView starts with empty stacks.
     */
    public void setParameter(YuklemeKlasoruSecListener yuklemeKlasoruSecListener, int pageType){
        this.yuklemeKlasoruSecListener = yuklemeKlasoruSecListener;
        this.pageType           = pageType;
        this.selectedList       = new ArrayList<File_Folder>();

        setDefaults();
    }

    /**
     * Nulling the static lists makes onCreateView allocate fresh empty ones, so breadcrumbs from a
     * previous opening are dropped.
     */
    public void setDefaults(){
        this.listed_folders               = new ArrayList<File_Folder>();
        this.current_listed_file_and_folders = new ArrayList<File_Folder>();

        id_list               = null;
        folder_name_list      = null;

        temp_id_list          = null;
        temp_folder_name_list = null;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This style, together with the MATCH_PARENT layout in onStart, makes the dialog fill the
        // screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullDialogTheme);
        // Every creation starts listing at Giris_Sayfasi.ozelKlasorId, which UpdateBackVisibility
        // and SetSelected_Id also treat as root.
        prev_id               = Giris_Sayfasi.ozelKlasorId;
        selected_id               = Giris_Sayfasi.ozelKlasorId;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		// When the stacks survive an earlier opening with no setDefaults in between, the last id
		// and the last name are each removed once. Example: ids [R, A] with names [A, B] become
		// [R] with [A].
		if (id_list == null) {
			id_list = new ArrayList<String>();
		}
		if(id_list.size() > 0)
			id_list.remove(id_list.size()-1);
		if (folder_name_list == null) {
			folder_name_list = new ArrayList<String>();
		}
		if(folder_name_list.size() > 0)
			folder_name_list.remove(folder_name_list.size()-1);
        if (temp_id_list == null) {
            temp_id_list = new ArrayList<String>();
        }
        if (temp_folder_name_list == null) {
            temp_folder_name_list = new ArrayList<String>();
        }

		// Inflated with a null parent; the Sneaker is tied to this view for the error shown by the
		// folder dialog.
		final View  v = inflater.inflate(R.layout.move_layout, null);
        sneaker = new Sneaker(getActivity(), v);

		try {
			// First load of the folder in selected_id; the list and the buttons are wired only
			// after it finishes.
			new Call_Get_Folders().execute();
		} catch (final Exception e) {
			Log.i("", e.toString());
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "MoveFragment");
	}
	@Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is used as an embedded fragment, so the size is set
        // only when it is shown as a dialog.
        if (getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs before the first fetch completes, so the title comes only from stored names, not
		// from the fetched listing.
		if (firstAttemp) {
			updatePageName(ROOT_DIRECTORY_NAME);
			firstAttemp = false;
		} else
			setFirstOpenPageName();
        CancelYuklemeKlasoruFragment();
	}
	public void updatePageName(String updated_page_name){
		View view   = getView();
		// A null view means the fragment has no view yet or has lost it; the update is then
		// skipped.
		if(view != null){
			TextView page_name_tv = (TextView)view.findViewById(R.id.m_page_dosyalar_tv);
			page_name_tv.setText(updated_page_name);
		}
	}

    public void CloseYuklemeKlasoruSecFragment(){
        final Dialog move_frag =  getDialog();
        move_frag.dismiss();
    }

	/**
	 * Lists the subfolders of selected_id, read when doInBackground runs, into listed_folders,
	 * then rebinds the UI.
	 */
	public class Call_Get_Folders extends AsyncTask<String, Void, String> {
		CircularProgress circularProgress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			circularProgress = new CircularProgress(yukleme_klasoru_frag().getContext());
			circularProgress.ShowCircularProgress();
		}

		@Override
		protected String doInBackground(final String... params) {

            // Tilde-joined request made of the ticket, the user id, the folder id and two fixed
            // values. Example with selected_id 42: ticket~userId~42~1~1000000.
            String folderID = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + selected_id + "~1~" + "1000000";

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url(), folderID);

            // The task's return value is unused; the result travels through listed_folders.
            listed_folders = ConvertTypes.getInstance().ParseJson(result, false);

			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

            // Runs even when parsing failed, so the Seç button can be enabled without a listing.
            setVisibilityOfMoveTextview();
			// On a null result the old adapter and button handlers stay in place, and only the
			// spinner is dismissed.
			if(listed_folders!=null){
				UpdateBackVisibility();
				BindListview();
			}
			circularProgress.DismissCircularProgress();
		}
	}

	public void BindListview() {
        // Called from onPostExecute, this runs at once, because runOnUiThread executes directly
        // when called on the UI thread.
        NetworkStateReceiver.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A fresh adapter is built on every load, and every handler below is set again
                    // each time, replacing the previous one.
                    adapter = new YuklemeKlasoruSecAdapter(getActivity(), listed_folders);
                    adapter.notifyDataSetChanged();

                    lv = (ListView) getView().findViewById(R.id.f_f_listview);
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position, final long id) {

                            // Sadece klasörlere tıklanıldığın işlemi yapmasını istiyoruz. Dosyalarda tıklamasını istemiyoruz.
                            if (listed_folders.get(position).getDosyaTuru().equals("")) {
                                // The pushed id is read from the current listing before
                                // selected_id changes, so this call must come first. Example: if
                                // the entries at root R report getUstId R, opening A pushes R, and
                                // opening B inside A then pushes A's id, giving ids [R, A] and
                                // names [A, B].
                                SetPrev_Id();

                                selected_id = listed_folders.get(position).getId();
                                klasorAdi = listed_folders.get(position).getAdi();
                                updatePageName(listed_folders.get(position).getAdi());
                                folder_name_list.add(listed_folders.get(position).getAdi());

                                // Empties listed_folders while the new request is in flight.
                                ClearFileAndFolderLists();
                                try {
                                    new Call_Get_Folders().execute();
                                } catch (Exception e) {
                                    Log.i("", e.toString());
                                }
                            }
                        }
                    });

                    ImageView back_iv = (ImageView) getView().findViewById(R.id.back_move_tv);
                    back_iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            // Pops the id to return to, or falls back to root when the stack is
                            // empty. Continuing the example with ids [R, A] and names [A, B]: Back
                            // lists A with title A, and a second Back lists R with the root title.
                            SetSelected_Id();

                            // The name pop is guarded on its own, so with an empty name stack the
                            // title stays as it is.
                            if (folder_name_list.size() > 0) {
                                folder_name_list.remove(folder_name_list.size() - 1);
                                if (folder_name_list.size() == 0)
                                    updatePageName(ROOT_DIRECTORY_NAME);
                                else
                                    updatePageName(folder_name_list.get(folder_name_list.size() - 1));
                            }
                            ClearFileAndFolderLists();
                            try {
                                new Call_Get_Folders().execute();
                            } catch (Exception e) {
                                Log.i("", e.toString());
                            }
                        }
                    });

                    Button move_tv = (Button) getView().findViewById(R.id.move_action_tv);
                    move_tv.setText("Seç");
                    move_tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Hands the chosen folder to UploadRequestFragment through its static
                            // fields before closing; the listener passed along does nothing in
                            // renameFolder.
                            UploadRequestFragment.tasinacakKlasorID = selected_id;

                            folderNameListener = new UploadRequestFragment.FolderNameListener() {
                                @Override
                                public void renameFolder() {
                                }
                            };

                            UploadRequestFragment myFragment = new UploadRequestFragment();
                            myFragment.setParameter(getActivity(), folderNameListener);

                            // The visible hint is klasorAdi, the last folder clicked in the list.
                            UploadRequestFragment.klasorAdi.setHint(klasorAdi);
                            UploadRequestFragment.tasinacakKlasorID = selected_id;
                            CloseYuklemeKlasoruSecFragment();



                        }
                    });

                    // Rebuilt on every bind, so the add-folder button always opens a dialog
                    // created against the latest view.
                    CreateFolderDialog();


                }
                catch (Exception e) {}
            }
        });
	}

    private UploadRequestFragment.FolderNameListener folderNameListener;

	/**
	 * With an empty stack, Back lists Giris_Sayfasi.ozelKlasorId again.
	 */
	public void SetSelected_Id(){
		if(id_list.size() > 0){
			selected_id = id_list.get(id_list.size() - 1);
			id_list.remove(id_list.size() - 1);
		}else{
			selected_id = Giris_Sayfasi.ozelKlasorId;
		}
	}

	/**
	 * Pushes the parent id of the second listed entry, which is the folder whose contents are
	 * shown. With a single entry its parent id is used. With no entries nothing is pushed, so a
	 * later Back skips that level.
	 */
	public void SetPrev_Id(){
		if(listed_folders != null && listed_folders.size() > 0){
			prev_id = listed_folders.get(listed_folders.size() > 1 ? 1 : 0).getUstId();
			id_list.add(prev_id);
		}
	}

    /**
     * Wires the add-folder button to a new dialog. Its create action is enabled only while the
     * text field is non-empty, and the action's handler is registered again on each text change.
     */
    public void CreateFolderDialog(){

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_folder_layout);

        Button klasorEkleIcon = (Button) getView().findViewById(R.id.add_folder_tv);
        final EditText et = (EditText) dialog.findViewById(R.id.t_edittext);
        final TextView create_tv = (TextView) dialog.findViewById(R.id.t_olustur);
        final TextView cancel_tv = (TextView) dialog.findViewById(R.id.t_iptal);


        klasorEkleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                dialog.show();
                // The field starts dimmed; the first tap on it restores full opacity and clears
                // its text.
                et.setAlpha((float) 0.5);
                editTextFirst = true;
            }
        });


        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setAlpha(1);
                et.setText("");
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                dialog.dismiss();

            }
        });

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Empty text also restores the hint from the shared string resource, the same
                // string that Call_Add_Folder refuses as a name.
                if (s.length() != 0) {
                    create_tv.setAlpha(1);
                    create_tv.setEnabled(true);
                } 
                else {
                    create_tv.setAlpha((float) 0.5);
                    create_tv.setEnabled(false);
                    et.setHint(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.folder_name_edit));
                }
                create_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        // Kept in a field because Call_Add_Folder and Get_Current_Files_Folders
                        // read it later, after the dialog is gone.
                        new_folder_name = et.getText().toString();
                        try {
                            // Klasör adının geçerli olup olmadığını kontrol ediyoruz
                            boolean kontroleGrc = Functions.getInstance(getActivity()).klasorAdiVarMi(listed_folders, new_folder_name);
                            // The create request is sent only when klasorAdiVarMi returns false
                            // for the current listing. On the error path the dialog stays open, so
                            // the name can be edited.
                            if (!kontroleGrc) {
                                // Uygun bir isim girildi. Yeni klasör oluşturma işlemini yapabiliriz
                                new Call_Add_Folder().execute();
                                dialog.dismiss();
                            } else {
                                // Girilen isim daha önce kullanılmış.
                                sneaker.error(getString(R.string.folder_name_available));
                            }
                        } catch (final Exception e) {
                            Log.i("", e.toString());
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });


    }

    /**
     * Sends the create request for new_folder_name under selected_id, ignores the response, then
     * always starts Get_Current_Files_Folders.
     */
    public class Call_Add_Folder extends AsyncTask<String, Void, String> {
        CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(final String... params) {

            // Klasör adı girilmiş ve varsayılan hint parametresi değilse klasörü oluşturuyoruz.
            if (new_folder_name.length() > 0 && !new_folder_name.equals(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.folder_name_edit))) {
                WebRequest  wr       = new WebRequest();
                // Unlike the listing calls, the second field comes from getMyDivvyDriveParam
                // rather than from the user id.
                String all_params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~" + selected_id + "~" + new_folder_name;

                wr.makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorEkle_url(), all_params);
            }
            return "";
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            cp.DismissCircularProgress();
            // The reload runs whether or not a create request was sent.
            try {
                // Klasör oluşturulduğu için yeni dosya ve klasör listesi elde ediliyor
                new Get_Current_Files_Folders().execute();
            } catch (final Exception e) {
                Log.i("", e.toString());
            }
        }
    }
    /**
     * Root is the folder with id Giris_Sayfasi.ozelKlasorId. There the back icon is hidden with
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void UpdateBackVisibility(){
        if(selected_id.equals(Giris_Sayfasi.ozelKlasorId))
            hidePrevPageName();
        else
            displayPrevPageName();

    }
    public void hidePrevPageName(){
        View view = getView();
        if(view != null){
            ImageView page_name_iv = (ImageView)view.findViewById(R.id.back_move_tv);
            page_name_iv.setVisibility(View.INVISIBLE);
        }
    }
    public void displayPrevPageName(){
        View view = getView();
        if(view != null){
            ImageView page_name_iv = (ImageView)view.findViewById(R.id.back_move_tv);
            page_name_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the list in place rather than replacing it, so any holder of the same list object
     * sees it cleared.
     */
    public void ClearFileAndFolderLists(){
        if(listed_folders != null && listed_folders.size() > 0){
            listed_folders.clear();
        }
    }

    /**
     * Lists selected_id again after a folder was created, appending its files when not at root, so
     * SetSelectedIdToNewFolderId can find the new folder's id by name.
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
        protected String doInBackground(final String... params) {

            // The same random uid goes into the file request and into ParseJsonForFile, which also
            // receives Fragment_Folders.instance.
            final String uid = UUID.randomUUID().toString();
            final String all_params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + selected_id + "~" + 1 + "~" + "1000000";
            final String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url(), all_params);
            current_listed_file_and_folders = ConvertTypes.getInstance().ParseJson(result, false);

            // At root only folders are fetched.
            if (!selected_id.equals(Giris_Sayfasi.ozelKlasorId)) {

                final String all_params_file = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + selected_id + "~"
                        + "" + "~" + "true" + "~" + 1 + "~" + 1000000 + "~" + "false" + "~"
                        + "" + "~" + 0 + "~" + "false" + "~" + uid;
                final String result_file = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url(), all_params_file);
                final ArrayList<File_Folder> file = ConvertTypes.getInstance().ParseJsonForFile(result_file, "Fragment_Folders", uid, Fragment_Folders.instance);

                // Files are appended only when both parses succeeded. A null folder listing leaves
                // current_listed_file_and_folders null, and the name search then returns early.
                if (current_listed_file_and_folders != null && file != null) {
                    if (file.size() > 0){
                        current_listed_file_and_folders.addAll(file);
                    }

                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            cp.DismissCircularProgress();

			// selected_id moves into the new folder first, then the folder that was shown, its
			// parent, is pushed with the name and the new folder is loaded. If the new folder is
			// not found, nothing is pushed and the current folder is loaded again.
			String shown_id = selected_id;
			SetSelectedIdToNewFolderId(new_folder_name);
			if(!selected_id.equals(shown_id)){
				prev_id = shown_id;
				id_list.add(prev_id);
				updatePageName(new_folder_name);
				folder_name_list.add(new_folder_name);
			}
			ClearFileAndFolderLists();
			try {
				new Call_Get_Folders().execute();
			} catch (final Exception e) {
				Log.i("", e.toString());
			}
        }
    }

    public void SetSelectedIdToNewFolderId(String folder_name){
        // Every entry with a matching name is checked, so the last match wins. If nothing matches,
        // selected_id stays on the current folder and nothing is pushed.
        if(current_listed_file_and_folders == null)
            return;
        for(int i=0;i<current_listed_file_and_folders.size();i++){
            // Names are matched exactly with String.equals, so case and spacing must agree.
            if(current_listed_file_and_folders.get(i).getAdi().equals(folder_name)){
                selected_id = current_listed_file_and_folders.get(i).getId();
            }
        }
    }
    /**
     * Enables the Seç button whenever selected_id differs from first_selected_id; it is never
     * disabled here. A missing view raises a NullPointerException, which is caught.
     */
    public void setVisibilityOfMoveTextview(){

        try{
            Button move_tv = (Button)getView().findViewById(R.id.move_action_tv);
            if(!first_selected_id.equals(selected_id)){
                move_tv.setAlpha((float) 1.0);
                move_tv.setEnabled(true);
            }
        }catch(NullPointerException e){}
    }

    /**
     * Restores the title from the last stored name, or sets the root title when no names are
     * stored.
     */
    public void setFirstOpenPageName(){
        if(folder_name_list.size() == 0){
            updatePageName(ROOT_DIRECTORY_NAME);
            Log.i("CURR NAME : ", ROOT_DIRECTORY_NAME);
        }
        else{
            Log.i("CURR NAME : ", folder_name_list.get(folder_name_list.size()-1));
            updatePageName(folder_name_list.get(folder_name_list.size()-1));
        }

    }
}
