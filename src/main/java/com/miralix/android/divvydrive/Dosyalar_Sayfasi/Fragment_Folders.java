/*
 * GetFolders is the one loading path. It reads the static selectedFolderID, fetches sub-folders,
 * files and the folder name from three services on a worker thread, and passes the combined list
 * to showList and updateToolbar. Entering a folder pushes the folder being left onto main_id_list
 * before selectedFolderID changes, and BackAction pops it. The versions list and the search
 * results take the listing's place for a while and are closed first on back. Row taps open a file,
 * enter a folder or toggle a selection, and the detail button opens an action sheet whose actions
 * mostly end in refresh().
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaGecmisi.DosyaGecmisiFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaIndir.DosyaIndirFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaKilidiAc.DosyaKilidiAcFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaOzellikleri.DosyaOzellikleriFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaPaylas.DosyaPaylasFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.ui.KlasorPaylasFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.ui.KlasorPaylasimBilgileriFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaSil.DosyaSilTask;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaVersiyonlari.DosyaVersiyonlariAdapter;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaVersiyonlari.DosyaVersiyonlariTask;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiAc.DosyayiAcFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiKilitle.DosyayiKilitleFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiYenidenAdlandir.DosyayiYenidenAdlandirDialog;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorKisayolOlustur.KlasorKisayolOlusturFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorOzellikleri.KlasorOzellikleriFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorYenidenAdlandir.KlasorYenidenAdlandirFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasoreErisebilenKullanicilar.KlasoreErisebilenKullanicilarAdapter;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Search_Sayfasi.Fragment_Search;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.LinklePaylas.KlasorLinklePaylasDialog;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.LinklePaylas.LinklePaylasDialog;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Search_Sayfasi.SearchResultListesiAdapter;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.Kisayollar_Sayfasi.UserDeckFolder;
import com.miralix.android.divvydrive.Kisayollar_Sayfasi.UserDeckListAdapter;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.NewUploadManager.Controller.UploadController;
import com.miralix.android.divvydrive.NewUploadManager.UI.UploadScreenDialog;
import com.miralix.android.divvydrive.NewUploadManager.Util.UploadHelper;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.UriUtils;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file browser of the main screen. "Duvar" starts in the user's own folder, "Ortak" in the
 * organisation's top-level folders. Most state is static because the activity reaches it through
 * throw-away instances (new Fragment_Folders().BackAction()); those calls are handed to the
 * instance that is on screen.
 */
public class Fragment_Folders extends Fragment {

    /**
     * Set in onCreate, so it points at the most recently created fragment. CallOuterGetFolders and
     * BackAction act on it rather than on the instance they are called on.
     */
    public static Fragment_Folders instance;
    /**
     * Set in onAttach. The static tasks use it to reach the Ticket from their worker threads.
     */
    public static Activity activity;
    /**
     * The folder shown; "-1" is the top of the current area until the list resolves it.
     */
    public static String selectedFolderID = "-1";
    /**
     * Ids of the folders left when going down, so BackAction can return to them; "-1" stands for
     * the top of the area.
     */
    public static ArrayList<String> main_id_list = new ArrayList<>();
    /**
     * Compared only with "Duvar" and "Ortak" here: in isTop, when GetFolders picks the first
     * folder, in the toolbar title and in the upload dialog's checks.
     */
    public static String menuSecim = "Duvar";
    /**
     * Filled from the ticket in onCreate and sent by SearchTask.
     */
    public static String kullaniciId = "";
    /**
     * Copied from Giris_Sayfasi in onCreate. In "Duvar" it replaces "-1" when GetFolders loads and
     * counts as the top in isTop. In a "-1" listing this folder is left out.
     */
    public static String ozelKlasorId = "";
    public static String cihazYedekleriID;
    /**
     * Ticket and MyDivvyDrive parameter, the head of the move and add-folder bodies.
     */
    public static String move_folder_params = "";
    /**
     * The rows chosen in selection mode. The adapter, the bulk move picker and deleteSelected all
     * share this one list object, and onDestroyActionMode empties it.
     */
    public static ArrayList<File_Folder> selectFolderListModel = new ArrayList<>();
    /**
     * Set to true whenever the move or copy picker is opened from here.
     */
    public static boolean isMovePageOpened = false;
    /**
     * Written by the open and download listeners with the cancel state they report.
     */
    public static boolean is_canceled = false;
    public static boolean is_paused = false;
    /**
     * True while the versions list replaces the listing. While it is true, itemClick opens rows as
     * files, the sheet hides actions that do not apply to a version, the name filter stops, and a
     * delete closes the list. GetFolders and closeVersions set it back to false.
     */
    public static boolean dosyaVersiyonuSayfasiMi = false;
    public static ArrayList<UserDeckFolder> kisayollar_list = new ArrayList<>();
    public static UserDeckListAdapter udla_adapter;
    /**
     * Photos of the listing, the set the media viewer pages through.
     */
    public static ArrayList<File_Folder> ViewedImageFiles = new ArrayList<>();
    /**
     * The rows on screen, in adapter order, so a position from the adapter indexes into it.
     * showList, openVersions and closeVersions replace the whole list rather than editing it.
     */
    public static ArrayList<File_Folder> Viewed = new ArrayList<>();

    /**
     * Request code of the file picker; onActivityResult ignores results that carry any other code.
     */
    public final int LOAD_FILE_REQUEST = 1;

    /**
     * Tag of the Fragment_Search added to the parent manager; getSearchFragment finds it by this
     * tag.
     */
    private static final String TAG_SEARCH = "fragment_search";

