/*
 * Shows one mail folder of one account as a list and lets the user act on its mails through
 * background web requests. init, run from onCreateView, starts GetirMailOzetBilgileri with the
 * static mailHesapID, klasorTamAdi and aramaMetni. Its result replaces list and installs a new
 * MailAdapter, whose row clicks come back to onItemClick and onItemLongClick. A long click opens
 * an action mode whose menu sends delete, seen, unseen, yildizla and move actions for the mails in
 * selectedMailList. The seen, BayrakliBilgisiDuzenle and delete tasks close that mode when their
 * reply arrives, then redraw or reload the list. Every request is one string made of the ticket,
 * its arguments and DillerEnum.TR joined by '~'. It is sent through WebRequest by an AsyncTask
 * inner class that reads this fragment's fields.
 */
package com.miralix.android.divvydrive.DivvyMail.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.DivvyMail.adapter.MailAdapter;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailGonder;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKullanicisi;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailOzetBilgileriDetay;
import com.miralix.android.divvydrive.DivvyMail.enums.MailAramaTipi;
import com.miralix.android.divvydrive.DivvyMail.enums.MailSiralamaTipi;
import com.miralix.android.divvydrive.MainActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the row click listener for MailAdapter; each adapter built below is given this fragment
 * as that listener.
 */
public class MailFragment extends Fragment implements MailAdapter.OnItemClickListener {

    /**
     * Non-null only while the multi-select action bar is shown. onDestroyActionMode sets it back
     * to null, and the request tasks check it before calling finish.
     */
    private ActionMode mActionMode;
    /**
     * True from the first long click until the action mode is destroyed. It decides whether a tap
     * toggles the row or opens the mail.
     */
    private boolean isMultiSelect = false;
    /**
     * Rows currently shown. Each GetirMailOzetBilgileri result replaces it as a whole, and the
     * positions the adapter reports index into it.
     */
    private List<clsMailOzetBilgileriDetay> list;
    private MailAdapter mailAdapter;
    private RecyclerView mRecyclerView;
    private MenuInflater inflater;
    /**
     * Mails picked in multi-select mode, in tap order. When a selection ends this field gets a new
     * list instead of being cleared, so a task that was handed the old list keeps its own
     * reference to the picked mails.
     */
    private List<clsMailOzetBilgileriDetay> selectedMailList = new ArrayList<>();
    /**
     * Progress indicator shared by the listing, seen, BayrakliBilgisiDuzenle and delete tasks. It
     * is created in onCreateView, so those tasks can only run after the view exists.
     */
    private CircularProgress cp;
    private Sneaker sneaker;



    /**
     * Puts this fragment on MailHesaplariFragment's shared stack on resume, unless a back action
     * is under way or the stack already holds it. This keeps repeated resumes from adding
     * duplicate entries.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.fab.show();
        if (!MailHesaplariFragment.is_back_action && !MailHesaplariFragment.mail_frag.contains(this)) {
            MailHesaplariFragment.mail_frag.push(this);
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls,
     * until the public static field is changed.
     */
    public static MailFragment getInstance() {
        if (instance == null)
            instance = new MailFragment();
        return instance;
    }

    public static MailFragment instance = null;
    /**
     * Serialised with Gson in the onPreExecute of several archive and account tasks.
     */
    private List<clsMailGonder> clsMailGonderList;
    /**
     * Passed on to NewMailFragment when the floating button is tapped, and serialised with Gson by
     * several tasks.
     */
    public static List<clsMailKullanicisi> clsMailKullanicisiList;
    public static clsMailKullanicisi clsMailKullanicisi;
    /**
     * Account ID, full folder name and search text read by init and by the seen task. They are set
     * from outside this class before the list is loaded.
     */
    public static String mailHesapID;
    public static String klasorTamAdi;
    public static String aramaMetni;

