/*
 * Shows a full-screen dialog listing the internal shares of one folder and lets the user edit,
 * inspect or remove each share. When the view is created, the list adapter is bound to
 * paylasimList and a background task fetches the shares, then swaps the new list into the field
 * and the adapter. The detail button on each row opens a popup. Edit opens KlasorPaylasFragment
 * and reloads the list on success; the info choice opens a detail dialog; remove runs the delete
 * task, which reloads the list and tells the listener on success. Each task sends a "~"-joined
 * string that starts with the session ticket and parses the JSON reply with Gson.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.adapter.KlasorPaylasimBilgileriAdapter;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model.clsKlasorKurumIciPaylasim;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KlasorPaylasimBilgileriFragment extends DialogFragment {

    private RecyclerView recyclerView;
    /**
     * The popup handlers read paylasimList.get(position), so this field must keep the same order
     * as the rows the adapter shows. The list task replaces it and pushes the same list to the
     * adapter.
     */
    private List<clsKlasorKurumIciPaylasim> paylasimList = new ArrayList<>();
    private KlasorPaylasimBilgileriAdapter adapter;
    private File_Folder clickedFolder;
    private Sneaker sneaker;
    private View v;
    private String paylasimID;
    private KlasorPaylasimBilgileriListener listener;

    /**
     * The folder's id is sent by the list task. The listener is called only after a successful
     * delete.
     */
    public KlasorPaylasimBilgileriFragment(File_Folder clickedFolder, KlasorPaylasimBilgileriListener listener) {
        this.clickedFolder = clickedFolder;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style setting removes the dialog title bar and applies the bottom-sheet dialog
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.klasor_paylasim_bilgileri_layout, container, false);
        sneaker = new Sneaker(getActivity(), v);
        // init must run before the fetch starts, because the task's onPostExecute calls
        // adapter.dataChanged and would hit a null adapter otherwise.
        init(v);
        new KlasorKurumIciPaylasimListeGetirTask().execute();
        return v;
    }

    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter gets the current (empty) list at first. Rows appear once the fetch task
        // hands over its result.
        adapter = new KlasorPaylasimBilgileriAdapter(getActivity(), paylasimList, new KlasorPaylasimBilgileriAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, clsKlasorKurumIciPaylasim paylasim, int position) {

            }

            @Override
            public void onDetailClick(View v, clsKlasorKurumIciPaylasim paylasim, final int position) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(ctw, v);
                popup.getMenu().add(getString(R.string.shared_folders_edit));
                popup.getMenu().add(getString(R.string.shared_folders_show_information));
                popup.getMenu().add(getString(R.string.shared_folders_remove));

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {

                        // The menu items were added without ids, so the choice is made by
                        // comparing titles with the same string resources. The three strings must
                        // differ, or the first matching branch would always win.
                        if(item.getTitle().equals(getString(R.string.shared_folders_edit))){
                            KlasorPaylasFragment klasorPaylasFragment = new KlasorPaylasFragment();
                            // Only a successful edit shows a message and refetches the list. A
                            // false result does nothing.
                            klasorPaylasFragment.setParameter(paylasimList.get(position), new KlasorPaylasFragment.KlasorPaylasListener() {
                                @Override
                                public void onFinish(boolean success) {
                                    if(success) {
                                        sneaker.success(getString(R.string.success));
                                        new KlasorKurumIciPaylasimListeGetirTask().execute();
                                    }
                                }
                            });
                            klasorPaylasFragment.show(getFragmentManager(), "PaylasimDuzenle");

                        } else if (item.getTitle().equals(getString(R.string.shared_folders_show_information))) {
                            KlasorPaylasimDetayFragment klasorPaylasimDetayFragment = new KlasorPaylasimDetayFragment(paylasimList.get(position));
                            klasorPaylasimDetayFragment.show(getFragmentManager(), "PaylasimDetay");


                        } else if(item.getTitle().equals(getString(R.string.shared_folders_remove))) {
                            // The share's ID is the only share data the delete request needs.
                            new KlasoruKurumIciPaylasSilTask(paylasimList.get(position).getID()).execute();

                        }
                        // Returning true marks the click as handled for every item, including ones
                        // that match no branch.
                        return true;

                    }
                });

                popup.show();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes this dialog. The listener is not called here.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is reported to AppConnectController on every resume, not only on the
        // first show.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "KlasorPaylasimBilgileri");
    }

    /**
     * Shows a progress spinner, sends the delete request for one share, and turns the reply into a
     * clsBoolSonuc that is never null.
     */
    public class KlasoruKurumIciPaylasSilTask extends AsyncTask<clsBoolSonuc, Void, clsBoolSonuc> {
        private CircularProgress cp;
        private String paylasimID;

        public KlasoruKurumIciPaylasSilTask(String paylasimID) {
            this.paylasimID = paylasimID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected clsBoolSonuc doInBackground(clsBoolSonuc... params) {
            // request fields are separated by "~"
            String extraData = Ticket.getInstance(getActivity()).getWholeTicket() + "~" +
                    Ticket.getInstance(getActivity()).getKullaniciId() + "~" +
                    paylasimID + "~" +
                    Locale.getDefault().getLanguage().toUpperCase();
            // For example, a device language of "tr" makes the last field "TR", sent after the
            // ticket, the user id and the share id.
            String JsonResult = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasoruKurumIciPaylasSil(), extraData);

            clsBoolSonuc sonuc = new clsBoolSonuc();

            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the generic type to Gson.
                Type founderType = new TypeToken<clsBoolSonuc>() {
                }.getType();
                // An empty or null response makes Gson return null without throwing, which is
                // turned into a false result here. Parse errors reach the catch block, which does
                // the same.
                sonuc = gson.fromJson(JsonResult, founderType);
                if (sonuc == null) {
                    sonuc = new clsBoolSonuc();
                    sonuc.setSonuc(false);
                }
            } catch (Exception exception) {
                sonuc = new clsBoolSonuc();
                sonuc.setSonuc(false);
                Log.i("KlasorPaylasimBigileri", "KlasoruKurumIciPaylasSil Exception: " + exception.toString());
            }

            return sonuc;
        }

        @Override
        protected void onPostExecute(clsBoolSonuc sonuc) {
            super.onPostExecute(sonuc);
            // The spinner is closed before either branch, so it goes away whether the delete
            // succeeds or fails.
            cp.DismissCircularProgress();
            // On success the list is fetched again and the listener gets true. On failure only an
            // error message is shown and the listener is not called.
            if(sonuc.isSonuc()) {
                sneaker.success(getString(R.string.success));
                new KlasorKurumIciPaylasimListeGetirTask().execute();
                listener.onFinish(true);
            } else {
                sneaker.error(getString(R.string.not_success));
            }
        }
    }

    public class KlasorKurumIciPaylasimGetirTask extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private boolean paylasanKullaniciOzetGetirilsinMi = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            String extraData = Ticket.getInstance(getActivity()).getWholeTicket() + "~" +
                    paylasimID + "~" +
                    paylasanKullaniciOzetGetirilsinMi;
            String JsonResult = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorKurumIciPaylasimGetir(), extraData);
            return JsonResult;
        }

        @Override
        protected void onPostExecute(String jsonResult) {
            super.onPostExecute(jsonResult);
            cp.DismissCircularProgress();
        }
    }

    /**
     * Fetches every internal share of clickedFolder and replaces both the field list and the
     * adapter data with the result.
     */
    public class KlasorKurumIciPaylasimListeGetirTask extends AsyncTask<List<clsKlasorKurumIciPaylasim>, Void, List<clsKlasorKurumIciPaylasim>> {

        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected List<clsKlasorKurumIciPaylasim> doInBackground(List<clsKlasorKurumIciPaylasim>... params) {
            // The request carries two fields: the ticket, then the folder id.
            String extraData = Ticket.getInstance(getActivity()).getWholeTicket() + "~" +
                    clickedFolder.getId();
            String JsonResult = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorKurumIciPaylasimListeGetir(), extraData);
            // This local variable shadows the field. If parsing throws, this empty list is
            // returned and clears the shown rows. An empty or null reply makes Gson return null
            // instead, and the old rows stay.
            List<clsKlasorKurumIciPaylasim> paylasimList = new ArrayList<>();
            try {
                Gson gson = new Gson();
                Type founderType = new TypeToken<List<clsKlasorKurumIciPaylasim>>() {
                }.getType();
                paylasimList = gson.fromJson(JsonResult, founderType);

            } catch (Exception exception) {
                Log.i("KlasorPaylasimBilgileri", "KlasorKurumIciPaylasimListeGetir Exception: " + exception.toString());
            }
            return paylasimList;
        }

        @Override
        protected void onPostExecute(List<clsKlasorKurumIciPaylasim> sonuclar) {
            super.onPostExecute(sonuclar);
            // A null result leaves the current list and adapter unchanged.
            if (sonuclar != null) {
                paylasimList = sonuclar;
                adapter.dataChanged(paylasimList);
            }
            // The spinner is closed after the adapter update, whether or not the list changed.
            cp.DismissCircularProgress();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is checked because the fragment may have no dialog. Setting both sizes to
        // MATCH_PARENT here, once the window exists, makes the dialog fill the screen.
        if(getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    /**
     * Within this fragment, onFinish is called only by the delete task, and only with true.
     */
    public interface KlasorPaylasimBilgileriListener{
        void onFinish(boolean success);
    }
}
