/*
 * Lists the files in the folder given by GetDownloadPath, together with downloads still in
 * progress, in a swipeable list. The user can search, refresh, open and delete entries in that
 * list. getDownloadedFileList reads and sorts the folder, and addDownloadedFiles merges it with
 * downloading_files. SetDownloadedList or SetList then sorts the result by display name and hands
 * it to a DownloadListAdapter. The list, adapter, list view and context are static, so every
 * instance shares them and other classes can reach them. getInstance hands out one lazily created
 * fragment. onCreateView must run first, because every list method uses the swipeMenuListView and
 * context that it sets.
 */
package com.miralix.android.divvydrive.u130ndirilenler_Sayfasu131;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SwipeMenu.SwipeMenu;
import com.miralix.android.divvydrive.SwipeMenu.SwipeMenuCreator;
import com.miralix.android.divvydrive.SwipeMenu.SwipeMenuItem;
import com.miralix.android.divvydrive.SwipeMenu.SwipeMenuListView;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class DownloadFragment extends Fragment implements DownloadedFile.Listener  {

    /**
     * Holds the fragment handed out by getInstance; it is created on the first call and returned
     * on every later one.
     */
    private static DownloadFragment instance = null;

    private ViewGroup listViewHeader;

    /**
     * Set from getContext in onCreateView and used by SetDownloadedList and SetSearchList for the
     * progress indicator and toasts.
     */
    public static Context context;
    private SearchView searchView;
    /**
     * Backing list of the visible rows. SetDownloadedList and SetSearchList replace it with a new
     * list, SetList clears and refills the same object, and the click, swipe and delete handlers
     * index into it.
     */
    public static ArrayList<DownloadedFile> d_files;
    /**
     * Entries added through InsertList. Every reload puts them ahead of the disk files before
     * sorting, and a disk file with the same display name is left out.
     */
    public static ArrayList<DownloadedFile> downloading_files = new ArrayList<>();
    /**
     * Filtered result built by SetSearchList; after a search it is the same object as d_files.
     */
    private ArrayList<DownloadedFile> search_files;
    public static DownloadListAdapter downloadListAdapter;

    public static SwipeMenuListView swipeMenuListView ;

    /**
     * True from the start of a pull-to-refresh until the delayed reload finishes.
     */
    private boolean onRefreshState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbarfordefault, menu);
        // Clearing right after inflating empties the menu again, so no options items are shown
        // from it.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_fragment_layout,null);
        context = getContext(); // context'e fragment in contexti verildi.

        // SetSwipeListView has to run before RefreshListView and SetDownloadedList, since both use
        // the swipeMenuListView it assigns; context is set before these calls for the progress
        // indicator.
        SetSwipeListView(view); // Swipe List View icin Secenegi set ettigimiz method.

        RefreshListView(view, inflater);
        SetDownloadedList(); // Download sayfasindaki tum indirilenleri gosterir.
        SetSearchView(view); // Action Bar'daki arama alani icin Arama seceneginin set edildigi method.

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void SetSwipeListView(View view){
        swipeMenuListView = view.findViewById(R.id.download_lv); // ListView'in Id'siyle bulunma islemi.

        listViewHeader = (ViewGroup) getLayoutInflater().inflate(R.layout.arama_layout,swipeMenuListView,false);
        // The search header is added as a non-selectable header, so the first file sits at list
        // position 1; the click listener below subtracts one to reach d_files index 0.
        swipeMenuListView.addHeaderView(listViewHeader,null, false);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()); // Degiskene atama islemi.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37))); // Sola kaydirinca arka plan kirmizi
                deleteItem.setWidth(ConvertTypes.getInstance().dp2px(getActivity(),90)); // 90 dp
                deleteItem.setIcon(R.drawable.trash_white); // set item icon
                menu.addMenuItem(deleteItem); // Sola kaydirinca cikan menu secenegi.

            }
        };
        swipeMenuListView.setMenuCreator(creator); // Yaratilan menu item listview ekleme islemi.

        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Liste basindaki header yuzunden pozisyon bir kaydirilir.
                File file = new File(d_files.get(position-1).getFile_path());
                CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file); // Dosya ile kullanici arasinda izin kurma islemi
                OpenFileContent(file);

            }
        });

        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) { // Kaydirma basladiginda

            }

            @Override
            public void onSwipeEnd(int position) { // Kaydirma bitince.


            }
        });

        swipeMenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) { // Kaydirdiktan sonra menu acilirken

            }

            @Override
            public void onMenuClose(int position) {

            }
        });

        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                SilinsinMi(position); // Silme islemi icin onay durumunun alinip degerlendirildigi method.

                return true;
            }
        });
    }

    public void RefreshListView(View view, final LayoutInflater inflater){
        SwipeRefreshLayout layout = view.findViewById(R.id.downloads_swipelayout);
        layout.setColorSchemeColors(Color.parseColor("#C74E4E")); // Donen simge renginin set edildigi satir.

        // A pull disables the list and shows an animated header for two seconds. It then reloads
        // the files from disk and restores the list.
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // While the refresh header is present there are two headers, so a row tap's
                // position-1 would point one entry too far; the list stays disabled until that
                // header is removed.
                swipeMenuListView.setEnabled(false);
                onRefreshState = true;
                final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_listview_layout,swipeMenuListView,false);
                swipeMenuListView.addHeaderView(header,null,false);
                swipeMenuListView.setAdapter(new DownloadListAdapter(getActivity(),d_files));

                // Animasyonlu gorunumu header view olarak ekleyerek, her refresh yapildiginda listeyi bastan yuklemis oluruz.
                // Ekledigimiz gorunumu animasyon sonunda listeden kaldiririz.

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloading sets a fresh adapter, replacing the one set when the refresh
                        // started.
                        SetDownloadedList();
                        swipeMenuListView.removeHeaderView(header);
                        // Stops the spinner that SwipeRefreshLayout started on the pull.
                        layout.setRefreshing(false);

                        onRefreshState = false;
                        swipeMenuListView.setEnabled(true);
                    }
                },2000);
            }
        });
    }

    /**
     * Builds one heading row per first letter and merges the headings into userInfoList. A heading
     * is made for the first entry's first character and for each later entry whose first character
     * differs, ignoring case, from the one before it. The list is then sorted by
     * Turkish-uppercased name, which puts each one-letter heading just before the names it starts.
     * Example: apple, Avocado, banana gives headings A and B and the order A, apple, Avocado, B,
     * banana. An empty list or an empty name throws.
     */
    public void AddSeperators(ArrayList<DownloadedFile> userInfoList){

        ArrayList<DownloadedFile> seperatorList = new ArrayList<>();

        // Characters come from the display name, after getFile_name has removed the '-' prefix.
        String firstcharacter = userInfoList.get(0).getFile_name().charAt(0) + "";

        DownloadedFile user_info = new DownloadedFile();

        user_info.setSeperatorIndicator("seperator");
        // Turkish uppercasing maps 'i' to 'İ' rather than 'I', so headings follow Turkish letter
        // rules.
        user_info.setFile_name(firstcharacter.toUpperCase(new Locale("tr", "TR", "WIN")));
        seperatorList.add(user_info);

        for(int i = 0; i < userInfoList.size(); i++){
            // The i+1 check keeps the last entry from being compared with a successor that does
            // not exist.
            if(i+1 < userInfoList.size()) {
                // Only neighbouring entries are compared, so input that is not grouped by first
                // letter gives the same heading more than once.
                if(!(userInfoList.get(i).getFile_name().charAt(0)+"").equalsIgnoreCase((userInfoList.get(i + 1).getFile_name().charAt(0)+"")) ){


                    // Ardisik ikinci karakterlerin ayni olmadigi durumda yukaridaki if degerlendirmesi gecerli olmaktadir. Ve ayirici olusturmuz gerekriz
                    // O yuzden, bulundugu index i deki(simdiki durumdaki karakteri aliriz), sonra da i+1 in bir onceki ve simdiki karakteri farkli olacagindan,i yerine i+1 kullanmiz yetecektir.
                    DownloadedFile userinfo = new DownloadedFile();

                    userinfo.setSeperatorIndicator("seperator");
                    userinfo.setFile_name((userInfoList.get(i+1).getFile_name().charAt(0)+"").toUpperCase(new Locale("tr", "TR", "WIN")));
                    seperatorList.add(userinfo);
                }
            }
        }

        if(userInfoList != null && seperatorList.size() > 0){
            userInfoList.addAll(0,seperatorList);
        }

        Collections.sort(userInfoList, new Comparator<DownloadedFile>() {
            @Override
            public int compare(DownloadedFile lhs, DownloadedFile rhs) {
                Collator turkishCollator = Collator.getInstance(new Locale("tr", "TR", "WIN"));
                // Both names are uppercased with Turkish rules before collation, so a heading such
                // as "A" compares as a prefix of "APPLE" and sorts first.
                return turkishCollator.compare(lhs.getFile_name().toUpperCase(new Locale("tr", "TR", "WIN")), rhs.getFile_name().toUpperCase(new Locale("tr", "TR", "WIN")));
            }
        });

    } // End AddSeperators

    /**
     * Reloads the rows from disk and sets a new adapter. When getDownloadedFileList returns null,
     * d_files is left as it was, or made empty if it never existed. Otherwise it becomes a new
     * list of the downloading entries plus the disk files.
     */
    public void SetDownloadedList(){

        final CircularProgress progress = new CircularProgress(context);
        progress.ShowCircularProgress();

        final ArrayList<File> mFiles = getDownloadedFileList();

        if(mFiles != null) {
            d_files = new ArrayList<>();
            addDownloadedFiles(mFiles);
        }

        if(d_files == null)
            d_files = new ArrayList<>();

        if(d_files != null && d_files.size() > 0) {
            // Sorts by display name with Turkish collation. Collections.sort is stable, so entries
            // with equal names keep the order they were added in.
            Collections.sort(d_files, new Comparator<DownloadedFile>() {
                @Override
                public int compare(DownloadedFile lhs, DownloadedFile rhs) {
                    Collator turkishCollator = Collator.getInstance(new Locale("tr", "TR", "WIN"));
                    return turkishCollator.compare(lhs.getFile_name(),rhs.getFile_name());
                }
            });
        }

        for(int i = 0; i < d_files.size(); i++){
            Log.i(i + " : filepath : ", d_files.get(i).getFile_path()+"");
            // Entries with an empty path are removed before the adapter is built.
            if(d_files.get(i).getFile_path().equals("") ){
                d_files.remove(i);
            }
        }

        // The adapter keeps this d_files object, so in-place changes made later by SetList show up
        // after notifyDataSetChanged.
        downloadListAdapter = new DownloadListAdapter(getActivity(),d_files);
        swipeMenuListView.setAdapter(downloadListAdapter);

        downloadListAdapter.notifyDataSetChanged();
        progress.DismissCircularProgress();
    }

    /**
     * Adds the in-progress downloads to d_files, then each file on disk that is not among them.
     */
    private void addDownloadedFiles(ArrayList<File> mFiles){
        d_files.addAll(downloading_files);
        for (int i = 0; i < mFiles.size(); i++) {
            DownloadedFile downloadfile = new DownloadedFile();
            downloadfile.setFile_name(mFiles.get(i).getName());
            downloadfile.setFile_path(mFiles.get(i).getPath());
            // An empty marker is the value of a regular row; AddSeperators uses "seperator" for
            // headings.
            downloadfile.setSeperatorIndicator("");
            // getFile_name strips the prefix of the disk name, and searchDownloadingFile strips
            // the downloading entries' names the same way. So "12-a.pdf" on disk is skipped while
            // an entry named "a.pdf" or "7-a.pdf" is downloading.
            if(! searchDownloadingFile(downloadfile.getFile_name()) ) {
                d_files.add(downloadfile);
            }
        }
    }

    /**
     * Rebuilds d_files in place, so the adapter, which holds the same list, shows the new
     * entries.
     */
    public void SetList(int position, String destPath, int currentscrolleditem){

        // Clearing the same list object keeps the adapter pointing at it; if the folder read then
        // returns null, no rows are shown.
        if(d_files != null)
            d_files.clear();

        final ArrayList<File> mFiles = getDownloadedFileList();

        if(mFiles != null) {
            // A null d_files gets a new list here, which no adapter holds yet.
            if(d_files == null)
                d_files = new ArrayList<>();
            addDownloadedFiles(mFiles);
        }

        if(d_files.size() > 0) {
            Collections.sort(d_files, new Comparator<DownloadedFile>() {
                @Override
                public int compare(DownloadedFile lhs, DownloadedFile rhs) {
                    Collator turkishCollator = Collator.getInstance(new Locale("tr", "TR", "WIN"));
                    return turkishCollator.compare(lhs.getFile_name(),rhs.getFile_name());
                }
            });
        }

        // Only notifies the existing adapter; unlike SetDownloadedList, no new adapter is set.
        if(downloadListAdapter != null)
            downloadListAdapter.notifyDataSetChanged();

    }

    public void SetSearchView(View view){

        // Uses the toolbar's shared SearchView from MainActivity, so the listeners set below
        // replace any that were set on it before.
        searchView = MainActivity.toolbar_searchview;

        searchView.setFocusable(false);

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the search view's window when the page opens.
        mgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the collapsed view expands it for typing.
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                CharSequence keyword = searchView.getQuery();

                // A non-empty query filters and an empty one restores the full list; errors from
                // the filter are only logged.
                if(keyword.length() > 0) {
                    try {
                        SetSearchList(keyword.toString());
                    }
                    catch (Exception e){ Log.i("", e.toString()); }
                }
                else{SetDownloadedList();}

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so filtering
                // happens only on submit.
                return false;
            }
        });

        // search_close_btn is the SearchView's own clear button. Setting a click listener replaces
        // its built-in handler, so the query is cleared here and the full list is reloaded.
        View searchCloseButton = searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("","Search close button clicked");
                searchView.setQuery("",true);
                SetDownloadedList();
            }
        });

    }

    /**
     * Filters by a case-sensitive substring of the display name. The keyword "rep" matches
     * "12-my-report.pdf", shown as my-report.pdf, but not "Report.pdf". With no match, a toast
     * appears and the list is shown empty.
     */
    private void SetSearchList(String keyword) {

        // A search after another one filters the whole folder again, not the last result.
        SetDownloadedList();

        final CircularProgress progress = new CircularProgress(context);
        progress.ShowCircularProgress();

        search_files = new ArrayList<>();
        for (int i = 0; i < d_files.size(); i++) {
            if (d_files.get(i).getFile_name().contains(keyword)) {
                search_files.add(d_files.get(i));
            }
        }

        if(search_files.size() > 0) {
            Collections.sort(search_files, new Comparator<DownloadedFile>() {
                @Override
                public int compare(DownloadedFile lhs, DownloadedFile rhs) {
                    Collator turkishCollator = Collator.getInstance(new Locale("tr", "TR", "WIN"));
                    return turkishCollator.compare(lhs.getFile_name(), rhs.getFile_name());
                }
            });
        }else {
            Toast.makeText(context, R.string.not_found_result,Toast.LENGTH_SHORT).show();
        }

        // The filtered list replaces d_files so row taps and swipes index the shown entries.
        d_files = search_files;
        downloadListAdapter = new DownloadListAdapter(getActivity(),d_files);
        swipeMenuListView.setAdapter(downloadListAdapter);
        downloadListAdapter.notifyDataSetChanged();
        progress.DismissCircularProgress();
    }

    /**
     * Only records the entry; it appears on the next SetDownloadedList or SetList.
     */
    public void InsertList(DownloadedFile download){
        downloading_files.add(download);
    }

    /**
     * Returns the folder's files sorted by raw name, prefix included. If the path is not a
     * directory, it is created when isAuthorized is true, and an empty list is returned either
     * way. If the user is not authorized or listing throws, the result is null. SetDownloadedList
     * answers null by keeping its old rows, and SetList by showing none.
     */
    public ArrayList<File> getDownloadedFileList() {

        ArrayList<File> mFiles = null;

        File downloaded_file;
        downloaded_file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath()));

        File[] files = null;

        try {
            if (!downloaded_file.isDirectory()){
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()){
                    downloaded_file.mkdirs();
                }
                return new ArrayList<>();
            }

            if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()){
                files = downloaded_file.listFiles();
                files = CommonFeaturesController.getCommonFeaturesInstance().setFilesPermissions(files);
            }


        }
        catch (Exception e){files = null;}

        if (files != null) {

            mFiles = new ArrayList<>(Arrays.asList(files));
            // Callers re-sort by display name with a stable sort, so files with equal display
            // names stay in this raw-name order, e.g. "12-a.pdf" before "3-a.pdf".
            Collections.sort(mFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    Collator turkishCollator = Collator.getInstance(new Locale("tr", "TR", "WIN"));
                    return turkishCollator.compare(lhs.getName(), rhs.getName());
                }
            });

        }
        return mFiles;
    }

    /**
     * Only ActivityNotFoundException is caught, so other exceptions from openFile reach the row
     * click handler.
     */
    public void OpenFileContent(File file){
        CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);
        try {
            Functions.getInstance(getActivity()).openFile(file);
        } catch (ActivityNotFoundException e) {
            // Dosyayi acabilecek uygulama yoksa yok sayilir.
        }
    }

    /**
     * Asks for confirmation before deleting the row at position, which indexes d_files directly.
     * The positive button carries the abort label and only closes the dialog. The negative button
     * carries the delete label and calls Sil, whose exceptions are logged.
     */
    private void SilinsinMi(final int position){

        final AlertDialog.Builder deletefile = new AlertDialog.Builder(getActivity());  // Silme kutusunun anahtar degiskenle ayarlanmasi.

        deletefile.setMessage(d_files.get(position).getFile_name() + " " + CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_comfirmation));  // Silme etiketinin ayarlanmasi.

        deletefile.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();   // Silme kutusunun kapatilmasi.

            }
        });

        deletefile.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Sil(position); // Silme islemi gerceklestiren metotya parametre olarak silinecek objenin silinen objenin indeksi iletilir.
                } catch (Exception e) {
                    Log.i("", e.toString());
                }

            }
        });

        final AlertDialog inputDia = deletefile.create();  // Silme soru kutusunun olusturulmasi.

        inputDia.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) { // Silme kutusunun renginin degistirilmesi.

                // The buttons exist only once the dialog is shown, so their text color is set in
                // the show listener.
                inputDia.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4C87F4"));
                inputDia.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4C87F4"));

            }
        });

        inputDia.show();    // Silme kutusunun gosterilmesi.
    }

    /**
     * Deletes the file at the row's path and reloads everything from disk; if delete leaves the
     * file in place, the reload lists it again.
     */
    private void Sil(int position) {

        File file = new File(d_files.get(position).getFile_path());
        CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);
        file.delete();
        SetDownloadedList();
    }

    /**
     * Compares the display name from getFile_name, not the raw name, so files matching after the
     * first '-' (the "<id>-" prefix) count as the same.
     */
    public boolean searchDownloadingFile(String file_name){
        for(int i = 0; i< downloading_files.size(); i++){
           // equals is case-sensitive, so "A.pdf" and "a.pdf" do not match.
           if(downloading_files.get(i).getFile_name().equals(file_name)){
               return true;
           }
        }
        return false;
    }

    /**
     * Returns one shared fragment, creating it on the first call.
     */
    public static DownloadFragment getInstance(){
        if(instance == null){
            instance = new DownloadFragment();
        }
        return instance;
    }

    @Override
    public void onStateChange(int percentage) {

    }
}
