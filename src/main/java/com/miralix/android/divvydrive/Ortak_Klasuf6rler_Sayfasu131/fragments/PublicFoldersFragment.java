/*
 * Shows the root list of public folders, grouped under letter headers, and opens a user's folders
 * when one is tapped. onCreate reads the session ticket and user id and resets the static
 * navigation stack of SubPublicFoldersFragment. onViewCreated then starts GetSharedRootFolders,
 * which calls the web service off the main thread and, back on it, parses the JSON, inserts
 * headers, sorts and binds a PublicFoldersAdapter. A swipe refresh repeats that fetch after two
 * seconds, using onRefreshState to keep the circular progress dialog from appearing alongside the
 * swipe spinner.
 */
package com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.adapters.PublicFoldersAdapter;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.model.PublicFolder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicFoldersFragment extends ListFragment {

    private List<PublicFolder> shared_folder_list;
    /**
     * Separator between the fields of the request parameter string built in doInBackground.
     */
    private final String div = "~";
    /**
     * Static handle to the instance whose view was created most recently, set in onViewCreated.
     */
    public static PublicFoldersFragment instance;
    private CircularProgress circularProgress;

    private String whole_ticket = "";
    private String das_user_id = "";

    /**
     * True while a swipe refresh is pending; GetSharedRootFolders.onPreExecute checks it to skip
     * the circular progress dialog.
     */
    private boolean onRefreshState;

    /**
     * Inserts one header entry per distinct uppercase first letter, then sorts headers and folders
     * together with a Turkish collator so each header lands just before its folders. A header's
     * name is a one-letter prefix of its folders' names, and the collator orders a prefix first.
     * For "beta" and "Alpha" the result is A, Alpha, B, beta. The list is changed in place.
     */
    public void addSubHeaders(List<PublicFolder> item_list){

        //get start word uppercase
        Set<String> folders_starting_letters = new HashSet<String>();
        for(int i=0;i<item_list.size();i++){
            // An empty folder name has no first character, so it gets no header.
            if (item_list.get(i).getFolder_name() == null || item_list.get(i).getFolder_name().isEmpty()) continue;
            folders_starting_letters.add(String.valueOf(item_list.get(i).getFolder_name().charAt(0)).toUpperCase(java.util.Locale.ROOT));
        }

        for(String start_letter : folders_starting_letters){
            PublicFolder folder = new PublicFolder();
            folder.setFolder_name(start_letter);
            folder.setSubHeaderItem(true);

            // add to folder list
            item_list.add(0, folder);
        }

        // sort turkish
        if (item_list != null && item_list.size() > 0) {
            Collections.sort(item_list, new Comparator<PublicFolder>() {
                @Override
                public int compare(PublicFolder o1, PublicFolder o2) {
                    return (Collator.getInstance((new Locale("tr", "TR", "WIN"))).compare(o1.getFolder_name(), o2.getFolder_name()));
                }
            });
        }
    }

    /**
     * Builds one PublicFolder per element of the KlasorSema array, filling the ticket fields only
     * when the element has a clsTicket object. A JSONException, such as a missing required key,
     * ends parsing and returns the folders read before it, so a malformed response gives a shorter
     * or empty list instead of an error.
     */
    public List<PublicFolder> getPublicFolderList(String jsonDeger) {
        List<PublicFolder> shared_folder_list = new ArrayList<PublicFolder>();
        try {
            JSONObject jsonObject = new JSONObject(jsonDeger);

            JSONArray jsonArray = jsonObject.getJSONArray("KlasorSema");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject_res = jsonArray.getJSONObject(i);

                PublicFolder shared_folder_item = new PublicFolder();

                shared_folder_item.setServer_address(jsonObject_res.getString("HizmetAlinacakSunucuAdresi"));
                shared_folder_item.setId(jsonObject_res.getLong("ID"));
                shared_folder_item.setTop_folder_id(jsonObject_res.getLong("UstID"));
                // optString gives an empty string for a missing name, while the keys read with
                // getString or getLong are required.
                shared_folder_item.setFolder_name(jsonObject_res.optString("KlasorAdi"));
                shared_folder_item.setTop_folder_name(jsonObject_res.getString("UstKlasorAdi"));

                JSONObject j_obj_ticket = jsonObject_res.optJSONObject("clsTicket");
                if(j_obj_ticket != null) {
                    shared_folder_item.setUser_name(j_obj_ticket.getString("KullaniciAdi"));
                    shared_folder_item.setUser_id(j_obj_ticket.getLong("KullaniciId"));
                    shared_folder_item.setTicket(j_obj_ticket.getString("Ticket"));
                    shared_folder_item.setWhole_ticket_json(j_obj_ticket);
                }

                shared_folder_list.add(shared_folder_item);
            }

            return shared_folder_list;
        } catch (JSONException e) {

        }

        return shared_folder_list;
    }

    /**
     * Must run before any fetch, since doInBackground sends the ticket and user id read here.
     * Replacing the static stack means browsing into sub folders starts with an empty history each
     * time this root screen is created.
     */
    public void init(){
        whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
        das_user_id = Ticket.getInstance(getActivity()).getKullaniciId();

        // reset stack
        SubPublicFoldersFragment.folder_ids_stack = new Stack<Long>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        setHasOptionsMenu(true);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        CommonFeaturesController commonFeates = CommonFeaturesController.getCommonFeaturesInstance();
        commonFeates.HideTopMenuItems(menu);

        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.shared_folders_layout, container, false);

        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is disabled and a placeholder header is shown for the length of the
                // delay, so taps cannot reach items while data is reloading.
                getListView().setEnabled(false);
                onRefreshState = true;

                final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_listview_layout, getListView(), false);
                getListView().addHeaderView(header, null, false);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // If the fragment's view was destroyed or recreated during the delay, the
                        // refresh is dropped and only the flag is cleared.
                        if (getView() != v) {
                            onRefreshState = false;
                            return;
                        }
                        // The flag is still true here because execute runs onPreExecute
                        // synchronously on this thread, so the progress dialog stays hidden; it is
                        // cleared only afterwards.
                        new GetSharedRootFolders("",-1).execute();

                        getListView().removeHeaderView(header);
                        refresh_layout.setRefreshing(false);

                        onRefreshState = false;
                        getListView().setEnabled(true);
                    }
                }, 2000);
            }
        });

        return v;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Positions map straight into shared_folder_list because the adapter is built on that same
        // list; taps on header rows do nothing.
        PublicFolder sharedFolder = shared_folder_list.get(position);

        if(!sharedFolder.isSubHeaderItem()) {
            openPublicFoldersOfUserFragment(sharedFolder);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        instance = this;

        // The progress dialog must exist before the fetch starts, because onPreExecute shows it.
        circularProgress = new CircularProgress(getContext());

        // get root shared folders
        new GetSharedRootFolders("", -1).execute();

    }

    /**
     * Replaces the content frame with the selected user's folder screen and adds the transaction
     * to the back stack, so Back returns to this list.
     */
    public void openPublicFoldersOfUserFragment(PublicFolder folder){

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.content_frame, new PublicFoldersOfUserFragment(folder.getUser_name(), folder.getTop_folder_id(), String.valueOf(folder.getWhole_ticket_json()), folder.getUser_id()));
        ft.commit();

    }

    /*
    get root shared folders
     */
    public class GetSharedRootFolders extends AsyncTask<String, Void, String> {

        private long top_folder_id;
        private String sharer_name_param;

        private String  respomse_res;

        public GetSharedRootFolders(String sharer_name_param, long top_folder_id) {
            this.sharer_name_param = sharer_name_param;
            this.top_folder_id = top_folder_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(!onRefreshState)
                circularProgress.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Joins ticket, user id, sharer name, top folder id and two fixed values with "~";
            // with an empty name and id -1 this reads ticket~userId~~-1~1~10000.
            String parameterAl = whole_ticket + div + das_user_id + div + sharer_name_param  + div + top_folder_id + div + "1" + div
                    + "10000";

            // The response is kept in a field and the method returns an empty string, so
            // onPostExecute reads the field, not its argument.
            respomse_res = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru(), parameterAl);

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs on the main thread and replaces the old list with a fresh one, so
            // onListItemClick indexes the same list the new adapter shows.
            shared_folder_list = getPublicFolderList(respomse_res);

            // add sub headers(alphabetically)
            addSubHeaders(shared_folder_list);

            PublicFoldersAdapter publicFoldersAdapter = new PublicFoldersAdapter(getActivity(), shared_folder_list);

            setListAdapter(publicFoldersAdapter);
            publicFoldersAdapter.notifyDataSetChanged();

            // Dismissed after every fetch, including refreshes where onPreExecute did not show it.
            circularProgress.DismissCircularProgress();
        }
    }
}