    private View view;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private KlasorListesiAdapter_2 adapter;
    private Sneaker sneaker;
    /**
     * The row whose sheet or action was chosen last. Sheet actions read it when they run, so it
     * has to still be that row when the user taps an option.
     */
    private File_Folder clickedFile;
    private Dialog upload_dialog;
    private Dialog folder_dialog;
    private BottomSheetFragment file_sheet;
    /**
     * The listing saved when the versions list opens; closeVersions puts it back and clears it.
     */
    private ArrayList<File_Folder> folderListBeforeVersions;
    /**
     * Set from the KlasorAdi of each load; updateToolbar shows it below the top of the area.
     */
    private String currentFolderName = "";
    /**
     * Non-null only while the selection bar is open. The long-press handler and actionModeClose
     * test it before acting.
     */
    private ActionMode mActionMode;
    /**
     * The selection's bar: its items move (MoveFragment's TopluKlasorDosyaTasi) or delete the
     * selected rows; closing it empties the selection.
     */
    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The bar's menu comes from folders_multi_select, and the adapter switches to
            // selection mode so that taps toggle rows.
            mode.getMenuInflater().inflate(R.menu.folders_multi_select, menu);
            adapter.isMultiSelect = true;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any item other than action_move is handled as delete.
            if (item.getItemId() == R.id.action_move) {
                isMovePageOpened = true;
                // The picker receives the shared selection list itself and a null second argument.
                MoveFragment.get_move_frag().setParameterList(selectFolderListModel, null);
                MoveFragment.get_move_frag().show(getChildFragmentManager(), "TopluKlasorDosyaTasi");
            } else {
                deleteSelected();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field lets the next long press open a new bar; then the selection is
            // emptied and the rows are redrawn without highlight.
            mActionMode = null;
            selectFolderListModel.clear();
            adapter.isMultiSelect = false;
            adapter.refreshAdapter(Viewed, selectFolderListModel);
        }
    };
    /**
     * The name filter needs a listing to filter, so it waits for the first one.
     */
    private boolean listShown = false;

    public Fragment_Folders() {
        super();
    }

    /**
     * Reloads the folder in selectedFolderID on the fragment that is on screen; nothing happens
     * when no list is shown.
     */
    public void CallOuterGetFolders() {
        // Reads instance once so that the checks and the load act on the same fragment; a fragment
        // without views gets no load.
        Fragment_Folders shown = instance;
        if (shown != null && shown.isAdded() && shown.view != null)
            new GetFolders().executeOn(shown);
    }

    /**
     * One step back: closes the search results or the versions list first, else returns to the
     * folder left last (or to the parent the server names when the stack is empty).
     */
    public void BackAction() {
        final Fragment_Folders shown = instance;
        if (shown == null || !shown.isAdded())
            return;
        // Search results are closed first; only when none are shown does the back step go on to
        // the versions list and then to folders.
        if (shown.closeSearch())
            return;
        if (dosyaVersiyonuSayfasiMi) {
            shown.closeVersions();
            return;
        }
        if (main_id_list.size() > 0) {
            // Pops the folder left last. Example in "Duvar": entering A from the user's own folder
            // leaves [ownId] on the stack. Back pops ownId and loads it, and the stack is then
            // empty with isTop true, so a further back stops here.
            selectedFolderID = main_id_list.remove(main_id_list.size() - 1);
            new GetFolders().executeOn(shown);
        } else if (!isTop(selectedFolderID)) {
            // Reached when the stack is empty but the folder shown is below the top; the parent is
            // asked from the server.
            new GetParentAndOpen().executeOn(shown);
        }
    }

    /**
     * Leaves selection mode, if open (the selection is emptied and the rows lose their highlight),
     * and reloads the list, which a bulk move or delete has changed.
     */
    public void actionModeClose() {
        if (mActionMode != null) {
            // finish() runs onDestroyActionMode, which clears the selection. The reload follows
            // only when a bar was actually open.
            mActionMode.finish();
            refresh();
        }
    }

    /**
     * Called by the upload controller when the queue is done, so the new files appear.
     */
    public void uploadFinishRefresh() {
        if (isAdded() && view != null && getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new GetFolders().executeOn(Fragment_Folders.this);
                }
            });
    }

    /**
     * Keeps the photos of the listing for the media viewer.
     */
    public void setMedyaViewedFiles(File_Folder file_folder) {
        // Only rows whose type Functions.getMedyaTuru maps to "Fotoğraf" are kept; other files are
        // ignored.
        if (Functions.getMedyaTuru(file_folder.getDosyaTuru()).equals("Fotoğraf"))
            ViewedImageFiles.add(file_folder);
    }

    private static boolean isTop(String folderId) {
        // The top is null, "-1", "0", or in "Duvar" the user's own folder. Example: with menuSecim
        // "Ortak" the own folder id is not the top, so back still moves up from it.
        return folderId == null || folderId.equals("-1") || folderId.equals("0")
                || ("Duvar".equals(menuSecim) && folderId.equals(ozelKlasorId));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept in the static field; other contexts leave it as it was.
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taking over instance here points the static entry points at this fragment from its
        // creation on.
        instance = this;
        setHasOptionsMenu(true);
        sneaker = new Sneaker(getActivity());
        Ticket ticket = Ticket.getInstance(getActivity());
        kullaniciId = ticket.getKullaniciId();
        ozelKlasorId = Giris_Sayfasi.ozelKlasorId;
        // Built once per creation from the current ticket; AddFolder puts it at the head of its
        // body.
        move_folder_params = ticket.getWholeTicket() + "~" + ticket.getMyDivvyDriveParam();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The top menu items are hidden on this screen.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_kloserler, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Span count 1 shows a list and 2 a grid; switchLayout toggles between them.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the same Viewed and selection lists as the fragment, so refreshAdapter
        // can redraw the highlights from the shared selection.
        adapter = new KlasorListesiAdapter_2(getActivity(), Viewed, gridLayoutManager, selectFolderListModel, new KlasorListesiAdapter_2.DosyaVeKlasorlerListener() {
            @Override
            public void onItemClick(int position) {
                itemClick(position);
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press starts the selection with this row; clicks then add or remove rows.
                if (mActionMode == null)
                    mActionMode = getActivity().startActionMode(mActionModeCallback);
                // startActionMode runs onCreateActionMode, which turns on isMultiSelect, so this
                // itemClick selects the pressed row instead of opening it. With the bar already
                // open, a long press toggles the row like a tap.
                itemClick(position);
            }

            @Override
            public void onDetailButtonItemClick(View p, int position) {
                openActions(position);
            }
        });
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.grid_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon hides itself and shows the other one, so the visible icon always names
                // the layout you switch to.
                switchLayout(v, R.id.list_view_icon);
            }
        });
        view.findViewById(R.id.list_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLayout(v, R.id.grid_view_icon);
            }
        });
        // Under other application names the logo is hidden and the empty-wall title gets the
        // empty_wall text.
        if (!getString(R.string.application_name).equals("Dijital Kasa")) {
            view.findViewById(R.id.logo_empty_wall).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title_empty_wall)).setText(getString(R.string.empty_wall));
        }

        // The back key is taken here while the list has focus, so one press is one step up.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release, and only when there is a step to take: below the top, on
                // the versions list or with search results shown. Otherwise it returns false and
                // the activity handles back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && (!isTop(selectedFolderID) || dosyaVersiyonuSayfasiMi || getSearchFragment() != null)) {
                    BackAction();
                    return true;
                }
                return false;
            }
        });

        // The upload dialog is built before the first load, so the button wired in onResume can
        // show it.
        initUploadDialog();
        // The first listing starts as soon as the view exists; listShown stays false until it
        // arrives.
        new GetFolders().executeOn(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The floating button belongs to the activity, so each resume takes it over for this
        // fragment's upload dialog. While Giris_Sayfasi.hesapDondurulduMu is set, a tap does
        // nothing.
        if (MainActivity.fab != null) {
            MainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Giris_Sayfasi.hesapDondurulduMu)
                        upload_dialog.show();
                }
            });
        }
        if (MainActivity.toolbar_searchview != null) {
            MainActivity.toolbar_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The query is trimmed, and a blank query starts no search.
                    if (query.trim().length() > 0) {
                        Functions.getInstance(getActivity()).HideKeyboard();
                        new SearchTask(query.trim()).execute();
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the text also closes the search results. The name filter runs only
                    // over a loaded listing and not over the versions list.
                    if (newText.length() == 0)
                        closeSearch();
                    if (adapter != null && listShown && !dosyaVersiyonuSayfasiMi)
                        adapter.getFilter().filter(newText);
                    return true;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null view makes tasks that finish after this point skip their screen updates, and a
        // false listShown stops the filter until the next listing.
        view = null;
        listShown = false;
    }

    private void switchLayout(View clicked, int otherIcon) {
        clicked.setVisibility(View.GONE);
        View other = view.findViewById(otherIcon);
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
        other.startAnimation(rotate);
        other.setVisibility(View.VISIBLE);
        // Example: from 1 column it goes to 2, and from 2 back to 1. Changing the span count alone
        // does not rebind the rows, so the rows are then notified so that they redraw for the new
        // layout.
        gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount() == 1 ? 2 : 1);
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyItemRangeChanged(0, recyclerView.getAdapter().getItemCount());
    }

    /**
     * Shows the listing, or the empty-folder notice when there is nothing in it.
     */
    private void showList(ArrayList<File_Folder> list) {
        // Viewed now refers to the new list. The adapter gets it both through dataChanged and
        // through refreshAdapter, which also passes the current selection.
        Viewed = list;
        adapter.dataChanged(Viewed);
        listShown = true;
        adapter.refreshAdapter(Viewed, selectFolderListModel);
        // The adapter is set again because openVersions may have put another adapter on the view.
        recyclerView.setAdapter(adapter);
        boolean empty = list.size() == 0;
        // An empty list hides the recycler and shows the empty-wall notice; the logo follows it
        // only under one application name.
        view.findViewById(R.id.title_empty_wall).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (getString(R.string.application_name).equals("Dijital Kasa"))
            view.findViewById(R.id.logo_empty_wall).setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void updateToolbar() {
        // At the top, "Ortak" shows the title of the nav_ortakgruplar menu item and "Duvar" passes
        // null. Below the top the folder name read by GetFolders is shown.
        if (isTop(selectedFolderID)) {
            if ("Ortak".equals(menuSecim))
                MainActivity.setToolbar(MainActivity.navigationView.getMenu().findItem(R.id.nav_ortakgruplar).getTitle().toString());
            else
                MainActivity.setToolbar(null);
        } else {
            MainActivity.setToolbar(currentFolderName);
        }
    }

    public void itemClick(int position) {
        // Out-of-range positions are ignored, since the list can be replaced between a tap and its
        // handling.
        if (position < 0 || position >= Viewed.size())
            return;
        File_Folder item = Viewed.get(position);
        if (adapter.isMultiSelect) {
            // Toggles the row. Removing the last selected row closes the bar (and the selection
            // with it); otherwise the bar title shows the count, for example "3".
            if (selectFolderListModel.contains(item))
                selectFolderListModel.remove(item);
            else
                selectFolderListModel.add(item);
            adapter.refreshAdapter(Viewed, selectFolderListModel);
            if (selectFolderListModel.isEmpty())
                mActionMode.finish();
            else
                mActionMode.setTitle("" + selectFolderListModel.size());
            return;
        }
        clickedFile = item;
        // A row counts as a file on the versions list, when isDosyaMi is set, or when its
        // DosyaTuru is not empty. Any other row is a folder: the current folder is pushed and the
        // new one loaded.
        if (dosyaVersiyonuSayfasiMi || item.isDosyaMi() || !item.getDosyaTuru().equals("")) {
            openFile(position);
        } else {
            main_id_list.add(selectedFolderID);
            selectedFolderID = item.getId();
            new GetFolders().executeOn(this);
        }
    }

    private void openFile(int position) {
        DosyayiAcFragment.DosyayiAcListener listener = new DosyayiAcFragment.DosyayiAcListener() {
            @Override
            public void isCanceled(boolean value) {
                is_canceled = value;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                sneaker.error(getString(R.string.not_success));
            }
        };
        // The media viewer pages through the listing's media (the files with a thumbnail, as DosyayiAcFragment
        // tells them), not through its folders and other files.
        ArrayList<File_Folder> files = new ArrayList<>();
        // Example: for Viewed [folder, photo1, doc with "null" thumbnail, photo2], a tap on photo2
        // gives [photo1, photo2] and index 1. A tap on the doc gives [photo1, doc, photo2] and
        // index 1, because the tapped row is always included.
        for (File_Folder f : Viewed)
            if (f == Viewed.get(position) || (!f.getDosyaTuru().equals("") && !"null".equals(f.getThumbnailYolu())))
                files.add(f);
        DosyayiAcFragment.getInstance().setParameter(files, files.indexOf(Viewed.get(position)), listener, dosyaVersiyonuSayfasiMi);
        // DosyayiAcFragment is a shared instance, so it is shown only when it is not already
        // added; otherwise the new parameters go to the one already on screen.
        if (!DosyayiAcFragment.getInstance().isAdded())
            DosyayiAcFragment.getInstance().show(getChildFragmentManager(), "DosyayiAc");
    }

    /**
     * Opens the action menu of the row: the bottom sheet for a file, the folder sheet for a folder.
     */
    public void openActions(int position) {
        if (position < 0 || position >= Viewed.size())
            return;
        clickedFile = Viewed.get(position);
        // Separator rows have no actions.
        if (clickedFile.getDosyaTuru().equals("seperator"))
            return;
        // Uses the same file-or-folder test as itemClick.
        if (clickedFile.isDosyaMi() || !clickedFile.getDosyaTuru().equals(""))
            openFileSheet();
        else
            openFolderSheet();
    }

    private void openFileSheet() {
        file_sheet = new BottomSheetFragment();
        FragmentManager fm = getChildFragmentManager();
        file_sheet.show(fm, "BottomSheetFragment");
        // Runs the show transaction now so that the sheet's view exists and can be filled and
        // wired below. If it still has no view, the sheet stays open without wiring.
        fm.executePendingTransactions();
        View sheet = file_sheet.getView();
        if (sheet == null)
            return;
        Functions.getInstance(getActivity()).kullaniciYetkiKontrolu(file_sheet.getDialog(), true);

        ((TextView) sheet.findViewById(R.id.title)).setText(dosyaVersiyonuSayfasiMi
                ? getString(R.string.file_version) + ' ' + clickedFile.getVersiyon() : clickedFile.getAdi());
        Functions.getInstance(getActivity()).setFileImage((ImageView) sheet.findViewById(R.id.thumbnail), null, clickedFile);
        // Archive tags are always hidden here.
        sheet.findViewById(R.id.archive_tags).setVisibility(View.GONE);
        // On the versions list only the actions that apply to one version stay.
        int[] notForVersions = {R.id.rename, R.id.share, R.id.file_versions, R.id.history, R.id.lock_file, R.id.move, R.id.copy};
        // On the versions list these options are hidden. Otherwise they are made visible again;
        // this loop runs after the kullaniciYetkiKontrolu call above.
        for (int id : notForVersions)
            sheet.findViewById(id).setVisibility(dosyaVersiyonuSayfasiMi ? View.GONE : View.VISIBLE);

        sheetAction(sheet, R.id.rename, new Runnable() {
            public void run() {
                DosyayiYenidenAdlandirDialog.getInstance().setParameter(Viewed, clickedFile, selectedFolderID, new DosyayiYenidenAdlandirDialog.DosyayiYenidenAdlandirListener() {
                    @Override
                    public void onSuccess(String message, String yeniAd) {
                        sneaker.success(message);
                        refresh();
                    }

                    @Override
                    public void onError(String message) {
                        sneaker.error(message);
                    }
                });
                DosyayiYenidenAdlandirDialog.getInstance().show(getChildFragmentManager(), "DosyayiYenidenAdlandir");
            }
        });
        sheetAction(sheet, R.id.share, new Runnable() {
            public void run() {
                DosyaPaylasFragment.getInstance().setParameter(clickedFile, new ArrayList<String>(), new DosyaPaylasFragment.DosyaPaylasListener() {
                    @Override
                    public void onChangeSelectedUserID(ArrayList<String> secilenkullaniciIDler) {
                    }
                });
                DosyaPaylasFragment.getInstance().show(getChildFragmentManager(), "DosyaPaylas");
            }
        });
        sheetAction(sheet, R.id.sendlink, new Runnable() {
            public void run() {
                // The link dialog opens only when the user's rights include link sharing;
                // otherwise the tap just closes the sheet.
                if (Giris_Sayfasi.kullaniciYetkileri.getLinkleDosyaPaylasimi()) {
                    LinklePaylasDialog.getInstance().setParameter(clickedFile);
                    // Shown on the activity's manager instead of this fragment's child manager.
                    LinklePaylasDialog.getInstance().show(getActivity().getSupportFragmentManager(), "LinklePaylas");
                }
            }
        });
        sheetAction(sheet, R.id.download, new Runnable() {
            public void run() {
                DosyaIndirFragment.getInstance().setParameter(getActivity(), clickedFile, new DosyaIndirFragment.DosyaIndirListener() {
                    @Override
                    public void onSuccess() {
                        sneaker.success(getString(R.string.file_download_success));
                    }

                    @Override
                    public void onError() {
                        sneaker.error(getString(R.string.not_success));
                    }

                    @Override
                    public void isCanceled(boolean value) {
                        is_canceled = value;
                        // The warning appears only when the download reports that it was canceled.
                        if (value)
                            sneaker.warning(getString(R.string.warning_title), getString(R.string.file_download_cancel));
                    }
                });
            }
        });
        sheetAction(sheet, R.id.move, new Runnable() {
            public void run() {
                // 0 opens the picker as a move and 1 as a copy; openMovePage uses the value for
                // both the mode and the tag.
                openMovePage(0);
            }
        });
        sheetAction(sheet, R.id.copy, new Runnable() {
            public void run() {
                openMovePage(1);
            }
        });
        sheetAction(sheet, R.id.lock_file, new Runnable() {
            public void run() {
                // The action follows the file's lock state: a locked file gets the unlock dialog
                // and any other file the lock dialog. Both reload the list on success.
                if (clickedFile.isKilitliMi()) {
                    DosyaKilidiAcFragment.getInstance().setParameter(clickedFile, new DosyaKilidiAcFragment.DosyaKilidiAcListener() {
                        @Override
                        public void onSuccess() {
                            refresh();
                        }

                        @Override
                        public void onError() {
                            sneaker.error(getString(R.string.not_success));
                        }
                    });
                    DosyaKilidiAcFragment.getInstance().show(getChildFragmentManager(), "DosyaKilidiAc");
                } else {
                    DosyayiKilitleFragment.getInstance().setParameter(clickedFile, new DosyayiKilitleFragment.DosyaKilitleListener() {
                        @Override
                        public void onSuccess() {
                            refresh();
                        }

                        @Override
                        public void onError() {
                            sneaker.error(getString(R.string.not_success));
                        }
                    });
                    DosyayiKilitleFragment.getInstance().show(getChildFragmentManager(), "DosyayiKilitle");
                }
            }
        });
        sheetAction(sheet, R.id.file_versions, new Runnable() {
            public void run() {
                openVersions();
            }
        });
        sheetAction(sheet, R.id.history, new Runnable() {
            public void run() {
                DosyaGecmisiFragment.getInstance().setParameter(clickedFile);
                DosyaGecmisiFragment.getInstance().show(getChildFragmentManager(), "DosyaGecmisi");
            }
        });
        sheetAction(sheet, R.id.delete, new Runnable() {
            public void run() {
                // The same confirmation flow is used for both deletes; only the flag and the
                // message differ, and true means permanent.
                confirmDelete(false, clickedFile.getAdi() + " " + getString(R.string.delete_comfirmation));
            }
        });
        sheetAction(sheet, R.id.permanent_delete, new Runnable() {
            public void run() {
                confirmDelete(true, clickedFile.getAdi() + " " + getString(R.string.permanent_delete_comfirmation));
            }
        });
        sheetAction(sheet, R.id.file_information, new Runnable() {
            public void run() {
                DosyaOzellikleriFragment.getInstance().setParameter(clickedFile);
                DosyaOzellikleriFragment.getInstance().show(getChildFragmentManager(), "DosyaOzellikleri");
            }
        });
        // Cancel only closes the sheet.
        sheetAction(sheet, R.id.cancel, null);
    }

    /**
     * Wires one option of the file sheet: the sheet closes, then the action runs.
     */
    private void sheetAction(View sheet, int id, final Runnable action) {
        sheet.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the action runs, so dialogs opened by the action
                // come up without the sheet behind them.
                file_sheet.dismiss();
                if (action != null)
                    action.run();
            }
        });
    }

    private void openFolderSheet() {
        // A new folder dialog is built for each opening and stored in the field, so folderAction
        // wires the current one.
        folder_dialog = new Dialog(getActivity(), R.style.DialogToUpSlideAnim);
        folder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        folder_dialog.setContentView(R.layout.actionsheetforfolder);
        Functions.getInstance(getActivity()).kullaniciYetkiKontrolu(folder_dialog, false);
        ((TextView) folder_dialog.findViewById(R.id.title)).setText(clickedFile.getAdi());
        Functions.getInstance(getActivity()).setFileImage((ImageView) folder_dialog.findViewById(R.id.thumbnail), null, clickedFile);
        folder_dialog.findViewById(R.id.archive_groups).setVisibility(View.GONE);
        // Under one application name the list of users with access is hidden.
        if (getString(R.string.application_name).equals("Dijital Kasa"))
            folder_dialog.findViewById(R.id.access_of_users).setVisibility(View.GONE);

        folderAction(R.id.klasor_paylas, new Runnable() {
            public void run() {
                KlasorPaylasFragment share = new KlasorPaylasFragment();
                share.setParameter(clickedFile, new KlasorPaylasFragment.KlasorPaylasListener() {
                    @Override
                    public void onFinish(boolean success) {
                        sneaker.success(getString(R.string.sharing_success_message));
                        refresh();
                    }
                });
                share.show(getChildFragmentManager(), "KlasorPaylas");
            }
        });
        folderAction(R.id.sendlink, new Runnable() {
            public void run() {
                KlasorLinklePaylasDialog.getInstance().setParameter(clickedFile);
                KlasorLinklePaylasDialog.getInstance().show(getActivity().getSupportFragmentManager(), "KlasorLinklePaylas");
            }
        });
        folderAction(R.id.klasor_paylasim_bilgileri, new Runnable() {
            public void run() {
                // This fragment takes its folder and listener in the constructor and is created
                // anew for each tap.
                new KlasorPaylasimBilgileriFragment(clickedFile, new KlasorPaylasimBilgileriFragment.KlasorPaylasimBilgileriListener() {
                    @Override
                    public void onFinish(boolean success) {
                        refresh();
                    }
                }).show(getChildFragmentManager(), "KlasorPaylasimBilgileri");
            }
        });
        folderAction(R.id.yeniden_adlandir, new Runnable() {
            public void run() {
                KlasorYenidenAdlandirFragment.getInstance().setParameter(clickedFile, Viewed, new KlasorYenidenAdlandirFragment.KlasorYenidenAdlandirListener() {
                    @Override
                    public void onSuccess() {
                        refresh();
                    }
                });
                KlasorYenidenAdlandirFragment.getInstance().show(getChildFragmentManager(), "KlasorYenidenAdlandir");
            }
        });
        folderAction(R.id.kisayol_olustur, new Runnable() {
            public void run() {
                KlasorKisayolOlusturFragment.getInstance().setParameter(clickedFile, new KlasorKisayolOlusturFragment.KlasorKisayolOlusturListener() {
                    @Override
                    public void onSuccess() {
                    }
                });
                KlasorKisayolOlusturFragment.getInstance().show(getChildFragmentManager(), "KlasorKisayolOlustur");
            }
        });
        folderAction(R.id.move, new Runnable() {
            public void run() {
                openMovePage(0);
            }
        });
        folderAction(R.id.access_of_users, new Runnable() {
            public void run() {
                // The task captures clickedFile when it is created, so the dialog it shows names
                // this folder.
                new KlasoruGorebilenKullanicilarTask().execute();
            }
        });
        folderAction(R.id.delete, new Runnable() {
            public void run() {
                confirmDelete(false, clickedFile.getAdi() + " " + getString(R.string.delete_comfirmation_folder));
            }
        });
        folderAction(R.id.permanent_delete, new Runnable() {
            public void run() {
                confirmDelete(true, clickedFile.getAdi() + " " + getString(R.string.permanent_delete_folder_alert_tail));
            }
        });
        folderAction(R.id.ozellikler_linear, new Runnable() {
            public void run() {
                KlasorOzellikleriFragment.getInstance().setParameter(clickedFile);
                KlasorOzellikleriFragment.getInstance().show(getChildFragmentManager(), "KlasorOzellikleri");
            }
        });
        folderAction(R.id.cancel, null);
        folder_dialog.show();
        // The layout and gravity are set after show(), so the sheet spans the full width at the
        // bottom of the screen.
        folder_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        folder_dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void folderAction(int id, final Runnable action) {
        folder_dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folder_dialog.dismiss();
                if (action != null)
                    action.run();
            }
        });
    }

    /**
     * pageType 0 moves, 1 copies the clicked item; the list is reloaded when the picker succeeds.
     */
    private void openMovePage(int pageType) {
        // The flag is set before the shared picker instance is configured and shown.
        isMovePageOpened = true;
        MoveFragment.get_move_frag().setParameter(clickedFile, new MoveFragment.MoveFragmentListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError() {
            }
        }, pageType);
        // The tag "DosyaTasi" or "DosyaKopyala" follows pageType.
        MoveFragment.get_move_frag().show(getChildFragmentManager(), pageType == 0 ? "DosyaTasi" : "DosyaKopyala");
    }

    private void confirmDelete(final boolean kaliciSil, String message) {
        Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title), message,
                getString(R.string.delete_alert), getString(R.string.alert_abort), new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                        // Same file test as itemClick. The second argument is true only for a file
                        // outside the versions list, and the third passes the versions state.
                        boolean dosyaMi = clickedFile.isDosyaMi() || !clickedFile.getDosyaTuru().equals("");
                        new DosyaSilTask(kaliciSil, dosyaMi && !dosyaVersiyonuSayfasiMi, dosyaVersiyonuSayfasiMi, getActivity(), clickedFile, new DosyaSilTask.SilTaskListener() {
                            @Override
                            public void success(String message) {
                                sneaker.success(message);
                                // A deleted version cannot stay listed, so the versions list is
                                // closed and the folder reloaded. Other deletes just reload.
                                if (dosyaVersiyonuSayfasiMi)
                                    closeVersions();
                                else
                                    refresh();
                            }

                            @Override
                            public void error(String message) {
                                sneaker.error(message);
                            }

                            @Override
                            public void finish() {
                            }
                        }).execute();
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Deletes the selected rows to the recycle bin, each with DosyaSilTask (DosyaSil or KlasorSil),
     * and leaves selection mode when the last one is done.
     */
    private void deleteSelected() {
        // Copies the selection, because closing the bar empties selectFolderListModel while the
        // delete tasks still run.
        final ArrayList<File_Folder> items = new ArrayList<>(selectFolderListModel);
        Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title), getString(R.string.selected_delete_confirmation),
                getString(R.string.delete_alert), getString(R.string.alert_abort), new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                        // Held in an array so the anonymous listeners can lower it. Each task's
                        // finish subtracts one; example: with 3 items, the third finish reaches 0
                        // and closes the bar, which reloads the list.
                        final int[] left = {items.size()};
                        for (File_Folder item : items)
                            new DosyaSilTask(false, true, false, getActivity(), item, new DosyaSilTask.SilTaskListener() {
                                @Override
                                public void success(String message) {
                                    sneaker.success(message);
                                }

                                @Override
                                public void error(String message) {
                                    sneaker.error(message);
                                }

                                @Override
                                public void finish() {
                                    if (--left[0] == 0)
                                        actionModeClose();
                                }
                            }).execute();
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shows the versions of the clicked file in place of the listing; BackAction restores it.
     */
    private void openVersions() {
        // An anonymous subclass that takes over the result. A null result or a fragment without
        // views leaves the listing as it is.
        new DosyaVersiyonlariTask(getActivity(), clickedFile) {
            @Override
            protected void onPostExecute(ArrayList<File_Folder> result) {
                super.onPostExecute(result);
                if (result == null || view == null)
                    return;
                dosyaVersiyonuSayfasiMi = true;
                // The listing is saved before Viewed is replaced, so back can restore it.
                folderListBeforeVersions = Viewed;
                Viewed = result;
                MainActivity.setToolbar(clickedFile.getAdi());
                // A separate adapter for versions; closing goes through GetFolders, and showList
                // then puts KlasorListesiAdapter_2 back.
                recyclerView.setAdapter(new DosyaVersiyonlariAdapter(getActivity(), Viewed, gridLayoutManager, new DosyaVersiyonlariAdapter.DosyaVeKlasorlerListener() {
                    @Override
                    public void onItemClick(int position) {
                        itemClick(position);
                    }

                    @Override
                    public void onDetailButtonItemClick(View v, int position) {
                        // Qualified: inside the task's subclass a bare clickedFile is the task's static field.
                        Fragment_Folders.this.clickedFile = Viewed.get(position);
                        openFileSheet();
                    }
                }));
            }
        }.execute();
    }

    private void closeVersions() {
        dosyaVersiyonuSayfasiMi = false;
        // The saved listing is put back at once, and the server reload below then replaces it with
        // a fresh copy.
        if (folderListBeforeVersions != null)
            Viewed = folderListBeforeVersions;
        folderListBeforeVersions = null;
        new GetFolders().executeOn(this);
    }

    private void refresh() {
        // No reload when the fragment has lost its views or is no longer added.
        if (isAdded() && view != null)
            new GetFolders().executeOn(this);
    }

    //region Add: new folder and upload
    private void initUploadDialog() {
        upload_dialog = new Dialog(getActivity(), R.style.DialogToUpSlideAnim);
        upload_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The kurum_id string resource picks the layout: this one fixed id gets the alternate
        // upload layout, and any other id the standard one.
        if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C"))
            upload_dialog.setContentView(R.layout.upload_layout_dijitalkasa);
        else
            upload_dialog.setContentView(R.layout.upload_layout);
        upload_dialog.getWindow().setGravity(Gravity.BOTTOM);
        upload_dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_dialog.dismiss();
            }
        });
        upload_dialog.findViewById(R.id.new_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_dialog.dismiss();
                // At the top of "Ortak" there is no folder to add into, so the user is asked to
                // pick one first.
                if (isTop(selectedFolderID) && "Ortak".equals(menuSecim))
                    sneaker.error(getString(R.string.please_select_folder));
                else
                    openNewFolderDialog();
            }
        });
        upload_dialog.findViewById(R.id.upload_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_dialog.dismiss();
                if (isTop(selectedFolderID) && "Ortak".equals(menuSecim)) {
                    sneaker.error(getString(R.string.please_select_folder));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any type, only openable content, and several files at once.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // CommonFeaturesController is told that an external intent is starting before the
                // app is left for the picker.
                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
                startActivityForResult(intent, LOAD_FILE_REQUEST);
            }
        });
    }

    /**
     * An empty name is refused with the app's message and the dialog stays open; a name already
     * used in this folder is refused too.
     */
    public void openNewFolderDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_folder_layout);
        final EditText et = dialog.findViewById(R.id.t_edittext);
        et.setHint(getString(R.string.folder_name_edit));
        // Characters refused by Functions.illegalCharacterFilter cannot be typed into the name.
        et.setFilters(new android.text.InputFilter[]{Functions.getInstance(getActivity()).illegalCharacterFilter});
        // This Sneaker is bound to the dialog's window, so its messages appear over the dialog.
        final Sneaker dialogSneaker = new Sneaker(getActivity(), dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.t_iptal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.t_olustur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et.getText().toString().trim();
                if (name.equals("")) {
                    dialogSneaker.info(getString(R.string.warning_title), getString(R.string.new_folder_name_alert), false);
                } else if (Functions.getInstance(getActivity()).klasorAdiVarMi(Viewed, name)) {
                    dialogSneaker.error(getString(R.string.folder_name_available));
                } else {
                    dialog.dismiss();
                    new AddFolder(name).execute();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from this picker request that were accepted and carry data are handled.
        if (requestCode != LOAD_FILE_REQUEST || resultCode != Activity.RESULT_OK || data == null)
            return;
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multiple choice arrives as ClipData and a single choice through getData; both end up
        // in the one list.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++)
                uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        uploadFiles(uris);
    }

    /**
     * Queues the files for the folder shown and hands them to the upload service, whose list
     * dialog shows the progress.
     */
    public void uploadFiles(ArrayList<Uri> uris) {
        // No files, or no upload controller, means nothing is queued and no service is started.
        if (uris.size() == 0 || UploadController.getInstance(getActivity()) == null)
            return;
        for (Uri uri : uris) {
            String path = UriUtils.getPathFromUri(getActivity(), uri);
            // URIs without a usable path are skipped. The others are queued for the folder
            // selected at this moment, so browsing away later does not change where they go.
            if (path != null && path.length() > 0)
                UploadController.addFile(path, selectedFolderID);
        }
        UploadScreenDialog.getInstance().show(getActivity(), true);
        UploadHelper.getInstance().startUploadService(getActivity());
    }
    //endregion

    //region Search
    private Fragment_Search getSearchFragment() {
        if (!isAdded())
            return null;
        // The search fragment is looked up in the parent manager, because showSearchResults adds
        // it there.
        return (Fragment_Search) getParentFragmentManager().findFragmentByTag(TAG_SEARCH);
    }

    /**
     * Removes the search results; true when there were results to remove.
     */
    private boolean closeSearch() {
        Fragment_Search search = getSearchFragment();
        if (search == null)
            return false;
        // commitAllowingStateLoss lets back close the results even after the state has been saved;
        // the listing is shown again.
        getParentFragmentManager().beginTransaction().remove(search).commitAllowingStateLoss();
        if (view != null)
            view.setVisibility(View.VISIBLE);
        return true;
    }

    private void showSearchResults(final ArrayList<File_Folder> results) {
        Fragment_Search search = getSearchFragment();
        FragmentManager fm = getParentFragmentManager();
        if (search == null) {
            search = new Fragment_Search();
            // Added into the same container as this fragment's view. commitNow makes the list
            // fragment ready, so getListView below can be called at once.
            fm.beginTransaction().add(((ViewGroup) view.getParent()).getId(), search, TAG_SEARCH).commitNow();
        }
        // The listing is hidden while results are shown; closeSearch makes it visible again.
        view.setVisibility(View.GONE);
        search.setListAdapter(new SearchResultListesiAdapter(getActivity(), results));
        search.setEmptyText(getString(R.string.search_error));
        search.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A match opens the folder it is in.
                File_Folder match = results.get(position);
                closeSearch();
                // Like entering a folder: the current folder is pushed, so back returns here after
                // the match's folder opens.
                main_id_list.add(selectedFolderID);
                selectedFolderID = match.getKlasorRef();
                new GetFolders().executeOn(Fragment_Folders.this);
            }
        });
    }

    /**
     * Searches the user's files by name with DosyaAra (body: ticket~user id~text).
     */
    public class SearchTask extends AsyncTask<String, Void, ArrayList<File_Folder>> {
        private final String query;
        private CircularProgress cp;

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... strings) {
            // The trimmed text is passed as given.
            String params = Ticket.getInstance(activity).getWholeTicket() + "~" + kullaniciId + "~" + query;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaAra_url(), params);
            if (response == null || response.equals(""))
                return new ArrayList<>();
            // A null parse result becomes an empty list, which shows the search_error empty text.
            ArrayList<File_Folder> result = ConvertTypes.getInstance().ParseJsonForHizliArama(response, "Fragment_Folders", Fragment_Folders.this);
            return result != null ? result : new ArrayList<File_Folder>();
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> result) {
            cp.DismissCircularProgress();
            // The results are dropped when the fragment is gone.
            if (!isAdded() || view == null)
                return;
            showSearchResults(result);
        }
    }
    //endregion

    //region Server calls
    /**
     * Lists the sub-folders and the files of selectedFolderID. The top of "Duvar" is the user's
     * own folder; the top of "Ortak" lists the organisation's top-level folders without it.
     */
    public static class GetFolders extends AsyncTask<String, Void, ArrayList<File_Folder>> {
        private Fragment_Folders fragment;
        private CircularProgress cp;
        private String folderId;
        private String folderName = "";

        public void executeOn(Fragment_Folders fragment) {
            this.fragment = fragment;
            execute();
        }

        @Override
        protected void onPreExecute() {
            // At the top of "Duvar", once the own folder id is known, that folder is loaded and
            // selectedFolderID is updated to it. "Ortak" keeps "-1".
            if ("Duvar".equals(menuSecim) && (selectedFolderID == null || selectedFolderID.equals("-1")) && !ozelKlasorId.equals(""))
                selectedFolderID = ozelKlasorId;
            // A snapshot of the folder id for the worker thread, so later changes to the static
            // field do not mix two folders in one load.
            folderId = selectedFolderID;
            cp = new CircularProgress(fragment.getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... strings) {
            Ticket ticket = Ticket.getInstance(activity);
            String wholeTicket = ticket.getWholeTicket();
            String userId = ticket.getKullaniciId();
            ArrayList<File_Folder> list = new ArrayList<>();

            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url(),
                    wholeTicket + "~" + userId + "~" + folderId + "~1~1000000");
            // ParseJson is given true for this sub-folder reply.
            ArrayList<File_Folder> folders = ConvertTypes.getInstance().ParseJson(response, true);
            if (folders != null) {
                for (File_Folder folder : folders) {
                    // In the "-1" listing the user's own folder is left out of the organisation's
                    // folders.
                    if (folderId.equals("-1") && folder.getId().equals(ozelKlasorId))
                        continue;
                    list.add(folder);
                }
            }

            // A "-1" listing has only folders; no files or name are fetched, and folderName stays
            // "".
            if (!folderId.equals("-1")) {
                // Cleared before the new file list is parsed, so the photo set matches only this
                // folder.
                ViewedImageFiles.clear();
                // The same generated id goes into the request body and to the parser.
                String uuid = UUID.randomUUID().toString();
                response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url(),
                        wholeTicket + "~" + userId + "~" + folderId + "~~true~1~1000000~false~~0~false~" + uuid);
                ArrayList<File_Folder> files = ConvertTypes.getInstance().ParseJsonForFile(response, "Fragment_Folders", uuid, fragment);
                if (files != null) {
                    for (File_Folder file : files) {
                        // The open screen reads a missing thumbnail as the text "null".
                        if (file.getThumbnailYolu() == null)
                            file.setThumbnailYolu("null");
                    }
                    list.addAll(files);
                }

                response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getTekKlasorSemasiniYetkilereGoreGetir_url(),
                        wholeTicket + "~" + userId + "~" + folderId + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT));
                try {
                    // A missing name or a reply that cannot be read is logged and leaves the name
                    // empty.
                    folderName = new JSONObject(response == null ? "" : response).getString("KlasorAdi");
                } catch (JSONException e) {
                    Log.i("Fragment_Folders", e.toString());
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> list) {
            cp.DismissCircularProgress();
            // The result is dropped when the fragment has lost its views.
            if (!fragment.isAdded() || fragment.view == null)
                return;
            // A load always leaves the versions list. The name is stored before updateToolbar,
            // which reads it.
            dosyaVersiyonuSayfasiMi = false;
            fragment.currentFolderName = folderName;
            fragment.showList(list);
            fragment.updateToolbar();
        }
    }

    /**
     * With no folder left on the stack, asks the server for the parent of the folder shown and
     * opens it.
     */
    public static class GetParentAndOpen extends AsyncTask<String, Void, String> {
        private Fragment_Folders fragment;

        public void executeOn(Fragment_Folders fragment) {
            this.fragment = fragment;
            execute();
        }

        @Override
        protected String doInBackground(String... strings) {
            Ticket ticket = Ticket.getInstance(activity);
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getTekKlasorSemasiniYetkilereGoreGetir_url(),
                    ticket.getWholeTicket() + "~" + ticket.getKullaniciId() + "~" + selectedFolderID + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT));
            try {
                // Example: UstID "0" or the text "null" gives "-1", the top; "57" gives "57". A
                // reply that cannot be read also gives "-1".
                String ustId = new JSONObject(response == null ? "" : response).getString("UstID");
                return ustId.equals("0") || ustId.equals("null") ? "-1" : ustId;
            } catch (JSONException e) {
                return "-1";
            }
        }

        @Override
        protected void onPostExecute(String parentId) {
            // The folder is updated even when the fragment is gone, but a reload starts only while
            // it is added.
            selectedFolderID = parentId;
            if (fragment.isAdded())
                new GetFolders().executeOn(fragment);
        }
    }

    /**
     * Creates a sub-folder of the folder shown with AltKlasorEkle, then reloads the list.
     */
    public class AddFolder extends AsyncTask<String, Void, String> {
        private final String name;
        private CircularProgress cp;

        public AddFolder(String name) {
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sent as ticket~parameter~parent folder~name, with the folder that is selected when
            // the task runs.
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorEkle_url(),
                    move_folder_params + "~" + selectedFolderID + "~" + name);
        }

        @Override
        protected void onPostExecute(String result) {
            cp.DismissCircularProgress();
            // An empty reply or "false" shows an error; the list is reloaded either way.
            if (result == null || result.equals("") || result.equals("false"))
                sneaker.error(getString(R.string.not_success));
            refresh();
        }
    }

    public class KlasoruGorebilenKullanicilarTask extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        /**
         * The folder is captured when the task is created, so later taps on other rows do not
         * change what is shown.
         */
        private final File_Folder folder = clickedFile;

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasoruGorebilenKullaniciListesiGetir(),
                    Ticket.getInstance(activity).getWholeTicket() + "~" + folder.getId());
        }

        @Override
        protected void onPostExecute(String json) {
            cp.DismissCircularProgress();
            // Nothing is shown if the fragment is gone or the reply is empty.
            if (!isAdded() || json == null || json.equals(""))
                return;
            final Dialog dialog = new Dialog(getActivity(), R.style.DialogToDownSlideAnim);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.klasore_erisebilen_kullanicilar_dialog);
            ((TextView) dialog.findViewById(R.id.dosyaAdi)).setText(folder.getAdi());
            Functions.getInstance(getActivity()).setFileImage((ImageView) dialog.findViewById(R.id.thumbnail), null, folder);
            ((ListView) dialog.findViewById(R.id.kullanicilar)).setAdapter(new KlasoreErisebilenKullanicilarAdapter(getActivity(),
                    ConvertTypes.getInstance().ParseJsonKlasoreErisebilenKullanicilar(json)));
            dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    //endregion
}
