/*
 * Shows the user's mail accounts and opens the mail settings screen for a new or existing one.
 * Each time the view is built, getModelList runs GetMailAccountListServiceTask, waits for its
 * string, and turns the JSON array into MailAccountModel objects for MailAccountListAdapter.
 * Choosing an account, or pressing the new-account button, first copies a model into the static
 * fields of CommonFragment, ReceivedMailSettingsFragment and SentMailSettingsFragment through
 * setDefaultValues. It then replaces content_frame with the shared MailSettingsFragment. Pulling
 * down adds a header row and reloads the list after two seconds.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailAccountListFragment extends ListFragment {

    /**
     * Single shared instance handed out by getInstance and created on first use.
     */
    private static MailAccountListFragment mail_account_list_fragment;
    private String user_id;
    private String whole_ticket = "";
    /**
     * The list behind the current adapter; onListItemClick indexes it by the clicked position.
     */
    private List<MailAccountModel> account_list;

    public static MailAccountListFragment getInstance() {
        if (mail_account_list_fragment == null) {
            mail_account_list_fragment = new MailAccountListFragment();
        }
        return mail_account_list_fragment;
    }

    public void addNewAccountButtonListener(View view) {
        Button new_mail_account_button = (Button) view.findViewById(R.id.new_mail_account_button);
        new_mail_account_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh model has type 0, ports 0, false SSL flags and empty strings, so
                // setDefaultValues clears whatever an earlier account left in the static fields.
                MailAccountModel account_model = new MailAccountModel();
                //Default values içinde ayarlar ile ilgili bilgileri sıfırlıyor.
                setDefaultValues(account_model);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                MailSettingsFragment mail_settings_fragment = MailSettingsFragment.getInstance();
                mail_settings_fragment.setAccount_model(account_model); // Boş model ekle ki alanlar boş çıksın.
                // false marks a new account; onListItemClick passes true for an existing one.
                mail_settings_fragment.setIsUpdate(false);
                fragmentTransaction.replace(R.id.content_frame, mail_settings_fragment);
                fragmentTransaction.commit();
            }
        });
    }

    public List<MailAccountModel> getModelList() {
        List<MailAccountModel> account_model_list = new ArrayList<MailAccountModel>();

        try {
            // get() blocks until the task finishes and returns its string result.
            String result = new GetMailAccountListServiceTask().execute().get();
            JSONArray jArray = new JSONArray(result);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);

                MailAccountModel account_model = new MailAccountModel();

                // Missing keys fall back to optInt's 0, optString's empty string and optBoolean's
                // false, so a sparse entry still yields a model.
                account_model.setGelenHesapTipi(jObj.optInt("GelenHesapTipi"));
                account_model.setGelenHost(jObj.optString("GelenHost"));
                account_model.setGelenKullaniciAdi(jObj.optString("GelenKullaniciAdi"));
                account_model.setGelenPort(jObj.optInt("GelenPort"));
                account_model.setGelenSifre(jObj.optString("GelenSifre"));
                account_model.setGelenSsl(jObj.optBoolean("GelenSsl"));
                account_model.setGidenHost(jObj.optString("GidenHost"));
                account_model.setGidenKullaniciAdi(jObj.optString("GidenKullaniciAdi"));
                account_model.setGidenPort(jObj.optInt("GidenPort"));
                account_model.setGidenSifre(jObj.optString(("GidenSifre")));
                account_model.setGidenSsl(jObj.optBoolean("GidenSsl"));
                account_model.setId(jObj.optString("Id"));
                account_model.setKullaniciId(jObj.optInt("KullaniciId"));
                account_model.setMailAdresi(jObj.optString("MailAdresi"));

                account_model_list.add(account_model);
            }

        } catch (InterruptedException | ExecutionException | JSONException e) {
        }
        // If an interruption, a task failure or bad JSON ends the loop early, the error is dropped
        // and only the accounts parsed before it are returned, possibly none.
        return account_model_list;
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_account_list_layout, null);

        // Fetches the accounts every time the view is created, waiting for the service before the
        // view is returned.
        account_list = getModelList();
        MailAccountListAdapter adapter = new MailAccountListAdapter(getActivity(), account_list);

        this.setListAdapter(adapter);
        adapter.notifyDataSetChanged();
        swipeRefresh(view, inflater, adapter);

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Guards the empty list; position is used directly as an index into account_list.
        if (account_list != null && account_list.size() > 0) {
            MailAccountModel account_model = account_list.get(position);

            // Set default values
            setDefaultValues(account_model);

            // The chosen account's values are in the static fields before the settings screen
            // replaces this one, with update mode on.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            MailSettingsFragment mail_settings_fragment = MailSettingsFragment.getInstance();
            mail_settings_fragment.setAccount_model(account_model);
            mail_settings_fragment.setIsUpdate(true);
            fragmentTransaction.replace(R.id.content_frame, mail_settings_fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pushes this fragment onto SettingsFragment's stack only on forward navigation and only
        // once, so going back does not add it again.
        if (!SettingsFragment.is_back_action) {
            if (!SettingsFragment.setting_frags.contains(this)) {
                SettingsFragment.setting_frags.push(this);
            }
        }

        addNewAccountButtonListener(view);
    }

    /**
     * Overwrites the shared static fields of the three mail settings fragments with this model's
     * values, so the screens opened next start from this account; CommonFragment, for example,
     * shows this address when its view is created.
     */
    public void setDefaultValues(MailAccountModel account_model) {
        // Only the numeric type is set; CommonFragment.accountType, the spinner string, keeps its
        // previous value.
        CommonFragment.accountTypeEnumVal = account_model.getGelenHesapTipi(); // account type enum
        CommonFragment.email = account_model.getMailAdresi(); // email
        ReceivedMailSettingsFragment.receivedServerAddress = account_model.getGelenHost(); // received server address
        ReceivedMailSettingsFragment.receivedServerPort = account_model.getGelenPort(); // received server port
        ReceivedMailSettingsFragment.ssl = account_model.getGelenSsl(); // received server ssl
        ReceivedMailSettingsFragment.email = account_model.getGelenKullaniciAdi(); // received server email
        ReceivedMailSettingsFragment.sfrpw = account_model.getGelenSifre(); // received server sfrpw

        SentMailSettingsFragment.sentServerAddress = account_model.getGidenHost(); // sent server address
        SentMailSettingsFragment.sentServerPort = account_model.getGidenPort(); // sent server port
        SentMailSettingsFragment.ssl = account_model.getGidenSsl(); // sent server ssl
        SentMailSettingsFragment.email = account_model.getGidenKullaniciAdi(); // sent server email
        SentMailSettingsFragment.sfrpw = account_model.getGidenSifre(); // sent server password

    }

    public void swipeRefresh(View view, LayoutInflater inflater, MailAccountListAdapter adapter) {
        // Add listener to the SwipeRefreshLayout
        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // create header view
                final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_listview_layout , getListView(), false);
                // The adapter is removed before the header is added and set again afterwards,
                // since older ListView versions accept header views only while no adapter is set.
                setListAdapter(null);
                // The header is not selectable, so it shows but cannot be clicked.
                getListView().addHeaderView(header, null, false);
                setListAdapter(adapter);

                // Reload the list and stop swipe to refresh animation after 2 seconds.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed run can fire after the fragment's view is gone; returning
                        // early then avoids touching a list that no longer exists.
                        if (getView() == null) {
                            return;
                        }
                        // The reload also waits on the service on this thread before the new
                        // adapter replaces the old one.
                        account_list = getModelList();
                        BaseAdapter adapter = new MailAccountListAdapter(getActivity(), account_list);
                        setListAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Removing the header and stopping the animation end the refresh state
                        // started in onRefresh.
                        getListView().removeHeaderView(header);

                        refresh_layout.setRefreshing(false);
                        getListView().setEnabled(true);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Builds the request body on the UI thread, posts it in the background and returns the raw
     * reply; getModelList reads that reply through get().
     */
    public class GetMailAccountListServiceTask extends AsyncTask<String, String, String> {

        private String params = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Refreshes the outer fields whole_ticket and user_id, then joins them as
            // ticket~userId.
            whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
            user_id = Ticket.getInstance(getActivity()).getKullaniciId();
            params = whole_ticket + "~" + user_id;
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailHesaplariGetir(), params);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Nothing else runs here; the caller waiting in get() receives the string.
            super.onPostExecute(s);
        }
    }
}
