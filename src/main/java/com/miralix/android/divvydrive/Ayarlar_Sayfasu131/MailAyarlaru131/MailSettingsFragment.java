/*
 * Edits one mail account on three swipeable pages (common, incoming and outgoing settings) and
 * saves or deletes it through web service calls. A TabHost whose tabs hold empty placeholder views
 * mirrors the ViewPager: onTabChanged moves the pager, onPageSelected moves the tabs, and the
 * selected tab is painted the highlight colour. The page fragments keep their input in public
 * static fields, which the save task joins with '~' into one request string. A successful save, or
 * any delete, pops this screen and the account list off the shared SettingsFragment stack and
 * shows the list again. setAccount_model and setIsUpdate must be called before the view is
 * created, because onCreateView and onViewCreated read them.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class MailSettingsFragment extends Fragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Created lazily by getInstance and then reused, so the account model and update flag set on
     * it stay until the setters are called again.
     */
    private static MailSettingsFragment mail_settings_fragment;
    /**
     * Both values are filled in onViewCreated from Ticket; a user id of "-1" makes both tasks send
     * an empty parameter string.
     */
    private String whole_ticket = "";
    private String user_id;

    private ViewPager viewPager;

    private TabHost tabHost;

    private int mailHesaplariId = 0;
    /**
     * The account being edited, or null for a new one; the same object is handed to each of the
     * three pages.
     */
    private MailAccountModel account_model;
    /**
     * True when editing an existing account: it picks the update URL, puts the account id into the
     * save request and shows the delete button.
     */
    private boolean is_update;

    public static MailSettingsFragment getInstance() {
        if (mail_settings_fragment == null) {
            mail_settings_fragment = new MailSettingsFragment();
        }
        return mail_settings_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.mail_settings_layout, null);

        // The list order fixes the page indexes (0 common, 1 incoming, 2 outgoing), which must
        // match the tab order and the indexes tested in onTabChanged.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new CommonFragment(account_model));
        fragments.add(new ReceivedMailSettingsFragment(account_model));
        fragments.add(new SentMailSettingsFragment(account_model));

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabHost = (TabHost) view.findViewById(R.id.tabHost);

        MailSettingsPagerAdapter adapter = new MailSettingsPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);

        tabHost.setup();

        String[] tab_labels = {getString(R.string.mail_common), getString(R.string.mail_received_settings), getString(R.string.mail_sent_settings)};
        // One tab per page; the bound of 3 matches the three fragments added above.
        for (int i = 0; i < 3; i++) {
            TabHost.TabSpec tab = tabHost.newTabSpec(tab_labels[i]);
            tab.setIndicator(tab_labels[i]);
            // The tab's own content is an empty view, since the page body is shown by the
            // ViewPager.
            tab.setContent(new FFContent(getActivity().getApplicationContext()));
            tabHost.addTab(tab);
        }
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setTextSize(12);
        }
        tabHost.setOnTabChangedListener(this);
        // Only tab 0 is highlighted at start, because setCurrentTab(0) follows; later highlighting
        // is done in onPageSelected.
        for (int i = 0; i < 1; i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#078776"));
        }
        tabHost.setCurrentTab(0);

        // Keeps one page on each side of the current page alive, so while on page 0 the outgoing
        // page's view may not exist yet.
        viewPager.setOffscreenPageLimit(1);
        return view;
    }

    @Override
    public void onPageSelected(int i) {
        // setCurrentTab also triggers onTabChanged, which asks the pager for the page it is
        // already on.
        tabHost.setCurrentTab(i);
        // All three tabs are reset to the base colour first, so only the current tab ends up
        // highlighted.
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#283242"));
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#283242"));
        tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#283242"));


        tabHost.getCurrentTabView().setBackgroundColor(Color.parseColor("#078776"));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen starts again on the common page.
        tabHost.setCurrentTab(0);
    }

    public void onTabChanged(String id) {

        int selected_tab = tabHost.getCurrentTab();
        viewPager.setCurrentItem(selected_tab);

        // The port defaults are only filled when the target page's port field exists, which it
        // does only after that page's view has been created; entering a tab refreshes an empty or
        // default port (the account type may have changed) and keeps a typed one.
        if (ReceivedMailSettingsFragment.receivedMailPort_et != null && tabHost.getCurrentTab() == 1) {
            // Example: an incoming port of "995" left from POP3 over SSL, with the account now
            // IMAP and SSL on, becomes "993"; a typed "2525" is kept.
            if (bosVeyaVarsayilanPort(ReceivedMailSettingsFragment.receivedMailPort_et, "993", "143", "995", "110"))
                ReceivedMailSettingsFragment.setDefaultReceivedServerPort();
        } else if (SentMailSettingsFragment.sentMailPort_et != null && tabHost.getCurrentTab() == 2) {
            if (bosVeyaVarsayilanPort(SentMailSettingsFragment.sentMailPort_et, "465", "587"))
                SentMailSettingsFragment.setDefaultSentServerPort();
        }
    }

    /**
     * True when the field is empty or its whole text equals one of the listed defaults; "143"
     * matches, "0143" does not.
     */
    private static boolean bosVeyaVarsayilanPort(EditText port, String... varsayilanlar) {
        return port.length() == 0 || Arrays.asList(varsayilanlar).contains(port.getText().toString());
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //if this page was not come in from back action then we should add it to setting fragment array;
        if (SettingsFragment.is_back_action == false && SettingsFragment.setting_frags.contains(this) == false) {
             // The contains check stops the reused instance from being pushed twice.
             SettingsFragment.setting_frags.push(this);
        }


        final Button save = (Button) view.findViewById(R.id.mailSettingsSave);

        save.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                String response_result = "";

                // A fresh task is made on each click because an AsyncTask can be executed only
                // once; the button stays disabled from onPreExecute until the reply arrives, so a
                // second save cannot start meanwhile.
                SaveMailServiceTask task = new SaveMailServiceTask(save);
                // The request runs in the background; onPostExecute enables the button again
                // and handles the reply.
                task.execute();

                Log.i("","");
            }
        });

        final Button delete = (Button) view.findViewById(R.id.mailAccountDelete);

        delete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                // Both buttons share dialogClickListener, which acts only on the positive one.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Mail hesabı silinsin mi?").setPositiveButton("Evet", dialogClickListener)
                        .setNegativeButton("Hayır", dialogClickListener).show();
            }
        });

        // The tasks read these values only when a button is clicked, so they are in place before
        // any request is built.
        whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
        user_id = Ticket.getInstance(getActivity()).getKullaniciId();

        // Delete is offered only in update mode, since a new account has no id to delete.
        if(is_update == true){
            delete.setVisibility(android.view.View.VISIBLE); //show delete button.
        } else {
            delete.setVisibility(android.view.View.GONE); //hide delete button.
        }
    }


    /**
     * On Yes, shows a progress spinner, runs the delete task and waits for its result with get()
     * before dismissing the spinner.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            //Yes button clicked
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {

                    CircularProgress progress = new CircularProgress(getContext());
                    progress.ShowCircularProgress();

                    DeleteMailServiceTask delete_mail = new DeleteMailServiceTask();
                    String response_result = delete_mail.execute().get();

                    progress.DismissCircularProgress();

                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                }
            }
        }
    };

    /**
     * Sends the ticket and the account id, joined by '~', to the delete URL, then reports deletion
     * and goes back.
     */
    public class DeleteMailServiceTask extends AsyncTask<String, Void, String> {

        private String params = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (user_id.equals("-1") == false) {
                // account_model is non-null here only because delete is reachable just in update
                // mode.
                params = whole_ticket + "~" + account_model.getId();
            }

            Log.i("","");
        }


        @Override
        protected String doInBackground(String... strings) {

            WebRequest web_request = WebRequest.getInstance();
            String url = ServiceUrls.getInstance().getMailHesabiSil();
            String result_string = web_request.makeWebServiceCall(url, params);

            return result_string;
        }

        @Override
        protected void onPostExecute(String response_result) {
            super.onPostExecute(response_result);

            // The toast and the return to the list happen whatever text the service replied.
            Toast.makeText(getActivity(), "Hesap Silindi!", Toast.LENGTH_LONG).show();

            openPreviousFragment();
        }
    }


    /**
     * Builds the save or update request from the pages' static fields, sends it off the main
     * thread and leaves the screen only on a true result.
     */
    public class SaveMailServiceTask extends AsyncTask<String, Void, String> {

        private String params = "";
        private String response_result = "";

        private Button save;

        public SaveMailServiceTask(Button button) {
            save = button;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            save.setEnabled(false);

            if (user_id.equals("-1") == false) {

                // A new account sends 14 fields in this order: ticket, user id, common email,
                // incoming user, password, host, port and SSL, account type value, then outgoing
                // user, password, host, port and SSL. Numbers and booleans are concatenated as
                // text, for example "993" and "true".
                if(is_update==false) {
                    params = whole_ticket + "~" +
                            user_id + "~" +
                            CommonFragment.email + "~" +
                            ReceivedMailSettingsFragment.email + "~" +
                            ReceivedMailSettingsFragment.sfrpw + "~" +
                            ReceivedMailSettingsFragment.receivedServerAddress + "~" +
                            ReceivedMailSettingsFragment.receivedServerPort + "~" +
                            ReceivedMailSettingsFragment.ssl + "~" +
                            CommonFragment.accountTypeEnumVal + "~" +
                            SentMailSettingsFragment.email + "~" +
                            SentMailSettingsFragment.sfrpw + "~" +
                            SentMailSettingsFragment.sentServerAddress + "~" +
                            SentMailSettingsFragment.sentServerPort + "~" +
                            SentMailSettingsFragment.ssl;
                } else {
                    // An update sends the same fields with the account id inserted after the
                    // ticket, 15 in all.
                    params = whole_ticket + "~" +
                            account_model.getId() + "~" +
                            user_id +"~" +
                            CommonFragment.email + "~" +
                            ReceivedMailSettingsFragment.email + "~" +
                            ReceivedMailSettingsFragment.sfrpw + "~" +
                            ReceivedMailSettingsFragment.receivedServerAddress + "~" +
                            ReceivedMailSettingsFragment.receivedServerPort + "~" +
                            ReceivedMailSettingsFragment.ssl + "~" +
                            CommonFragment.accountTypeEnumVal + "~" +
                            SentMailSettingsFragment.email + "~" +
                            SentMailSettingsFragment.sfrpw + "~" +
                            SentMailSettingsFragment.sentServerAddress + "~" +
                            SentMailSettingsFragment.sentServerPort + "~" +
                            SentMailSettingsFragment.ssl;
                }
            }
        }


        @Override
        protected String doInBackground(String... strings) {

            WebRequest web_request = WebRequest.getInstance();
            String url = ServiceUrls.getInstance().getMailHesabiKaydet();

            // Editing an existing account replaces the save URL with the update URL.
            if(is_update==true) {
                url = ServiceUrls.getInstance().getMailHesabiGuncelle();
            }

            response_result = web_request.makeWebServiceCall(url, params);

            return response_result;
        }

        @Override
        protected void onPostExecute(String result_string) {
            super.onPostExecute(result_string);

            // The button is enabled again before the reply is parsed, so a failed save can be
            // retried.
            save.setEnabled(true);

            JSONObject json_result = null;

            try {

                // Parses the reply stored by doInBackground; both save and update read the key
                // "MailHesabiGuncelleResult", and optBoolean gives false when that key is missing,
                // which counts as a failure.
                json_result = new JSONObject(response_result);
                boolean add_result = json_result.optBoolean("MailHesabiGuncelleResult");

                if (add_result == true) {
                    openPreviousFragment();
                } else {
                    Toast.makeText(getActivity(), "Kaydedilemedi!", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                Toast.makeText(getActivity(), "Kaydedilemedi!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The stack top is this screen, pushed in onViewCreated, with the account list under it.
     * Example: [settings, list, mail settings] becomes [settings], and the list fragment is shown
     * in content_frame. With one entry or fewer nothing happens; the cast requires the second
     * entry to be a MailAccountListFragment.
     */
    public void openPreviousFragment() {

        if (SettingsFragment.setting_frags.size() > 1) {

            SettingsFragment.setting_frags.pop();//pop MailSettings fragment;

            MailAccountListFragment mf = (MailAccountListFragment) SettingsFragment.setting_frags.pop();//pop MailAccountList fragment;

            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, mf);
            transaction.commit();
        }
    }


    /**
     * TabHost needs a content view for each tab; this gives a zero-sized empty one.
     */
    public class FFContent implements TabHost.TabContentFactory {
        private Context context;

        public FFContent(Context mcontext) {
            context = mcontext;
        }

        public android.view.View createTabContent(String tag) {
            android.view.View fakeview = new android.view.View(context);
            fakeview.setMinimumHeight(0);
            fakeview.setMinimumWidth(0);
            return fakeview;
        }
    }

    /**
     * Must be called before the view is created, because onCreateView passes this model to the
     * pages.
     */
    public void setAccount_model(MailAccountModel account_model) {
        this.account_model = account_model;
    }

    /**
     * Must be set before onViewCreated, which reads it to show or hide the delete button.
     */
    public void setIsUpdate(boolean is_update) {
        this.is_update = is_update;
    }
}
