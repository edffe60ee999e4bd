/*
 * Lists the user's mail accounts in a RecyclerView, fetched from the server each time the view is
 * created. Tapping a row writes that account into static fields of MailKlasorleriFragment and then
 * replaces the content frame with it. A row's popup menu can delete the account, which asks for
 * confirmation and calls the server, or mark it as the default in the shared MailServiceModel
 * list. The floating action button opens MailHesabiEkleFragment as a dialog. Navigation state
 * lives in static fields (mail_frag, is_back_action, prev_root), so every instance and other
 * screens share it.
 */
package com.miralix.android.divvydrive.DivvyMail.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.DivvyMail.adapter.MailHesaplariAdapter;
import com.miralix.android.divvydrive.DivvyMail.cls.MailServiceModel;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKullanicisi;
import com.miralix.android.divvydrive.DivvyMail.helpers.CustomItemClickListener;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class MailHesaplariFragment extends Fragment
{
    /**
     * Set only by getInstance. Screens built with new, as in the add dialog, do not update it.
     */
    public static MailHesaplariFragment instance;
    /**
     * A fragment stack shared across instances. Each constructor replaces it with an empty stack,
     * and onResume pushes the resumed fragment.
     */
    public static Stack<Fragment> mail_frag;
    public static boolean is_back_action, prev_root;
    private FragmentTransaction transaction;
    private CircularProgress cp;
    private List<clsMailKullanicisi> mailList = new ArrayList<>();
    private MailHesaplariAdapter adapter_items;
    private RecyclerView recycler_view;
    private CustomItemClickListener listener;
    private PopupMenu popup;
    private int position;
    private Sneaker sneaker;
    public MailHesaplariFragment() {
        // Constructing any instance resets the shared navigation state, so a new list screen
        // always starts with an empty stack and prev_root set to false.
        prev_root = false;
        // The old stack is emptied before it is replaced, so any other code still holding a
        // reference to it sees it empty.
        if (mail_frag != null && mail_frag.size() > 0) {
            mail_frag.removeAllElements(); // clear
            mail_frag = null;
        }
        mail_frag = new Stack<>();
    }
    /**
     * Each call appends a new entry to the shared servisList, so earlier entries keep their
     * fields.
     */
    public static void MailSunucuEkle(String kullaniciAdi, String eposta)
    {
        // A new model is built for each call, so adding the same address twice creates two
        // separate entries.
        MailServiceModel mailServiceModel = new MailServiceModel();
        mailServiceModel.setKullanıcıAdi(kullaniciAdi);
        mailServiceModel.setePostaAdresi(eposta);
        MailServiceModel.getInstance().servisList.add(mailServiceModel);
    }
    public static MailHesaplariFragment getInstance()
    {
        if(instance==null)
        {
            instance=new MailHesaplariFragment();
        }
        return instance;
    }
    /**
     * Shows a confirmation dialog first. The server deletion task runs only from the positive
     * button, and cancelling just closes the dialog.
     */
    public void MailHesabiSil(final String mailHesaplariID)
    {
        Functions.getInstance(getActivity()).alertDialog(
                "Hesap Sil",
                "Mail hesabınız listeden kaldırılacak, onaylıyor musunuz ?",
                getString(R.string.alert_ok),
                getString(R.string.move_page_cancel),
                new Functions.AlertDialogListener() {
                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                        // A fresh task is created on each confirmation because an AsyncTask can be
                        // executed only once.
                        new MailHesabiSil(mailHesaplariID).execute();
                    }
                });    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        View rootView = inflater.inflate(R.layout.fragment_mail_sunuculari, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        recycler_view = (RecyclerView) rootView.findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).scrollToPosition(0);
        cp = new CircularProgress(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        sneaker = new Sneaker(getActivity());
        // The click listener is set here and again in onResume, so the button opens the add dialog
        // whether the view was just created or the screen came back from the background.
        MainActivity.fab.show();
        MainActivity.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the dialog opens. MailHesabiEkleFragment shows it
                // again when it is dismissed.
                MainActivity.fab.hide();
                MailHesabiEkleFragment dialogFragment = new MailHesabiEkleFragment();
                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
            }
        });
        // The list is loaded on every view creation, including each return to this screen, so it
        // reflects the server's current data.
        new MailHesaplariGetirTask().execute();
        SharedPreferences preferences = getActivity().getSharedPreferences("sneakerGosterildiMiPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored flag defaults to false, so the hint shows on the first visit only. The flag
        // is saved as true before the hint is displayed, which keeps it from showing again even if
        // the display fails.
        boolean sneakerGosterildimi = preferences.getBoolean("sneakerGosterildiMi", false);
        Boolean sneakerDeger = Boolean.valueOf(sneakerGosterildimi);
        if(sneakerDeger==false)
        {
            editor.putBoolean("sneakerGosterildiMi", true);
            editor.apply();
            sneaker.info("Eklemiş olduğunuz mail hesaplarını aşağıdaki listeden görebilir, varsayılan mail sunucunuzu seçebilir ve '+' butonu aracılığı ile yeni bir mail hesabı ekleyebilirsiniz.");
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is pushed only when it is not a back navigation and is not already on the
        // stack, so repeated resumes of one instance never stack it twice.
        if (!is_back_action && !mail_frag.contains(this)) {
            mail_frag.push(this);
        }
        MainActivity.fab.show();
        MainActivity.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.fab.hide();
                MailHesabiEkleFragment dialogFragment = new MailHesabiEkleFragment();
                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
            }
        });
    }
    /**
     * Marks one entry of the shared service list as the default. It first clears every default
     * flag, then sets the flag on entries whose id matches the id read for the given position, so
     * at most the matching entries stay marked.
     */
    public void varsayilanYap(int position)
    {
        // The id is read from the singleton itself, using the list position passed in from the
        // popup menu.
        int model_id = MailServiceModel.getInstance().getId(position);

        for(int i = 0; i< MailServiceModel.getInstance().servisList.size(); i++)
        {
            if(MailServiceModel.getInstance().servisList.get(i).getVarsayilanMi()==true) {
                MailServiceModel.getInstance().servisList.get(i).setVarsayilanMi(false);
            }
        }


            for (int index=0; index<MailServiceModel.getInstance().servisList.size(); index++) {
                int id = MailServiceModel.getInstance().servisList.get(index).getId(index);
                if(id==model_id)
                {
                    MailServiceModel.getInstance().servisList.get(index).setVarsayilanMi(true);
                    // The adapter is told of the change and then set again on the RecyclerView,
                    // which forces the visible rows to rebind.
                    adapter_items.notifyDataSetChanged();
                    recycler_view.setAdapter(adapter_items);
                }
            }
    }

    /**
     * Loads the account list. The progress indicator is shown before the request starts and
     * dismissed when the result arrives on the UI thread.
     */
    public class MailHesaplariGetirTask extends AsyncTask<String, Void, List<clsMailKullanicisi>> {

        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected List<clsMailKullanicisi> doInBackground(String... params) {
            // The request body joins the session ticket, the user id and the Turkish language code
            // with "~" separators.
            String request_data = Ticket.getInstance(getActivity()).getWholeTicket()+"~"+Ticket.getInstance(getActivity()).getKullaniciId()+"~"+ DillerEnum.TR;
            String responseString = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailHesaplariGetir(), request_data);
            List<clsMailKullanicisi>list = new ArrayList<>();
            Gson gson = new Gson();
            // The reply is parsed as a JSON array of accounts using a TypeToken, which keeps the
            // generic element type for Gson. The parsed list replaces the empty list created
            // above.
            list = gson.fromJson(responseString, new TypeToken<List<clsMailKullanicisi>>() {
            }.getType());
            return list;
        }

        @Override
        protected void onPostExecute(List<clsMailKullanicisi> list)
        {
            cp.DismissCircularProgress();
            super.onPostExecute(list);
            // A new adapter is created on every load, so rows, click handlers and positions always
            // refer to the newest mailList.
            mailList = list;
            adapter_items = new MailHesaplariAdapter(mailList, new CustomItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The target fragment reads its account from these static fields, so they must
                    // be set before the transaction that creates it.
                    MailHesaplariFragment.is_back_action=false;
                    MailKlasorleriFragment.mailKullanicisiList = mailList;
                    MailKlasorleriFragment.clsMailKullanicisi = mailList.get(position);
                    MailKlasorleriFragment.hesapID = mailList.get(position).getID();
                    FragmentTransaction transaction=getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, new MailKlasorleriFragment());
                    transaction.commit();
                }

                @Override
                public void onItemMenuClick(View v)
                {
                    // The listener is attached after show(), which still works because clicks
                    // arrive only after the menu is displayed. The chosen row's position is kept
                    // in the fragment's position field, which the delete and default items use.
                    position = recycler_view.getChildAdapterPosition(recycler_view.findContainingItemView(v));
                    // A new popup is built for each menu tap and stored in the field, replacing
                    // any earlier popup.
                    popup = new PopupMenu(v.getContext(), v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.mail_hesap_secenekler, popup.getMenu());
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            // sil has no break, so it runs on into duzenle's break and returns
                            // false, as varsayilan_yap does; any unlisted item returns true.
                            switch (item.getItemId())
                            {
                                case R.id.sil:
                                    MailHesabiSil(mailList.get(position).getID());
                                case R.id.duzenle:
                                    break;
                                case R.id.varsayilan_yap:
                                    varsayilanYap(position);
                                    break;
                                default:
                                    return true;
                            }

                            return false;
                        }
                    });
                }
            });
            recycler_view.setHasFixedSize(true);
            recycler_view.setAdapter(adapter_items);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
        }
    }
    /**
     * Deletes one account on the server by its ID, then reloads the list if the server reports
     * success.
     */
    public class MailHesabiSil extends AsyncTask<String, Void, String> {

        private String mailHesaplariID;
        public MailHesabiSil(String mailHesaplariID)
        {
            this.mailHesaplariID = mailHesaplariID;
        }

        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request body joins the session ticket, the account ID and the Turkish language
            // code with "~" separators.
            String request_data = Ticket.getInstance(getActivity()).getWholeTicket()+"~"+mailHesaplariID+"~"+ DillerEnum.TR;
            String responseString = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailHesabiSil(), request_data);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            cp.DismissCircularProgress();
            // A screen left before the reply has nothing to refresh; it loads the list again when
            // it opens.
            if (!isAdded())
                return;
            // Starts as false, so a reply that is not JSON or has no boolean "Sonuc" key takes the
            // error path.
            boolean deger = false;
            try {
                JSONObject jsonObject = new JSONObject(result);
                deger = jsonObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (deger) {
                // The reload runs in the background, so refreshAdapter below still receives the
                // list from before the deletion. The new list appears when the fetch task sets a
                // new adapter.
                new MailHesaplariGetirTask().execute();
                adapter_items.refreshAdapter(mailList);
                sneaker.success(getString(R.string.success));
            } else {
                sneaker.error(getString(R.string.error));
            }
            super.onPostExecute(result);
        }
    }
}
