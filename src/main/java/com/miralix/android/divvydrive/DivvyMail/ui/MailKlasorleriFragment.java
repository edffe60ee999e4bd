/*
 * Shows the mail folders of one account as a tree-like list and opens a folder's mails when one is
 * tapped. When the view is created, the fragment starts a background request for the account's
 * folders, then `listeSirala` orders the result and `altKlasorSirala` places sub-folders under
 * their parents before the adapter is set. The account ID, the mail user and the user list come in
 * through static fields and are handed on, also through static fields, to `NewMailFragment` and
 * `MailFragment`. `onCreateView` must run before `onViewCreated` and the request, because it
 * creates the progress indicator and the list view they use.
 */
package com.miralix.android.divvydrive.DivvyMail.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.DivvyMail.adapter.MailKlasorleriAdapter;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKlasorBilgileri;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKullanicisi;
import com.miralix.android.divvydrive.DivvyMail.helpers.CustomItemClickListener;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class MailKlasorleriFragment extends Fragment{

    /**
     * Static, so the value is shared by every instance; it is passed on unchanged to
     * `NewMailFragment` and `MailFragment`.
     */
    public static clsMailKullanicisi clsMailKullanicisi;
    /**
     * Handed to `NewMailFragment` only when non-null, but always handed to `MailFragment`.
     */
    public static List<clsMailKullanicisi> mailKullanicisiList;
    /**
     * Replaced by the sorted server result in `onPostExecute`; the item click handler reads
     * positions from this list, so it must stay in the same order as the adapter's data.
     */
    private List<clsMailKlasorBilgileri> mailKlasorBilgileriList = new ArrayList<>();
    /**
     * Read by the folder request on a background thread, so it needs its value before the view is
     * created.
     */
    public static String hesapID;
    private CustomItemClickListener listener;
    private RecyclerView recycler_view;
    private MailKlasorleriAdapter adapter_items;
    private View root;
    private Sneaker sneaker;
    private CircularProgress cp;
    /**
     * Only ever set here; the back-navigation check in `onViewCreated` reads the flag on
     * `MailHesaplariFragment` instead.
     */
    public static boolean is_back_action = false;

    public static MailKlasorleriFragment instance;

    /**
     * Each construction sets a flag on `MailHesaplariFragment`, including the one made by
     * `getInstance`.
     */
    public MailKlasorleriFragment() {
        MailHesaplariFragment.prev_root = true;
    }

    /**
     * Creates one instance on the first call and returns that same object on every later call.
     */
    public static MailKlasorleriFragment getInstance() {
        if (instance == null)
            instance = new MailKlasorleriFragment();

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attach because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_mail_klasorler,container,false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();

        recycler_view = (RecyclerView) root.findViewById(R.id.list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Created here because `onViewCreated` and the loading task both call it, and it needs the
        // hosting activity.
        cp = new CircularProgress(getActivity());
        mLayoutManager.scrollToPosition(0);
        recycler_view.setLayoutManager(mLayoutManager);
        sneaker = new Sneaker(getActivity());

        // The activity's shared floating button gets this fragment's click handler, replacing
        // whatever handler it had before.
        MainActivity.fab.show();
        MainActivity.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.fab.hide();
                DialogFragment _dialog = new NewMailFragment();
                // When the list is null, `NewMailFragment` keeps whatever list it already had,
                // while the user object is always overwritten.
                if(mailKullanicisiList != null)
                    NewMailFragment.mailKullanicisiList =mailKullanicisiList;
                 NewMailFragment.clsMailKullanicisi =clsMailKullanicisi;
                 _dialog.show(getActivity().getSupportFragmentManager(), "");
            }
        });





        return root;
    }

    // Top-level folders are grouped by type in a fixed order; sub-folders are then placed under their parents
    private List<clsMailKlasorBilgileri> listeSirala(List<clsMailKlasorBilgileri> klasorListesi){
        // Top-level folders are first collected into buckets by their type code, and the buckets
        // are then appended in the order 4, 0, 3, 5, 2, 6, 7, 1, then everything else.
        List<clsMailKlasorBilgileri> tip4List = new ArrayList<>();
        List<clsMailKlasorBilgileri> tip0List = new ArrayList<>();
        List<clsMailKlasorBilgileri> tip3List = new ArrayList<>();
        List<clsMailKlasorBilgileri> tip5List = new ArrayList<>();
        List<clsMailKlasorBilgileri> tip2List = new ArrayList<>();
        List<clsMailKlasorBilgileri> tip6List = new ArrayList<>();
        List<clsMailKlasorBilgileri> tip7List = new ArrayList<>();
        List<clsMailKlasorBilgileri> tip1List = new ArrayList<>();
        List<clsMailKlasorBilgileri> digerList = new ArrayList<>();
        List<clsMailKlasorBilgileri> sirali = new ArrayList<>();
        List<clsMailKlasorBilgileri> altKlasorler = new ArrayList<>();

        for (int i = 0; i < klasorListesi.size();i++){
            // A folder counts as a sub-folder only when it has a parent name other than the text
            // "null" and its full name has no "[". For example, a folder with a parent whose name
            // contains "[" stays top-level and is sorted by its type.
            if (!klasorListesi.get(i).getUstKlasorTamAdi().equals("null") && klasorListesi.get(i).getUstKlasorTamAdi() != null && !klasorListesi.get(i).getKlasorTamAdi().contains("["))
                altKlasorler.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("4"))
                tip4List.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("0"))
                tip0List.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("3"))
                tip3List.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("5"))
                tip5List.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("2"))
                tip2List.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("6"))
                tip6List.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("7"))
                tip7List.add(klasorListesi.get(i));
            else if (klasorListesi.get(i).getMailOrtakDosyaTipi().equals("1"))
                tip1List.add(klasorListesi.get(i));
            else
                digerList.add(klasorListesi.get(i));
        }
        if (tip4List.size() > 0)
            sirali.addAll(tip4List);
        if (tip0List.size() > 0)
            sirali.addAll(tip0List);
        if (tip3List.size() > 0)
            sirali.addAll(tip3List);
        if (tip5List.size() > 0)
            sirali.addAll(tip5List);
        if (tip2List.size() > 0)
            sirali.addAll(tip2List);
        if (tip6List.size() > 0)
            sirali.addAll(tip6List);
        if (tip7List.size() > 0)
            sirali.addAll(tip7List);
        if (tip1List.size() > 0)
            sirali.addAll(tip1List);
        if (digerList.size() > 0)
            sirali.addAll(digerList);

        // Sub-folders are placed only after the top-level order is fixed, because they are
        // inserted relative to their parents' positions.
        if (altKlasorler.size() > 0)
            return sirali = altKlasorSirala(altKlasorler,sirali);
        else
            return sirali;
    }

    // Inserts each sub-folder right after its parent, one tree level deeper
    private List<clsMailKlasorBilgileri> altKlasorSirala (List<clsMailKlasorBilgileri> altKlasorler,List<clsMailKlasorBilgileri> siraliListe){
        // The guard is on the fragment's list, which is the same list `onPostExecute` passes to
        // `listeSirala`.
        if (mailKlasorBilgileriList.size()>0){
            for (int i = 0; i <altKlasorler.size();i++){
                // The size is read again on every pass, so entries inserted by this loop are also
                // checked as parents. A sub-folder is inserted under every match of its parent's
                // name. It is lost when its parent is absent; once one is placed, the pending ones
                // are checked again from the start.
                boolean eklendi = false;
                for (int j = 0; j < siraliListe.size();j++){
                    if (altKlasorler.get(i).getUstKlasorTamAdi().equals(siraliListe.get(j).getKlasorTamAdi())){
                        int treeLevel = siraliListe.get(j).treeLevel;
                        clsMailKlasorBilgileri temp = altKlasorler.get(i);
                        temp.setTreeLevel(treeLevel + 1);
                        // Inserting at j + 1 puts the newest sibling directly after the parent, so
                        // siblings end up in reverse input order. For example, with A and B as
                        // top-level folders and sub-folders x then y under A, the result is A, y,
                        // x, B.
                        siraliListe.add(j + 1,temp);
                        eklendi = true;
                    }
                }
                if (eklendi){
                    altKlasorler.remove(i);
                    // Set to -1 because the loop increment brings it back to 0, restarting the
                    // scan over the shorter pending list.
                    i = -1;
                }
            }
        }
        return siraliListe;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dismissed before a new load starts.
        cp.DismissCircularProgress();

        // The fragment is pushed onto the shared navigation stack only on forward navigation and
        // only if it is not already there, so returning to it does not add a duplicate.
        if (!MailHesaplariFragment.is_back_action)
        {
            if (!MailHesaplariFragment.mail_frag.contains(this))
                MailHesaplariFragment.mail_frag.push(this);
        }
        // The folders are requested again each time the view is created, including after returning
        // from another screen.
        new MailKlasorBilgileriGetir().execute();
    }

    /**
     * Runs the network request on a background thread; the pre- and post-steps touch the view on
     * the main thread.
     */
    public class MailKlasorBilgileriGetir extends AsyncTask<String ,Void,List<clsMailKlasorBilgileri>> {

        /**
         * Sent in the request as the text "false".
         */
        boolean mailSayilariDahil = false;
        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected List<clsMailKlasorBilgileri> doInBackground(String... params) {
            String _xmlUrl = ServiceUrls.getInstance().getMailKlasorBilgileriGetir();
            String ticket = Ticket.getInstance(getActivity()).getWholeTicket();
            // The request body joins the ticket, account ID, flag and language code with "~".
            String xml = ticket + "~" + hesapID + "~" + mailSayilariDahil + "~" + DillerEnum.TR;
            String _result = WebRequest.getInstance().makeWebServiceCall(_xmlUrl, xml);
            List<clsMailKlasorBilgileri> klasorList = new ArrayList<>();
            klasorList = ConvertTypes.getInstance().ParseJsonMailKlasorBilgileri(_result);
            return klasorList;
        }

        @Override
        protected void onPostExecute(List<clsMailKlasorBilgileri> klasorList) {

            cp.DismissCircularProgress();
            mailKlasorBilgileriList = klasorList;
            // The order is sorted before the adapter is built, so adapter positions and list
            // indexes agree.
            mailKlasorBilgileriList = listeSirala(mailKlasorBilgileriList);
            adapter_items = new MailKlasorleriAdapter(mailKlasorBilgileriList, new CustomItemClickListener() {
                @Override
                public void onItemClick(View v, final int position) {

                    // Marks the next navigation as forward, so the opened screen's `onViewCreated`
                    // logic treats it as new.
                    MailHesaplariFragment.is_back_action = false;
                    MailFragment.klasorTamAdi = mailKlasorBilgileriList.get(position).getKlasorTamAdi();
                    MailFragment.mailHesapID = hesapID;
                    // An empty search text makes `MailFragment` start without a filter.
                    MailFragment.aramaMetni = "";
                    MailFragment.clsMailKullanicisiList = mailKullanicisiList;
                    MailFragment.clsMailKullanicisi = clsMailKullanicisi;
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    MailFragment mailFragment = new MailFragment();
                    // Replaced without `addToBackStack`, so this transaction is not recorded in
                    // the fragment manager's back stack.
                    transaction.replace(R.id.content_frame, mailFragment);
                    transaction.commit();

                }

                @Override
                public void onItemMenuClick(View v) {

                }
            });

            // Valid because the list's size does not depend on the adapter content.
            recycler_view.setHasFixedSize(true);
            recycler_view.setAdapter(adapter_items);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            super.onPostExecute(klasorList);
        }
    }

}
