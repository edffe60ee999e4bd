/*
 * Shows the signed-in user's notes in a RecyclerView loaded from a web service, with a search box,
 * a sort menu, a floating button that opens the note editor for a new note, and single or
 * multi-select deletion. Three AsyncTask inner classes build a '~'-joined ticket string, call
 * WebRequest off the UI thread, and on the UI thread replace the shared notlar list and pass it to
 * the adapter. Multi-select state lives in the static fields isMultiSelect and selectedList, kept
 * in step by the ActionMode callback, multiselect, selectAll and unSelectAll. The editor dialog
 * reports back through fragmentNoteListener, which triggers a reload on success.
 */
package com.miralix.android.divvydrive.Divvy_Note_Sayfasi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.adapter.DivvyNoteAdapter;
import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.model.Notlar;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.Sort;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Fragment_Note extends Fragment {

    public static boolean isEnable = true;
    private View v;
    /**
     * Replaced with a new empty stack each time a Fragment_Note is constructed, so its contents do
     * not carry over from an earlier instance.
     */
    public static Stack<Fragment> fragment_note;
    public static boolean root_divvy_note;
    /**
     * Created lazily by getInstance and then reused on later calls.
     */
    private static Fragment_Note Instance = null;
    private SearchView search_view;
    private RelativeLayout sirala;
    private TextView sirala_tw;
    private PopupMenu siralamaPopupMenu;
    /**
     * Holds the item id (0 to 3) of the chosen sort menu entry; it is passed to Sort.Not_Sirala
     * and, being static, outlives the view so initSortPanel can restore the label.
     */
    public static int sort_by;
    private Sneaker sneaker;
    private CircularProgress cp;
    private DivvyNoteAdapter adapter;
    private List<Notlar> notlar;
    /**
     * True from the first long press until the action mode is destroyed; detailClick checks it to
     * suppress the popup, and NotuSil uses it to choose which success message to show.
     */
    public static boolean isMultiSelect = false;
    private ActionMode mActionMode;
    /**
     * Replaced with a new list rather than cleared, so every change is passed to the adapter again
     * through refreshAdapter.
     */
    public static List<Notlar> selectedList = new ArrayList<>();
    private Menu multiSelectMenu;
    private ViewGroup listViewHeader;
    /**
     * Drives the contextual action bar that a long press on a note starts; its lifetime matches
     * the multi-select mode.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.notlar_multi_select, menu);
            // Kept so that select_all and unselect_all can toggle each other's visibility later.
            multiSelectMenu = menu;
            // The add button is hidden while notes are being selected and shown again in
            // onDestroyActionMode.
            MainActivity.fab.hide(); // hide button
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Nulling the reference lets the next long press start a new action mode; multiselect
            // does nothing while it is null.
            mActionMode = null;
            isMultiSelect = false;
            selectedList = new ArrayList<>();
            adapter.refreshAdapter(notlar, selectedList);
            MainActivity.fab.show(); // show button
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.select_all:
                    selectAll();
                    // Only the opposite action stays visible, so after selecting all, the bar
                    // offers just unselect_all.
                    item.setVisible(false);
                    multiSelectMenu.findItem(R.id.unselect_all).setVisible(true);
                    return true;

                case R.id.unselect_all:
                    unSelectAll();
                    item.setVisible(false);
                    multiSelectMenu.findItem(R.id.select_all).setVisible(true);
                    return true;

                case R.id.action_delete:
                    // With an empty selection the delete action only shows a warning and no
                    // dialog.
                    if (selectedList.size() > 0) {
                        Functions.getInstance(getActivity()).alertDialog(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.warning_title),
                                getString(R.string.are_you_sure_you_want_to_delete_the_notes).replace("{0}", selectedList.size() + ""),
                                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert),
                                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort),
                                new Functions.AlertDialogListener() {
                                    @Override
                                    public void positiveListener(Dialog dialog) {
                                        // One NotuSil task starts per selected note; each reports
                                        // back on its own, and only the task for the last note in
                                        // selectedList ends the mode and reloads.
                                        for (Notlar item : selectedList) {
                                            new NotuSil(item).execute();
                                        }
                                        dialog.dismiss();
                                    }
                                    public void negativeListener(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        sneaker.warning(getString(R.string.select_note));
                    }
                    return true;

                default:
                    return false;
            }
        }
    };

    /**
     * Replaces the selection with every loaded note and shows the count as the title, so 12 notes
     * give the title "12". It is reached only from the action bar, so mActionMode is set.
     */
    private void selectAll() {
        if (selectedList != null) {
            selectedList = new ArrayList<>();
            selectedList.addAll(notlar);
            adapter.refreshAdapter(notlar, selectedList);
            mActionMode.setTitle(selectedList.size() + "");
        }
    }

    /**
     * Empties the selection but keeps the action mode open, with the title "0".
     */
    private void unSelectAll() {
        selectedList = new ArrayList<>();
        adapter.refreshAdapter(notlar, selectedList);
        mActionMode.setTitle(selectedList.size() + "");
    }

    private RecyclerView recyclerView;

    /**
     * Each construction empties any existing fragment_note stack and starts a new one.
     */
    public Fragment_Note() {
        if (fragment_note != null && fragment_note.size() > 0) {
            fragment_note.removeAllElements();
            fragment_note = null;
        }
        fragment_note = new Stack<Fragment>();
    }

    /**
     * Set to the tapped note before the editor opens, and set to null when a new note is being
     * created.
     */
    public Notlar clickedNote;

    /**
     * Notlar güncelle dialog işlemleri
     **/
    public void NotDuzenle(int position) {
        // The position indexes notlar, the same list the adapter was last given.
        clickedNote = notlar.get(position);
        NoteEditActivity detay = new NoteEditActivity();
        // The editor gets the list position and the listener that reloads the list on success;
        // NotEkle passes -1 here instead.
        detay.setParameter(position, fragmentNoteListener);
        detay.show(getFragmentManager(), "");
    }


    /**
     * @param v List of Notes
     */
    private void SetNoteAdapter(List<Notlar> v) {
        try {

            // The adapter receives the selectedList reference current at this moment; later
            // selection changes reach it through refreshAdapter.
            adapter = new DivvyNoteAdapter(getActivity(), v, selectedList, new DivvyNoteAdapter.CustomItemClickListener() {
                @Override
                public void detailClick(final ImageButton v, final int position) {
                    // The per-note edit and delete popup is not offered while notes are being
                    // multi-selected.
                    if (isMultiSelect) return;
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
                    final PopupMenu popup = new PopupMenu(wrapper, v);
                    popup.getMenu().add(getString(R.string.keychain_edit));
                    popup.getMenu().add(getString(R.string.keychain_delete));
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // The choice is made by comparing the item title with the edit string,
                            // so any other item goes to the delete branch.
                            if (item.getTitle().equals(getString(R.string.keychain_edit))) {
                                NotDuzenle(position);
                            } else {
                                // The note is captured before the dialog opens so that the
                                // confirmation deletes the note that was shown in the message.
                                final Notlar silinecekNot = notlar.get(position);
                                Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),
                                        silinecekNot.getBaslik() + " " + CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.are_you_sure_you_want_to_delete_the_note),
                                        getString(R.string.alert_ok),
                                        getString(R.string.file_cancel),
                                        new Functions.AlertDialogListener() {
                                            @Override
                                            public void positiveListener(Dialog dialog) {
                                                // The note chosen when the menu was opened is
                                                // deleted, even if the list was reloaded since.
                                                new NotuSil(silinecekNot).execute();
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void negativeListener(Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                            return true;
                        }
                    });
                    popup.show();
                }

                @Override
                public void onItemClick(final View v, final int position) {
                    // The root view's clickable flag serves as a one-second lock: a tap acts only
                    // if it is clickable, then the view is disabled and re-enabled 1000 ms later,
                    // so a quick double tap opens the editor once.
                    if (Fragment_Note.this.v.isClickable()) {
                        if (isMultiSelect) {
                            multiselect(position);
                        } else {
                            NotDuzenle(position);
                        }
                    }
                    //view'i buton click harici islmelerde tıklanamaz hale getiriyoruz.
                    Fragment_Note.this.v.setEnabled(false);
                    Fragment_Note.this.v.setClickable(false);
                    //sonra da 1 sn sonra tekrar tıklanabilir hale getiriyoruz.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Fragment_Note.this.v.setEnabled(true);
                            Fragment_Note.this.v.setClickable(true);
                        }
                    }, 1000);
                }

                @Override
                public void onItemLongClick(final int position) {

                    // The first long press starts the action mode with a new empty selection;
                    // later long presses only toggle the pressed note.
                    if (!isMultiSelect) {
                        selectedList = new ArrayList<Notlar>();
                        isMultiSelect = true;

                        if (mActionMode == null) {
                            mActionMode = Fragment_Note.this.getActivity().startActionMode(mActionModeCallback);
                        }
                    }

                    // The long-pressed note itself becomes the first selected item.
                    multiselect(position);
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A new vertical LinearLayoutManager is attached on each reload, together with the new
            // adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);    //oriantation is vertical
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the note at position in selectedList and updates the title to the count. For
     * example, with two notes selected, tapping one gives the title "1", and tapping the other
     * empties the list and finishes the action mode, whose destroy callback resets the selection
     * state.
     */
    private void multiselect(int position) {
        if (mActionMode != null) {
            adapter.isMultiSelect = true;
            List<Notlar> data = notlar;
            // Membership is decided by the equals method of Notlar.
            boolean contains = selectedList.contains(data.get(position));
            if (contains) selectedList.remove(data.get(position));
            else selectedList.add(data.get(position));

            if (selectedList.size() > 0) mActionMode.setTitle("" + selectedList.size());
            else if (mActionMode != null) mActionMode.finish();

            adapter.refreshAdapter(data, selectedList);
        }
    }

    /**
     * Returns the single shared instance and creates it on the first call.
     */
    public static Fragment_Note getInstance() {
        // To prevent creating an unnecessary instance
        if (Instance == null) Instance = new Fragment_Note();
        return Instance;
    }

    /**
     * Kullanıcı yeni not oluşturma sayfasına gmt için kullanılıyor
     */
    public void NotEkle() {
        // A null clickedNote and position -1 tell the editor that no existing note is being
        // edited.
        clickedNote = null;
        NoteEditActivity detay = new NoteEditActivity();
        detay.setParameter(-1, fragmentNoteListener);
        detay.show(getFragmentManager(), "");
    }

    /**
     * Closes the multi selection mode, if open, and reloads the notes
     */
    public void actionModeClose() {
        // Finishing the mode runs onDestroyActionMode, which clears the selection before the list
        // reloads.
        if (mActionMode != null) mActionMode.finish();
        new NotlarListesiGetir().execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The first load starts here, before onCreateView; its result is bound to recyclerView,
        // which onCreateView sets up.
        new NotlarListesiGetir().execute();

        // On success, the editor's message is shown and the list reloads from the server; on
        // failure, only the error is shown.
        fragmentNoteListener = new FragmentNoteListener() {
            @Override
            public void onFinish(boolean success, String message) {
                if (success) {
                    sneaker.success(message);
                    new NotlarListesiGetir().execute();
                } else sneaker.error(message);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater pre_inflater) {
        pre_inflater.inflate(R.menu.actionbarfordefault, menu);

        // Clearing right after inflating leaves the options menu empty while this fragment is
        // shown.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        v = inflater.inflate(R.layout.divvynote_list_layout, null);
        sneaker = new Sneaker(getActivity());
        // The touch listener set in initRecyclerView uses search_view, which initSearchView
        // assigns immediately after, before any touch can arrive.
        initSortPanel();
        initRecyclerView();
        initSearchView();
        return v;
    }

    public void initRecyclerView() {

        recyclerView = v.findViewById(R.id.recycler_view);

        // Touching the list drops the search focus and hides the keyboard; returning false lets
        // scrolling and item clicks still receive the event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                search_view.clearFocus();
                Functions.getInstance(getActivity()).HideKeyboard();
                return false;
            }
        });

        v.requestFocus();

        MainActivity.fab.show();
        MainActivity.fab.bringToFront();
        if (MainActivity.fab != null) {
            MainActivity.fab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Both the root view and the button are locked for 1000 ms so that repeated
                    // taps do not open several editors.
                    v.setEnabled(false);
                    v.setClickable(false);
                    MainActivity.fab.setEnabled(false);
                    MainActivity.fab.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                            v.setClickable(true);
                            MainActivity.fab.setEnabled(true);
                            MainActivity.fab.setClickable(true);
                        }
                    }, 1000);

                    // Only when the kurum_id resource equals this fixed id is the frozen-account
                    // flag checked; then a frozen account gets a warning instead of the editor.
                    if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                        if (Giris_Sayfasi.hesapDondurulduMu) {
                            initDondurulmusHesapUyari();
                        } else {
                            NotEkle();
                        }
                    } else {
                        NotEkle();
                    }
                }
            });
        }
    }
    /**
     * Shows a title-less warning dialog with a transparent background, centred horizontally with a
     * y offset of 50, which its tamam button closes.
     */
    public void initDondurulmusHesapUyari() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dondurulmus_hesap_uyari_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.y = 50;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.findViewById(R.id.tamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Typing alone does nothing; only submitting a non-empty query starts a server search through
     * NotAra.
     */
    public void initSearchView() {
        search_view = v.findViewById(R.id.search);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                CharSequence text = search_view.getQuery();
                if (text.length() > 0) {
                    try {
                        new NotAra(text.toString()).execute();
                    } catch (Exception e) {
                        Log.i("", e.toString());
                    }
                }
                // Returning true marks the submit as handled.
                return true;
            }
        });

        search_view.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {

            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // The close button ends any selection, clears the query, reloads the full list and
                // hides the keyboard.
                actionModeClose();
                Log.i("", "Search close button clicked");
                search_view.setQuery("", true);
                new NotlarListesiGetir().execute();
                Fragment_Note.this.v.requestFocus();
                Functions.getInstance(getActivity()).HideKeyboard();
            }
        });

        EditText searchEditText = search_view.findViewById(R.id.search_src_text);
        // The query text and the close icon are both tinted with the hint colour.
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.edittextHintColor));
        ImageView closeIcon = search_view.findViewById(R.id.search_close_btn);
        closeIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.edittextHintColor), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The sort popup is built once, on the first tap, with item ids 0 to 3 that become sort_by.
     */
    public void initSortPanel() {
        sirala = v.findViewById(R.id.sirala);
        sirala_tw = v.findViewById(R.id.textview1);
        sirala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
                if (siralamaPopupMenu == null) {
                    siralamaPopupMenu = new PopupMenu(wrapper, sirala);
                    siralamaPopupMenu.getMenu().add(0, 0, 0, getString(R.string.keychain_sort_by_name_az));
                    siralamaPopupMenu.getMenu().add(0, 1, 1, getString(R.string.keychain_sort_by_name_za));
                    siralamaPopupMenu.getMenu().add(0, 2, 2, getString(R.string.keychain_sort_new_by_name));
                    siralamaPopupMenu.getMenu().add(0, 3, 3, getString(R.string.keychain_sort_old_by_name));
                    siralamaPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            sort_by = item.getItemId();
                            sirala_tw.setText(item.getTitle());
                            if (adapter != null) {
                                // notlar is replaced by its sorted copy so that later positions
                                // match what the adapter shows.
                                notlar = Sort.getInstance().Not_Sirala(sort_by, notlar);
                                // Remove all data from adapter and then add sorted data again
                                adapter.dataChanged(Sort.getInstance().Not_Sirala(sort_by, notlar));
                            }
                            return true;
                        }
                    });
                }
                siralamaPopupMenu.show();
            }
        });

        // When the view is rebuilt and the popup already exists, the label is restored from
        // sort_by.
        if (siralamaPopupMenu != null) {
            MenuItem selected = siralamaPopupMenu.getMenu().findItem(sort_by);
            sirala_tw.setText(selected.getTitle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public FragmentNoteListener fragmentNoteListener;

    /**
     * The editor calls this once it finishes, with a success flag and a message to show.
     */
    public interface FragmentNoteListener {
        void onFinish(boolean success, String message);
    }

    /**
     * kullanicinin notlarini listeleyen asynch
     */
    public class NotlarListesiGetir extends AsyncTask<String, Void, String> {

        /**
         * Each task has its own progress indicator, separate from the fragment's cp field.
         */
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (cp == null) cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            // Fields are joined with '~' in the order ticket, user id, two fixed numbers and the
            // language.
            String TICKET = "" + Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + "" + Ticket.getInstance(getActivity()).getKullaniciId() + "~"
                    + "0~9999999~"
                    + DillerEnum.TR + "";

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getNotlarListesiGetir(), TICKET);

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null response shows a toast and leaves the current list in place; otherwise the
            // parsed notes replace notlar and a new adapter is built.
            if (response != null) {
                notlar = ConvertTypes.getInstance().ParseGson_Notlar(response);
                SetNoteAdapter(notlar);
            } else {
                Toast.makeText(getContext(), "Not bulunamadı.", Toast.LENGTH_SHORT).show();
            }
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }
    }

    /**
     * Runs a server search for the submitted text and shows the matches in the existing adapter.
     */
    public class NotAra extends AsyncTask<String, Void, String> {
        private String not;

        public NotAra(String not) {
            this.not = not;
        }

        @Override
        protected void onPreExecute() {
            // Uses the fragment's cp field rather than a field of its own.
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            // The search text is placed between the user id and the fixed numbers.
            String TICKET = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + Ticket.getInstance(getActivity()).getKullaniciId() + "~"
                    + not + "~"
                    + "0~99999~"
                    + DillerEnum.TR + "";

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getNotAra(), TICKET);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                notlar = ConvertTypes.getInstance().ParseGson_Notlar(response);
                // Unlike a full load, the existing adapter is updated through dataChanged, so a
                // list must already have been shown.
                adapter.dataChanged(notlar);
            } else {
                Toast.makeText(getContext(), "Not bulunamadı.", Toast.LENGTH_SHORT).show();
            }
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }
    }

    /**
     * Deletes one note on the server and, depending on the mode, ends the selection and reloads.
     */
    public class NotuSil extends AsyncTask<String, Void, String> {

        private Notlar item;
        private CircularProgress cp;

        public NotuSil(Notlar item) {
            this.item = item;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            // The note's ID takes the place that the search text or numbers hold in the other
            // requests.
            String TICKET = "" + Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + "" + Ticket.getInstance(getActivity()).getKullaniciId() + "~"
                    + "" + item.getID() + "~"
                    + DillerEnum.TR + "";

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getNotlarSil(), TICKET);
        }

        @Override
        protected void onPostExecute(String s) {
            cp.DismissCircularProgress();
            // Any non-null, non-empty response counts as success.
            if (s != null && !s.equals("")) {
                // In multi-select, only the task whose note is last in selectedList ends the mode,
                // shows the plural message and reloads. For example, with A, B and C selected, C's
                // task does this and the others stay silent.
                if (isMultiSelect && selectedList.get(selectedList.size() - 1).equals(item)) {
                    mActionMode.finish();
                    sneaker.success(getString(R.string.deleted_notes_successfully));
                    new NotlarListesiGetir().execute();
                } else if (!isMultiSelect) {
                    sneaker.success(getString(R.string.deleted_note_successfully));
                    new NotlarListesiGetir().execute();
                }
            } else sneaker.error(getString(R.string.not_success));
        }
    }
}