    /**
     * Runs the contextual action bar that onItemLongClick opens; every action in its menu works on
     * selectedMailList.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Keeps the mode's inflater in the fragment field, replacing any earlier value.
            inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multi_select, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Used by both seen cases. Each ID is wrapped in double quotes, so the list's toString
            // reads like a JSON array: IDs 12 and 15 become ["12", "15"].
            List<String> temp;
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Deleting waits for the dialog. Only the positive button starts MailSil, so
                    // cancelling leaves the action mode and the selection unchanged.
                    Functions.getInstance(getActivity()).alertDialog(getString(R.string.mail_delete_title), getString(R.string.mail_delete_confirm), getString(R.string.alert_ok), getString(R.string.file_cancel), new Functions.AlertDialogListener() {
                        @Override
                        public void positiveListener(Dialog dialog) {
                            // MailSil receives the current selectedMailList before finish() makes
                            // onDestroyActionMode replace the field, so the task still holds the
                            // picked mails.
                            new MailSil(mailHesapID, klasorTamAdi, selectedMailList).execute();
                            mActionMode.finish();
                            dialog.dismiss();
                        }

                        @Override
                        public void negativeListener(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    return true;

                case R.id.action_see_tick:
                    temp = new ArrayList<>();
                    for (int i = 0; i < selectedMailList.size(); i++) {
                        temp.add("\"" + selectedMailList.get(i).getMailID() + "\"");
                    }
                    // true marks the picked mails as seen; GorulduBilgisiDuzenle closes the action
                    // mode once its reply arrives.
                    new GorulduBilgisiDuzenle(true, temp).execute();
                    return true;

                case R.id.action_not_see_tick:
                    temp = new ArrayList<>();
                    for (int i = 0; i < selectedMailList.size(); i++) {
                        temp.add("\"" + selectedMailList.get(i).getMailID() + "\"");
                    }
                    // false marks them as not seen, through the same request and the same ID
                    // format.
                    new GorulduBilgisiDuzenle(false, temp).execute();
                    return true;

                case R.id.yildizla:
                    // This menu path always sends true. The row button in the adapter reaches the
                    // same task with a value the adapter chooses.
                    new BayrakliBilgisiDuzenle(mailHesapID, klasorTamAdi, selectedMailList, true).execute();
                    return true;

                case R.id.action_move:
                    // The dialog is a shared instance, so its parameters are set before show. The
                    // action mode closes straight away, without waiting for the dialog to finish.
                    MailKlasoruneTasiDialogFragment.getInstance(getActivity()).setParameter(mailHesapID, klasorTamAdi, selectedMailList);
                    MailKlasoruneTasiDialogFragment.getInstance(getActivity()).show(getActivity().getSupportFragmentManager(), "");
                    mActionMode.finish();
                    return true;
                default:
                    // Returning false tells the framework the item was not handled here.
                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false tells the framework the menu did not change, so it is not redrawn.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            isMultiSelect = false;
            selectedMailList = new ArrayList<clsMailOzetBilgileriDetay>();
            mailAdapter.refreshAdapter(list, selectedMailList);
        }
    };

    /**
     * Loads the list with the static account, folder and search values as they are at the moment
     * of the call.
     */
    public void init() {
        new GetirMailOzetBilgileri(mailHesapID, klasorTamAdi, aramaMetni).execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
    }

    /**
     * Adds a search action whose SearchView uses the action bar's themed context. It casts the
     * host activity to MainActivity, so it assumes that host.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.mail_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        final SearchView search = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // Lets the search field collapse to an icon, and shows it in the bar only when there is
        // room.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setActionView(search);

        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Hides the keyboard; returning false lets SearchView clear and collapse in its
                // usual way.
                Functions.getInstance(getActivity()).HideKeyboard();
                return false;
            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The text is only printed to standard output. Returning false from both callbacks
                // leaves the default SearchView handling in place.
                System.out.println("tap");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                System.out.println("search query submit");
                return false;
            }
        });
    }

    /**
     * Toggles the row at position in selectedMailList, but only while an action mode exists.
     * contains and remove use the item's equals, so an item the list already holds is removed
     * rather than added twice.
     */
    private void multiselect(int position) {
        if (mActionMode != null) {
            final List list1 = list;
            if (selectedMailList.contains(list1.get(position))) {
                selectedMailList.remove(list1.get(position));
            } else {
                selectedMailList.add((clsMailOzetBilgileriDetay) list1.get(position));
            }

            // The title shows the count, so picking two mails sets it to 2. Removing the last one
            // ends the mode, and onDestroyActionMode then resets the selection.
            if (selectedMailList.size() > 0) {
                mActionMode.setTitle("" + selectedMailList.size());
            } else if (mActionMode != null) {
                mActionMode.finish();
            }
            // Redraws the rows from list1 and the selectedMailList field as it stands after the
            // steps above.
            mailAdapter.refreshAdapter(list1, selectedMailList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.fab.show();
        cp = new CircularProgress(getActivity());
        sneaker = new Sneaker(getActivity());

        // The shared floating button gets a new listener each time this view is created, so it
        // opens NewMailFragment with this fragment's static account values.
        MainActivity.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.fab.hide();
                DialogFragment dialogFragment = new NewMailFragment();
                // The account list is passed only when it is non-null, so a null here keeps
                // whatever NewMailFragment already holds. The single account is always passed,
                // even when null.
                if (clsMailKullanicisiList != null) {
                    NewMailFragment.mailKullanicisiList = clsMailKullanicisiList;
                }
                NewMailFragment.clsMailKullanicisi = clsMailKullanicisi;
                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
            }
        });

