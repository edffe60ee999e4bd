/*
 * Shows the folders another user has shared as one list grouped under letter headers, and opens a
 * chosen folder in a sub folder screen. When the view is created, GetSharedRootFolders sends the
 * session ticket and the owner details to the listing service. Back on the main thread,
 * getPublicFolderList turns the reply into PublicFolder items, running GetParentFolderPerm for
 * each folder and waiting for its name and rights. addSubHeaders then adds header items and sorts
 * the list, which feeds the adapter and stays in shared_folder_list for clicks. A swipe refresh
 * repeats the load after a delay.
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
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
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
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicFoldersOfUserFragment extends ListFragment {

    /**
     * Set by the constructor; this ticket and user id go to the permission lookups and the sub
     * folder screen, while whole_ticket and das_user_id below come from Ticket in init and go only
     * to the listing request.
     */
    private String curr_user_name = "";
    private long  curr_top_folder_id;
    private String curr_whole_ticket = "";
    private long curr_das_user_id;

    private String whole_ticket = "";
    private String das_user_id = "";

    private final String div = "~";

    /**
     * True while a swipe refresh runs, so the reload skips its own progress spinner.
     */
    private boolean onRefreshState;

    /**
     * The same list the adapter shows, header items included, so a clicked position indexes it
     * directly.
     */
    private List<PublicFolder> shared_folder_list;
    private CircularProgress circularProgress;
    /**
     * Overwritten by each GetParentFolderPerm constructor, so after a load it holds the server
     * address of the last folder looked up, and that value is what the sub folder screen receives.
     */
    private String base_server_address = "";


    // Used when Android recreates the screen; the main screen then opens the files root in its
    // place.
    public PublicFoldersOfUserFragment() {
    }

    public PublicFoldersOfUserFragment(String curr_user_name, long tur_top_folder_id,String curr_whole_ticket,long curr_das_user_id) {

        this.curr_user_name = curr_user_name;
        this.curr_top_folder_id = tur_top_folder_id;
        this.curr_whole_ticket = curr_whole_ticket;
        this.curr_das_user_id = curr_das_user_id;

    }

    /**
     * Adds one header item for each distinct upper-cased first letter, then sorts headers and
     * folders together. For example, "beta" and "Alpha" give headers "B" and "A", and the sorted
     * list is A, Alpha, B, beta, because a prefix sorts before the longer name.
     */
    public void addSubHeaders(List<PublicFolder> das_list){
        Set<String> headerElements = new HashSet<String>();

        for( int i = 0; i<das_list.size();i++ )
        {
            // An empty folder name has no first character, so it gets no header.
            if (das_list.get(i).getFolder_name() == null || das_list.get(i).getFolder_name().isEmpty()) continue;
            // Upper-casing uses Locale.ROOT, so a lowercase i gives the header I.
            headerElements.add( String.valueOf(das_list.get(i).getFolder_name().charAt(0)).toUpperCase(Locale.ROOT));
        }

        for (String s: headerElements) {
            PublicFolder shared_list_item = new PublicFolder();
            shared_list_item.setFolder_name(s);
            shared_list_item.setSubHeaderItem(true);
            // Insertion order does not matter because the whole list is sorted right after.
            das_list.add(0,shared_list_item);
        }
        if( das_list != null && das_list.size() > 0 ) {
            // sorting according to name
            Comparator<PublicFolder> cmp = new Comparator<PublicFolder>() {
                // The Turkish collator places letters such as Ç after C, so headers land at the
                // right spot in the Turkish alphabet.
                Collator tr_collator = Collator.getInstance(new Locale("tr","TR","WIN"));
                @Override
                public int compare(PublicFolder das_obj, PublicFolder das_obj2) {
                    return tr_collator.compare(das_obj.getFolder_name(), das_obj2.getFolder_name());
                }
            };

            Collections.sort( das_list, cmp);
        }
    }

    public class GetSharedRootFolders extends AsyncTask<String,Void,String> {

        private String respomse_res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs inside execute() on the main thread, so during a refresh the flag
            // is still true here even though the refresh runnable clears it right after calling
            // execute.
            if( !onRefreshState )
                circularProgress.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request body joins its fields with "~" in this fixed order and ends with the
            // literal values "1" and "10000".
            String report_content = whole_ticket+div+das_user_id+div+curr_user_name+div+curr_top_folder_id+div+"1"+div+"10000";
            WebRequest webreq = WebRequest.getInstance();
            respomse_res = webreq.makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru(), report_content );
            // The reply is passed through the respomse_res field; the returned value is unused.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A screen left before the reply shows nothing.
            if (!isAdded()) {
                circularProgress.DismissCircularProgress();
                return;
            }
            // Runs on the main thread and blocks until every per-folder permission lookup has
            // finished.
            shared_folder_list = getPublicFolderList(respomse_res);
            addSubHeaders(shared_folder_list);
            BaseAdapter adapter = new PublicFoldersAdapter(getActivity(), shared_folder_list);
            setListAdapter(adapter);
            adapter.notifyDataSetChanged();
            circularProgress.DismissCircularProgress();
        }
    }

    public class GetParentFolderPerm extends AsyncTask<String,Void,JSONObject> {

        private String response;
        private String server_address;
        private long current_folder_id;
        private String current_whole_ticket;
        private long current_das_user_id;


        /**
         * Runs on the calling thread and needs the fragment attached, because getString reads its
         * resources to build the service address.
         */
        public GetParentFolderPerm(long current_folder_id,String current_whole_ticket,long current_das_user_id, String base_server_address)
        {
            this.current_folder_id = current_folder_id;
            this.current_whole_ticket = current_whole_ticket;
            this.current_das_user_id = current_das_user_id;
            PublicFoldersOfUserFragment.this.base_server_address = base_server_address;
            server_address = getString(R.string.protocol) + PublicFoldersOfUserFragment.this.base_server_address+"/DasMobileServices/Service.svc/TekKlasorSemasiniYetkilereGoreGetir";
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // The body is ticket, user id and folder id, joined by "~".
            String whole_ticket_with_folder_id = current_whole_ticket +div+current_das_user_id+div+current_folder_id;
            WebRequest web_req = WebRequest.getInstance();
            response = web_req.makeWebServiceCall(server_address, whole_ticket_with_folder_id);
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                JSONObject json_obj = new JSONObject(response);
                // An ID of zero or less, or a reply that fails to parse, yields null, and the
                // caller then drops that folder.
                if(json_obj.getInt("ID") > 0)
                {
                    JSONObject yetki_json_obj = json_obj.getJSONObject("KlasorYetkileri");
                    obj.put("KlasorAdi",json_obj.getString("KlasorAdi"));
                    obj.put("DosyaGonderme",yetki_json_obj.getBoolean("DosyaGonderme"));
                    obj.put("DosyaOkuma",yetki_json_obj.getBoolean("DosyaOkuma"));

                }else    obj = null; return obj;

            } catch (JSONException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
        }
    }


    /**
     * Builds one PublicFolder for each KlasorSema entry whose permission lookup succeeded. It
     * takes ids and parent data from the listing reply, but the name and rights from the
     * permission reply.
     */
    public List<PublicFolder> getPublicFolderList(String response){

        List<PublicFolder> shared_folder_list = new ArrayList<>();

        try{
            JSONObject master_jsonobj = new JSONObject(response);
            JSONArray das_json_list = master_jsonobj.getJSONArray("KlasorSema");

            for (int i = 0; i <das_json_list.length() ; i++) {
                JSONObject json_obj = das_json_list.getJSONObject(i);

                GetParentFolderPerm gpfp = new GetParentFolderPerm(json_obj.getLong("ID"), curr_whole_ticket, curr_das_user_id, json_obj.getString("HizmetAlinacakSunucuAdresi"));
                // Each lookup is awaited before the next starts, so n folders mean n requests one
                // after another.
                JSONObject perm_json_obj = gpfp.execute().get();
                if( perm_json_obj != null ){
                    PublicFolder shared_obj = new PublicFolder();
                    shared_obj.setServer_address(json_obj.getString("HizmetAlinacakSunucuAdresi"));
                    shared_obj.setId(json_obj.getLong("ID"));
                    shared_obj.setTop_folder_id(json_obj.getLong("UstID"));
                    shared_obj.setTop_folder_name(json_obj.getString("UstKlasorAdi"));
                    shared_obj.setFolder_name(perm_json_obj.getString("KlasorAdi"));
                    shared_obj.setDosyaGonderme(perm_json_obj.getBoolean("DosyaGonderme"));
                    shared_obj.setDosyaOkuma(perm_json_obj.getBoolean("DosyaOkuma"));
                    shared_folder_list.add(shared_obj);
                }
            }
        }catch (JSONException | InterruptedException | ExecutionException json_exec){

        }

        return shared_folder_list;
    }


    public void init()
    {
        // This must run before any GetSharedRootFolders; onCreate guarantees that because
        // onViewCreated comes later.
        whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
        das_user_id = Ticket.getInstance(getActivity()).getKullaniciId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared top items are hidden first, then the default action bar menu is inflated into
        // the same menu.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_root = inflater.inflate(R.layout.shared_folders_layout,container,false);
        SwipeRefreshLayout refresh_layout = view_root.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled so a click cannot land while the temporary header view
                // shifts the positions away from shared_folder_list.
                getListView().setEnabled(false);
                onRefreshState = true;
                // A non-selectable header is shown at the top of the list while the refresh waits.
                final ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_listview_layout, getListView(), false);
                getListView().addHeaderView(header, null, false);

                new Handler().postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        // If the view was replaced or destroyed during the 2000 ms wait, the task
                        // stops without touching the old list and only clears the flag.
                        if (getView() != view_root) {
                            onRefreshState = false;
                            return;
                        }
                        // The header is removed after starting the reload, so the reload fills the
                        // list without it.
                        new GetSharedRootFolders().execute();
                        getListView().removeHeaderView(header);
                        refresh_layout.setRefreshing(false);
                        onRefreshState = false;
                        getListView().setEnabled(true);
                    }
                }), 2000);
            }
        });
        return view_root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The position maps straight into shared_folder_list because the adapter was built from
        // that list.
        PublicFolder item = shared_folder_list.get(position);

        // Header rows are ignored; only real folders open.
        if( !item.isSubHeaderItem() )
            openSharedSubFolderFragment(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress dialog must exist before the first task starts, since onPreExecute shows
        // it.
        circularProgress = new CircularProgress( getContext() );
        new GetSharedRootFolders().execute();
    }

    public void openSharedSubFolderFragment(PublicFolder das_list_item) {
        FragmentTransaction transaction_open_shared_sub_folder = getActivity().getSupportFragmentManager().beginTransaction();
        transaction_open_shared_sub_folder.addToBackStack(null);
        // The sub screen gets the constructor's ticket and user id plus the current
        // base_server_address, and the back stack entry returns the user to this list.
        transaction_open_shared_sub_folder.replace(R.id.content_frame, new SubPublicFoldersFragment(curr_whole_ticket,curr_das_user_id, das_list_item, base_server_address ));
        transaction_open_shared_sub_folder.commit();
    }

}
