/*
 * Runs the settings screen for changing the account password. It checks the three entered fields
 * against the password held by Ticket, then sends the change in the background through
 * CallChangePasswordService. On a "true" reply it caches the new password and returns to the
 * previous settings screen. Navigation shares the static SettingsFragment.setting_frags stack:
 * onViewCreated pushes this fragment, and OpenPrevFragment pops it and shows whatever is then on
 * top.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.NetworkStateReceiver;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Animations;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

public class Password_Fragment extends Fragment {

    private EditText current_pass_et, new_pass_et, repeated_new_pass_et;
    private ScrollView scrollView;
    private TextView info_tv;
    private Sneaker sneaker;

    public Password_Fragment() {

        // Clears the SettingsFragment root flag whenever this screen is built.
        SettingsFragment.prev_root = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.change_password_layout, null);

        MainActivity.toolbar_title.setText(getString(R.string.profile_change_password));

        // Held in a field so that onPostExecute can show the success message after the request
        // finishes.
        sneaker = new Sneaker(getActivity());
        // Ekrandaki bos yerlere dokunulduğunda Klavyeyi kapatmak için.
        view.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                Functions.getInstance( getActivity()).HideKeyboard();
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });

        current_pass_et         = (EditText) view.findViewById(R.id.available_password_id);
        new_pass_et             = (EditText) view.findViewById(R.id.new_password_id);
        repeated_new_pass_et    = (EditText) view.findViewById(R.id.new_repeat_password_id);
        info_tv                 = (TextView) view.findViewById(R.id.info_tv);


        final Button apply_password_btn                 = (Button) view.findViewById(R.id.apply_changes_id) ;
        final RelativeLayout cancel_password_layout     = (RelativeLayout) view.findViewById(R.id.cancel_changes_id);

        // On API 24 and later the two-argument fromHtml with compact mode is used; older releases
        // only have the one-argument form.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){

            info_tv.setText(Html.fromHtml(getString(R.string.password_page_message),Html.FROM_HTML_MODE_COMPACT));

        }else {

            info_tv.setText(Html.fromHtml(getString(R.string.password_page_message)));
        }

        apply_password_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                CloseSoftKeyboard();
                // Gets the root view, although ChangePassword reads the fields from the members
                // set above and does not use its argument.
                ChangePassword(view);
            }
        });

        cancel_password_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the fields first so no typed password is left behind when the previous
                // screen replaces this one.
                ClearEditTexts();
                CloseSoftKeyboard();
                OpenPrevFragment();

            }
        });

        /* Fragment açılış animasyonu */
        view.startAnimation(Animations.getInstance(getActivity()).getPrevPage());

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);      // Fragment içindeki menu ögeleri için bu işlemin yapılması gerekir.
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // During back navigation the fragment is already on the stack. The contains check also
        // keeps a re-created view from pushing the same instance twice.
        if(!SettingsFragment.is_back_action){
            /* Fragment yığının en altına bu fragmentin eklenmesi. Fragmentlar siralı bir şekilde bu kasada tutulur.*/
            if(!SettingsFragment.setting_frags.contains(this))
                SettingsFragment.setting_frags.push(this);
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        // Paired with viewStarted in onResume so AppConnectController sees when this named view
        // starts and stops.
        AppConnectController.getInstance().viewStopped(getActivity(),"Password_Fragment");

    }

    @Override
    public void onResume() {
        super.onResume();

        AppConnectController.getInstance().viewStarted(getActivity(),"Password_Fragment");
    }

    /**
     * Checks run in order and only the first failing one shows an alert, so nothing is sent until
     * all four pass. For example, if the new password is "abc" and the repeat is "abd", the
     * mismatch alert appears and no request starts. Otherwise the request runs asynchronously and
     * this method returns at once.
     */
    public void ChangePassword(View v){

        Sneaker sneaker                 = new Sneaker(getActivity());
        String _user_name               = Ticket.getInstance(getActivity()).getKullaniciAdi();
        String current_password         = Ticket.getInstance(getActivity()).getPwd();
        String service_ticket           = Ticket.getInstance(getActivity()).getWholeTicket();
        String old_password             = String.valueOf(current_pass_et.getText());
        String new_password             = String.valueOf(new_pass_et.getText());
        String new_repeated_password    = String.valueOf(repeated_new_pass_et.getText());

        if (current_password.length() == 0 || new_password.length() == 0 || new_repeated_password.length() == 0) {

            Functions.getInstance(getActivity()).ShowAlertDialog(sneaker,CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.empty_fields_error));
        } else if (!old_password.equals(current_password)) {

            Functions.getInstance(getActivity()).ShowAlertDialog(sneaker,CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.wrong_password_alert));
        } else if (!new_password.equals(new_repeated_password)) {

            Functions.getInstance(getActivity()).ShowAlertDialog(sneaker,CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.mismatch_password_alert));
        } else if (!(Functions.getInstance(getActivity()).isPasswordValidity(new_password) && Functions.getInstance(getActivity()).isPasswordValidity(new_repeated_password))){

            Functions.getInstance(getActivity()).ShowAlertDialog(sneaker,CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.password_page_message_sneaker));
        } else {

            try {

                new CallChangePasswordService(ServiceUrls.getInstance().getSifreDegistir_url(), old_password, new_password, _user_name, service_ticket).execute();
            } catch (Exception e) {

                // A failure while building or starting the task is only logged, so the user gets
                // no message.
                Log.i("", e.toString());
            }
        }
    }

    /**
     * Requires at least two entries on the stack. The pop removes this screen, and size()-1 then
     * points to the screen below it, which replaces this one in content_frame.
     */
    public void OpenPrevFragment(){

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        SettingsFragment.setting_frags.pop();
        transaction.replace(R.id.content_frame,SettingsFragment.setting_frags.get(SettingsFragment.setting_frags.size()-1));
        transaction.commit();
    }

    public void ClearEditTexts(){

        current_pass_et.setText("");
        new_pass_et.setText("");
        repeated_new_pass_et.setText("");
    }

    public void CloseSoftKeyboard(){

        // The focused view comes from the activity held statically by NetworkStateReceiver. When
        // nothing has focus there is no window token, so the call is skipped.
        View view = NetworkStateReceiver.activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) NetworkStateReceiver.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears the items other screens put in the top menu before the default action-bar menu is
        // inflated.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sends old and new passwords to the change-password service off the main thread and handles
     * the reply on the main thread.
     */
    private class CallChangePasswordService extends AsyncTask<String, Void, String> {

        String response = "";
        String service_url = "";
        String o_sfrpw = "";
        String n_sfrpw = "";
        String user_name = "";
        String login_ticket = "";
        // The new password is kept even when the screen is left before the reply comes.
        Context app_context = getActivity().getApplicationContext();

        /**
         * Only stores the values; the call itself is made in doInBackground.
         */
        public CallChangePasswordService(String url, String old_pwd, String new_pwd, String u_name, String tick) {

            service_url = url;
            o_sfrpw = old_pwd;
            n_sfrpw = new_pwd;
            user_name = u_name;
            login_ticket = tick;
        }


        @Override
        protected String doInBackground(String... strings) {

            // All values travel as one "~"-separated string in a fixed order: ticket, user name,
            // old password, new password, schema parameter. For example, ticket T, user u, old p1,
            // new p2 and schema S give "T~u~p1~p2~S".
            String ticket = login_ticket + "~" + user_name + "~" + o_sfrpw + "~" + n_sfrpw + "~" + CommonFeaturesController.getSchema_param();
            response = WebRequest.getInstance().makeWebServiceCall(service_url, ticket);
            return response;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only the exact text "true" counts as success. Any other reply leaves the cache
            // unchanged and shows nothing.
            if(response.equals("true")){

                SharedPreferences.Editor editor = app_context.getSharedPreferences("user_login_cache", Context.MODE_PRIVATE).edit();
                editor.putString("SFRPW",n_sfrpw);
                // commit writes synchronously, so the new password is stored before the screen
                // changes.
                editor.commit();

                // getString and the fragment transaction need an attached fragment. After the user
                // has left the screen, only the cache update above still takes place.
                if (!isAdded())
                    return;
                sneaker.success(getString(R.string.change_password_success));
                OpenPrevFragment();
            }

        }
    }
}