        View rootView = inflater.inflate(R.layout.divvy_mail_layout, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // Tells RecyclerView that changes to its items do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        // No adapter is set here; the list has none until GetirMailOzetBilgileri finishes.
        init();
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        // In multi-select mode a tap only toggles the row. Otherwise it marks the mail as seen and
        // opens its detail dialog.
        if (isMultiSelect) {
            multiselect(position);
            return;
        }
        // Unlike the action bar path, this one ID is added without quotes.
        List<String> temp = new ArrayList<>();
        temp.add(list.get(position).getMailID());
        // Only a row whose getGoruldu is false triggers the seen request, so opening a mail
        // already marked seen sends nothing before the dialog opens.
        if (!list.get(position).getGoruldu())
            new GorulduBilgisiDuzenle(true, temp).execute();

        // The item goes to the dialog through a static field and through setParameter on its
        // shared instance, and both are set before show.
        MailDetailDialogFragment.clsMailOzetBilgileriDetay = list.get(position);
        MailDetailDialogFragment.getInstance().setParameter(mailHesapID, klasorTamAdi, list.get(position).getMailID());
        MailDetailDialogFragment.getInstance().show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onItemLongClick(int position) {

        // The first long click starts a new, empty selection and the action mode. While
        // multi-select is on, a long click only toggles the row, like a tap.
        if (!isMultiSelect) {
            selectedMailList = new ArrayList<clsMailOzetBilgileriDetay>();
            isMultiSelect = true;
            if (mActionMode == null) {
                // startActionMode calls onCreateActionMode, which returns true, so mActionMode is
                // non-null when multiselect below checks it.
                mActionMode = getActivity().startActionMode(mActionModeCallback);
            }
        }
        multiselect(position);
    }

    /**
     * Asks for one account record by mailHesaplariID, an int field that is 0 unless set on the
     * instance.
     */
    public class MailHesaplariGetirTekKayit extends AsyncTask<String, Void, String> {
        String mailGonder;
        String clsMailKullanicisiListString;

        @Override
        protected void onPreExecute() {
            Gson gson = new Gson();
            clsMailKullanicisiListString = gson.toJson(clsMailKullanicisiList);
            mailGonder = gson.toJson(clsMailGonderList);
            super.onPreExecute();
        }

        int mailHesaplariID;

        @Override
        protected String doInBackground(String... params) {
            // Fields are joined with '~'. For ID 7 the string is the ticket, then ~7~, then the
            // string form of DillerEnum.TR.
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesaplariID + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailHesaplariGetirTekKayit(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Loads mail rows for the given account, folder and search text, then installs a new adapter
     * for them. It keeps its own copies of the three values, taken when the task is built.
     */
    public class GetirMailOzetBilgileri extends AsyncTask<String, Void, List<clsMailOzetBilgileriDetay>> {
        String klasorTamAdi, mailHesapID, aramaMetni;
        int baslangic, bitis;

        public GetirMailOzetBilgileri(String mailHesapID, String klasorTamAdi, String aramaMetni) {
            // Always asks for the range 0 to 20, with search type MailAramaTipi.Tumu and order
            // MailSiralamaTipi.OnceYeniler.
            baslangic = 0;
            bitis = 20;
            this.aramaMetni = aramaMetni;
            this.klasorTamAdi = klasorTamAdi;
            this.mailHesapID = mailHesapID;
        }

        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected List<clsMailOzetBilgileriDetay> doInBackground(String... params) {

            // If aramaMetni is null, string concatenation puts the text null into this field.
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + baslangic + "~" + bitis + "~" + aramaMetni + "~" + MailAramaTipi.Tumu + "~" + MailSiralamaTipi.OnceYeniler + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGetirMailOzetBilgileri(), value);
            List<clsMailOzetBilgileriDetay> mailOzetBilgileriDetayList = new ArrayList<>();
            // Parsing runs on the background thread, so only the finished list is handed to the UI
            // thread.
            mailOzetBilgileriDetayList = ConvertTypes.getInstance().ParseJsonMailOzetBilgiDetay(resultJson);
            return mailOzetBilgileriDetayList;
        }

        @Override
        protected void onPostExecute(List<clsMailOzetBilgileriDetay> result) {
            cp.DismissCircularProgress();
            // The result replaces list instead of being merged with it, so rows shown before are
            // gone after a reload.
            list = result;

            // The row button in this adapter starts BayrakliBilgisiDuzenle for that one mail, with
            // the Boolean the adapter passes.
            mailAdapter = new MailAdapter(getContext(), list, MailFragment.this, selectedMailList, new MailAdapter.CustomItemDetailClickListener() {
                @Override
                public void onItemDetailClick(View view, int pos, Boolean isGoruldu) {
                    List<clsMailOzetBilgileriDetay> temp = new ArrayList<>();
                    temp.add(list.get(pos));
                    new BayrakliBilgisiDuzenle(mailHesapID, klasorTamAdi, temp, isGoruldu).execute();
                }
            });
            // The new adapter replaces any earlier one, which still refers to the old list.
            mRecyclerView.setAdapter(mailAdapter);
            super.onPostExecute(result);
        }
    }

    /**
     * Requests EML data for the mails in mailIDList, which is appended in its List.toString form,
     * bracketed and comma-separated.
     */
    public class GetirEMLNesnesi extends AsyncTask<String, Void, String> {
        String mailHesapID, klasorTamAdi, mailHesaplariRef;
        List<String> mailIDList;
        boolean mailSayilariDahil = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Uses the task's own account and folder fields, not the fragment's static ones.
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailIDList + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGetirEMLNesnesi(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sets the seen value deger for the IDs in mailRefList. It has no account or folder fields of
     * its own, so doInBackground reads the fragment's static mailHesapID and klasorTamAdi when it
     * runs.
     */
    public class GorulduBilgisiDuzenle extends AsyncTask<String, Void, String> {
        List<String> mailRefList = new ArrayList<>();
        boolean mailSayilariDahil = false;
        boolean deger;

        public GorulduBilgisiDuzenle(boolean gorulduDeger, List<String> mailRefList) {
            deger = gorulduDeger;
            this.mailRefList = mailRefList;
        }

        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // mailRefList is appended through List.toString, so the quoted IDs "12" and "15" are
            // sent as ["12", "15"], followed by true or false.
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailRefList + "~" + deger + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGorulduBilgisiDuzenle(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {

            cp.DismissCircularProgress();
            // Closing the action mode resets the selection through onDestroyActionMode, whether or
            // not the request succeeded.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            // If the reply cannot be parsed, or has no boolean Sonuc, a JSONException is thrown
            // and caught, leaving sonuc false and showing the error message.
            boolean sonuc = false;
            try {
                JSONObject json = new JSONObject(result);
                sonuc = json.getBoolean("Sonuc");
            } catch (JSONException e) {

            }
            if (sonuc) {
                sneaker.success(getString(R.string.success));
                // On success the rows are redrawn from the existing list with an empty selection,
                // without fetching again.
                mailAdapter.refreshAdapter(list, new ArrayList<>());
                mRecyclerView.setAdapter(mailAdapter);
            } else {
                sneaker.error(getString(R.string.error));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the Boolean deger for the given mails, and on success reloads the folder.
     */
    public class BayrakliBilgisiDuzenle extends AsyncTask<String, Void, String> {
        String mailHesapID, klasorTamAdi;
        List<clsMailOzetBilgileriDetay> mailIDList;
        ArrayList<String> mailRefList = new ArrayList<>();
        boolean deger;

        /**
         * The fourth argument is stored as deger and sent as the request's value field.
         */
        public BayrakliBilgisiDuzenle(String mailHesapID, String klasorTamAdi, List<clsMailOzetBilgileriDetay> mailIDList, Boolean isGoruldu) {
            this.mailHesapID = mailHesapID;
            this.klasorTamAdi = klasorTamAdi;
            this.mailIDList = mailIDList;
            this.deger = isGoruldu;
        }

        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            // Quoting happens here on the UI thread, before doInBackground reads mailRefList; an
            // ID of 12 becomes "12".
            for (int i = 0; i < mailIDList.size(); i++) {
                mailRefList.add("\"" + mailIDList.get(i).getMailID() + "\"");
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailRefList + "~" + deger + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getBayrakliBilgisiDuzenle(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {

            // cp is shared by all the tasks here, so it is dismissed only if it is still showing.
            if (cp != null && cp.isShowing())
                cp.DismissCircularProgress();

            // The action mode closes here too, so starting this task from the menu ends the
            // selection once the reply arrives.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            boolean sonuc = false;
            try {
                JSONObject json = new JSONObject(result);
                sonuc = json.getBoolean("Sonuc");
            } catch (JSONException e) {

            }
            if (sonuc) {
                sneaker.success(getString(R.string.success));
                // The reload uses an empty search text, not aramaMetni, so it is not filtered by
                // the current search.
                new GetirMailOzetBilgileri(mailHesapID, klasorTamAdi, "").execute();
                // An adapter for the current list is set at once. When the reload finishes,
                // GetirMailOzetBilgileri replaces both list and this adapter.
                mailAdapter = new MailAdapter(getContext(), list, MailFragment.this, selectedMailList, new MailAdapter.CustomItemDetailClickListener() {
                    @Override
                    public void onItemDetailClick(View view, int pos, Boolean isGoruldu) {
                        List<clsMailOzetBilgileriDetay> temp = new ArrayList<>();
                        temp.add(list.get(pos));
                        new BayrakliBilgisiDuzenle(mailHesapID, klasorTamAdi, temp, isGoruldu).execute();
                    }
                });
                mRecyclerView.setAdapter(mailAdapter);
            } else {
                sneaker.error(getString(R.string.error));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes the given mails, then on success reloads the folder using the current search text.
     */
    public class MailSil extends AsyncTask<String, Void, String> {
        String mailHesapID, klasorTamAdi;
        List<clsMailOzetBilgileriDetay> mailIDList;
        ArrayList<String> mailRefList = new ArrayList<>();
        List<clsMailOzetBilgileriDetay> temp;

        public MailSil(String mailHesapID, String klasorTamAdi, List<clsMailOzetBilgileriDetay> mailIDList) {
            this.mailIDList = mailIDList;
            this.klasorTamAdi = klasorTamAdi;
            this.mailHesapID = mailHesapID;
        }

        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            // Each ID is quoted, as in the other tasks, before doInBackground joins the list.
            for (int i = 0; i < mailIDList.size(); i++) {
                mailRefList.add("\"" + mailIDList.get(i).getMailID() + "\"");
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // This string has no value field between the ID list and the language, unlike the seen
            // and BayrakliBilgisiDuzenle requests.
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailRefList + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailSil(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            cp.DismissCircularProgress();
            boolean sonuc = false;
            try {
                JSONObject json = new JSONObject(result);
                sonuc = json.getBoolean("Sonuc");
            } catch (JSONException e) {

            }

            // The action mode and the selection are cleared before the result is checked, so a
            // failed delete also leaves nothing selected.
            if (mActionMode != null) {
                mActionMode.finish();
            }

            selectedMailList = new ArrayList<clsMailOzetBilgileriDetay>();
            // The rows are redrawn with an empty selection whatever the reply was.
            mailAdapter.refreshAdapter(list, selectedMailList);
            if (sonuc) {
                // A reload is started, and an adapter is also built at once from the current list.
                // When the reload finishes, its onPostExecute replaces both the list and the adapter.
                sneaker.success("Seçili mailler silindi");
                new GetirMailOzetBilgileri(mailHesapID, klasorTamAdi, aramaMetni).execute();
                mailAdapter = new MailAdapter(getContext(), list, MailFragment.this, selectedMailList, new MailAdapter.CustomItemDetailClickListener() {
                    @Override
                    public void onItemDetailClick(View view, int pos, Boolean isGoruldu) {
                        List<clsMailOzetBilgileriDetay> temp = new ArrayList<>();
                        temp.add(list.get(pos));
                        new BayrakliBilgisiDuzenle(mailHesapID, klasorTamAdi, temp, isGoruldu).execute();
                    }
                });
                mRecyclerView.setAdapter(mailAdapter);
            } else {
                sneaker.error(getString(R.string.error));
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Sends mailHesapID, a field set on the instance, to the login test service; the reply is
     * passed only to super.onPostExecute.
     */
    public class MailGirisTest extends AsyncTask<String, Void, String> {
        String mailHesapID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailGirisTest(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Requests content for the values in the instance's mailHesapID and EML fields.
     */
    public class GetirMailIcerikEML extends AsyncTask<String, Void, String> {
        String mailHesapID, EML;
        MailAramaTipi mailAramaTipi;
        MailSiralamaTipi mailSiralamaTipi;
        String aramaMetni;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + EML + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGetirMailIcerikEML(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Requests an attachment, sending the account, the EML text and the attachment name
     * dosyaEkiAdi in that order.
     */
    public class GetirDosyaEkiEML extends AsyncTask<String, Void, String> {
        String dosyaEkiAdi, mailHesapID, EML;
        boolean mailSayilariDahil = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The task's own mailHesapID field is used here, not the static one.
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + EML + "~" + dosyaEkiAdi + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGetirDosyaEkiEML(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the whole static account list, serialised as JSON, to the account update service.
     */
    public class MailHesabiGuncelle extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;

        @Override
        protected void onPreExecute() {
            // Serialised on the UI thread in onPreExecute, so the request carries the list as it
            // was when the task started. Gson turns a null list into the text null.
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + clsMailKullanicisiListString + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailHesabiGuncelle(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends clsMailArsivFiltreleri to the MailArsivFiltreleriKaydet service, appended in its
     * List.toString form, not as Gson JSON.
     */
    public class MailArsivFiltreleriKaydet extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv, clsMailArsivFiltreleri;
        String mailHesaplariRef;

        @Override
        protected void onPreExecute() {
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + clsMailArsivFiltreleri + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivFiltreleriKaydet(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same request shape as MailArsivFiltreleriKaydet, sent to the MailArsivFiltreleriGuncelle
     * service.
     */
    public class MailArsivFiltreleriGuncelle extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv, clsMailArsivFiltreleri;
        String mailHesaplariRef;

        @Override
        protected void onPreExecute() {
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + clsMailArsivFiltreleri + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivFiltreleriGuncelle(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a single ID, clsMailArsivFiltreleriID, to the MailArsivFiltreleriSil service.
     */
    public class MailArsivFiltreleriSil extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv;
        String mailHesaplariRef, clsMailArsivFiltreleriID;

        @Override
        protected void onPreExecute() {
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + clsMailArsivFiltreleriID + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivFiltreleriSil(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the reference mailHesaplariRef to the MailArsivFiltreleriListesiGetir service.
     */
    public class MailArsivFiltreleriListesiGetir extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv;
        String mailHesaplariRef, clsMailArsivFiltreleriID;

        @Override
        protected void onPreExecute() {
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesaplariRef + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivFiltreleriListesiGetir(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends mailArsiv, in its List.toString form, to the MailArsivKaydet service.
     */
    public class MailArsivKaydet extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv;
        String mailGonder;

        @Override
        protected void onPreExecute() {
            Gson gson = new Gson();
            clsMailKullanicisiListString = gson.toJson(clsMailKullanicisiList);
            mailGonder = gson.toJson(clsMailGonderList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailArsiv + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivKaydet(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same request shape as MailArsivKaydet, sent to the MailArsivGuncelle service.
     */
    public class MailArsivGuncelle extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv;
        String mailGonder;

        @Override
        protected void onPreExecute() {
            Gson gson = new Gson();
            clsMailKullanicisiListString = gson.toJson(clsMailKullanicisiList);
            mailGonder = gson.toJson(clsMailGonderList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailArsiv + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivGuncelle(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same request shape as MailArsivKaydet, sent to the MailArsivSil service.
     */
    public class MailArsivSil extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv;
        String mailGonder;

        @Override
        protected void onPreExecute() {
            Gson gson = new Gson();
            clsMailKullanicisiListString = gson.toJson(clsMailKullanicisiList);
            mailGonder = gson.toJson(clsMailGonderList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailArsiv + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivSil(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends mailHesaplariRef to the MailArsivListesiGetir service.
     */
    public class MailArsivListesiGetir extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsiv;
        String mailHesaplariRef;

        @Override
        protected void onPreExecute() {
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesaplariRef + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivListesiGetir(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends mailArsivTalepleri, in its List.toString form, to the MailArsivTalepleriKaydet
     * service.
     */
    public class MailArsivTalepleriKaydet extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsivTalepleri;

        @Override
        protected void onPreExecute() {
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailArsivTalepleri + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivTalepleriKaydet(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * This task serialises its list with Gson instead of List.toString. The entries a and b become
     * ["a","b"], with quotes and no space, where toString would give [a, b].
     */
    public class MailArsivTalepleriCokluKaydet extends AsyncTask<String, Void, String> {
        String mailArsivTalepleri;
        List<String> mailArsivTalepleriList;

        @Override
        protected void onPreExecute() {
            mailArsivTalepleri = new Gson().toJson(mailArsivTalepleriList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailArsivTalepleri + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivTalepleriCokluKaydet(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same request shape as MailArsivTalepleriKaydet, sent to the MailArsivTalepleriGuncelle
     * service.
     */
    public class MailArsivTalepleriGuncelle extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailArsivTalepleri;

        @Override
        protected void onPreExecute() {
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailArsivTalepleri + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivTalepleriGuncelle(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends one ID, mailArsivTalepleriId, to the MailArsivTalepleriSil service.
     */
    public class MailArsivTalepleriSil extends AsyncTask<String, Void, String> {
        String mailArsivTalepleriId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailArsivTalepleriId + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivTalepleriSil(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends mailHesaplariRef to the MailArsivTalepleriListesiGetir service.
     */
    public class MailArsivTalepleriListesiGetir extends AsyncTask<String, Void, String> {
        String mailHesaplariRef;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesaplariRef + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivTalepleriListesiGetir(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a search built from several address and text lists, two date strings and three
     * search-type strings to the MailArsivFiltresi service. Every field is set on the instance
     * before execute.
     */
    public class MailArsivFiltresi extends AsyncTask<String, Void, String> {
        String clsMailKullanicisiListString;
        List<String> mailIDList;
        String mailGonder, mailHesapID, mailID, klasorTamAdi, tarihindenOnce, tarihindenSonra, yildizIsaretiAramaTipi, goruntulenmeDurumuAramaTipi, dosyaEkiAramaTipi;
        int mailHesaplariID;

        List<String> icerigindeGecenlerTemp, konusundaGecenlerTemp, adresineGidenler, adresindenGelenler, sunucusunaGidenler;
        String icerigindeGecenlerTempString, konusundaGecenlerString, adresindenGelenlerString, adresineGidenlerString, sunucusunaGidenlerString;

        @Override
        protected void onPreExecute() {
            Gson gson = new Gson();
            clsMailKullanicisiListString = gson.toJson(clsMailKullanicisiList);
            mailGonder = gson.toJson(clsMailGonderList);

            // Each list is serialised with Gson on the UI thread, so a null list becomes the text
            // null in the request.
            adresindenGelenlerString = gson.toJson(adresindenGelenler);
            adresineGidenlerString = gson.toJson(adresineGidenler);
            sunucusunaGidenlerString = gson.toJson(sunucusunaGidenler);
            konusundaGecenlerString = gson.toJson(konusundaGecenlerTemp);
            icerigindeGecenlerTempString = gson.toJson(icerigindeGecenlerTemp);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Fields go in this order: account, folder, adresindenGelenler in List.toString form,
            // the Gson strings for the other lists, tarihindenSonra, tarihindenOnce, the three
            // search-type strings and the language.
            String value = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + adresindenGelenler + "~" + adresindenGelenler + "~" + adresineGidenlerString + "~" + sunucusunaGidenlerString +
                    "~" + konusundaGecenlerString + "~" + icerigindeGecenlerTempString + "~" + tarihindenSonra + "~" + tarihindenOnce + "~" + yildizIsaretiAramaTipi + "~" + goruntulenmeDurumuAramaTipi + "~" + dosyaEkiAramaTipi + "~" + DillerEnum.TR;
            String resultJson = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailArsivFiltresi(), value);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
