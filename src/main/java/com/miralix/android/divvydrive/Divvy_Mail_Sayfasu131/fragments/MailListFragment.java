/*
 * Lists the user's mail accounts and opens the screen for a chosen account or for writing new
 * mail. The list starts with one entry built from the session e-mail address. Pull-to-refresh
 * waits 2 seconds, then fetches the accounts from a web service through
 * GetMailAccountListServiceTask and parses the JSON array into MailAccountModel objects. Tapping
 * an account replaces the content frame with a DivvyMailTabFragment for it, and the button opens
 * NewMailFragment with the current list. getInstance hands out one shared instance kept in a
 * static field.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments;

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
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.MailAccountModel;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.adapters.DivvyMailAccountListAdapter;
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

public class MailListFragment extends ListFragment {

    /**
     * Shared instance returned by getInstance.
     */
    private static MailListFragment mailListFragment;
    private List<MailAccountModel> account_list;
    /**
     * Public static flag, set true in both onCreateView and onViewCreated.
     */
    public static boolean root_mail_fragment;

    /**
     * Filled from Ticket in GetMailAccountListServiceTask.onPreExecute before each account
     * request.
     */
    String whole_ticket = "";
    String user_id = "";

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static MailListFragment getInstance(){

        if(mailListFragment == null)
            mailListFragment = new MailListFragment();

        return mailListFragment;
    }


    /**
     * Builds a one-entry list holding only the session e-mail address; the model's other fields
     * are left unset. Used for the first display before any refresh.
     */
    public List<MailAccountModel> getDivvyMailList(){

        List<MailAccountModel> divvy_mail_account_list = new ArrayList<>();

        MailAccountModel mailAccountModel = new MailAccountModel();
        mailAccountModel.setMailAdresi(Ticket.getInstance(getActivity()).getEmail());
        divvy_mail_account_list.add(mailAccountModel);

        return divvy_mail_account_list;
    }

    public List<MailAccountModel> getModelList() {

        List<MailAccountModel> model_list = new ArrayList<>();

        try {

            // execute().get() waits for the web call to finish before returning; onPreExecute runs
            // inside execute() on the calling thread.
            String response = new GetMailAccountListServiceTask().execute().get();

            // The response must be a JSON array of account objects.
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                MailAccountModel mailAccountModel = new MailAccountModel();
                // The opt getters give 0, an empty string or false for a missing key, so
                // incomplete entries still produce a model.
                mailAccountModel.setGelenHesapTipi(jsonObject.optInt("GelenHesapTipi"));
                mailAccountModel.setGelenHost(jsonObject.optString("GelenHost"));
                mailAccountModel.setGelenKullaniciAdi(jsonObject.optString("GelenKullaniciAdi"));
                mailAccountModel.setGelenPort(jsonObject.optInt("GelenPort"));
                mailAccountModel.setGelenSifre(jsonObject.optString("GelenSifre"));
                mailAccountModel.setGelenSsl(jsonObject.optBoolean("GelenSsl"));
                mailAccountModel.setGidenHost(jsonObject.optString("GidenHost"));
                mailAccountModel.setGidenKullaniciAdi(jsonObject.optString("GidenKullaniciAdi"));
                mailAccountModel.setGidenPort(jsonObject.optInt("GidenPort"));
                mailAccountModel.setGidenSifre(jsonObject.optString("GidenSifre"));
                mailAccountModel.setGidenSsl(jsonObject.optBoolean("GidenSsl"));
                mailAccountModel.setId(jsonObject.optString("Id"));
                mailAccountModel.setKullaniciId(jsonObject.optInt("KullaniciId"));
                mailAccountModel.setMailAdresi(jsonObject.optString("MailAdresi"));

                model_list.add(mailAccountModel);

            }

        } catch (InterruptedException | ExecutionException | JSONException ex) {

        }

        // On interruption, task failure or bad JSON, the models parsed so far are returned, which
        // may be none.
        return model_list;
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

        root_mail_fragment = true;

        // Inflated with a null parent, so the view is not attached here; the fragment manager adds
        // it.
        View layout = inflater.inflate(R.layout.divvymail_account_list_layout, null);

        // Starts with the single session account; the full list is fetched only on refresh.
        account_list = getDivvyMailList();

        DivvyMailAccountListAdapter adapter = new DivvyMailAccountListAdapter(getActivity(), account_list);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The first adapter is passed along so the refresh can set it again around adding the
        // header.
        swipeRefresh(layout, inflater, adapter);

        return layout;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Nothing happens on an empty list; the refresh header, while shown, comes before the
        // accounts in position.
        if(account_list != null && account_list.size() > 0){

            // Header rows come before the accounts in position: with the refresh header shown,
            // position 1 maps to account 0.
            MailAccountModel selected_account = account_list.get(position - l.getHeaderViewsCount());

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            DivvyMailTabFragment divvyMailTabFragment = new DivvyMailTabFragment();
            divvyMailTabFragment.setAccountModel(selected_account);

            // Puts the tabs for the chosen account in the content frame; the back stack entry lets
            // Back return to this list.
            fragmentTransaction.replace(R.id.content_frame, divvyMailTabFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        root_mail_fragment = true;

        FloatingActionButton new_mail_fab = (FloatingActionButton)view.findViewById(R.id.divvy_mail_new_mail);

        new_mail_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The new-mail screen gets the account list as it stands when the button is
                // tapped.
                NewMailFragment newMailFragment = new NewMailFragment(account_list);

                fragmentTransaction.replace(R.id.content_frame, newMailFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

    }

    /**
     * Shows a header row, waits 2 seconds, reloads the accounts from the service, then removes the
     * header and stops the spinner.
     */
    public void swipeRefresh(View view, final LayoutInflater inflater, final DivvyMailAccountListAdapter adapter){

        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                final ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_listview_layout, getListView(), false);

                // The adapter is cleared before addHeaderView and set back after it, because older
                // ListView versions accept headers only while no adapter is set.
                setListAdapter(null);
                getListView().addHeaderView(header, null, false);
                setListAdapter(adapter);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Nothing runs if the view was destroyed during the delay.
                        if (getView() == null)
                            return;

                        // getModelList waits for the service on this main-thread callback, then a
                        // new adapter replaces the list.
                        account_list = getModelList();
                        BaseAdapter adapter = new DivvyMailAccountListAdapter(getActivity(), account_list);
                        setListAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // The header is removed only after the new adapter is set.
                        getListView().removeHeaderView(header);

                        refresh_layout.setRefreshing(false);

                        getListView().setEnabled(true);
                    }
                }, 2000);

            }
        });

    }

    /**
     * Fetches the raw account list response; getModelList reads its result through get().
     */
    public class GetMailAccountListServiceTask extends AsyncTask<String, String, String>{

        private String params = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the calling thread before the background call and also stores the values in
            // the fragment's fields.
            whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
            user_id = Ticket.getInstance(getActivity()).getKullaniciId();
            // Request parameters: the session value and the user id joined with '~'.
            params = whole_ticket + "~" + user_id;

        }

        @Override
        protected String doInBackground(String... params) {
            // Ignores the varargs argument and sends the field built in onPreExecute.
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailHesaplariGetir(), this.params);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
        }
    }

}
