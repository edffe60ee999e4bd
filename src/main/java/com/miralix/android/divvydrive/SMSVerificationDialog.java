/*
 * Shows a full-screen dialog that cannot be cancelled. It sends an SMS code request to a web
 * service and asks the user to type the code they receive. setTimer starts the send task and a
 * 120-second countdown; when the countdown ends, the confirm button is swapped for the resend
 * button, whose click calls setTimer again. The send task stores the "Guid" field of the JSON
 * reply in smsToken, and the check task later sends that value with the ticket and the typed code.
 * The check result is passed to the confirm handler, which on success cancels the timer, reports
 * true to the listener and dismisses the dialog; the close button reports false.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSVerificationDialog extends DialogFragment {

    private String alanKodu, telefon;
    private Sneaker sneaker;
    private View view;
    private TextView subtitle, smsTimer;
    private EditText gsmKod;
    private SMSVerificationDialogListener listener;
    private String smsToken;
    private CountDownTimer timer;
    /**
     * Set when the countdown starts and cleared when it ends, so a view created again while the
     * countdown runs does not send another SMS.
     */
    private boolean timerIsContinue = false;

    public SMSVerificationDialog(String alanKodu, String telefon, SMSVerificationDialogListener listener){
        this.alanKodu = alanKodu;
        this.telefon = telefon;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullDialogTheme);
        // Back presses and outside touches do not dismiss the dialog, so the only ways out are the
        // close button, which reports false, and a successful code check.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        view = inflater.inflate(R.layout.sms_verification_layout, container, false);
        sneaker = new Sneaker(getActivity(), view);

        subtitle = view.findViewById(R.id.subtitle);
        smsTimer = view.findViewById(R.id.timer);
        gsmKod = view.findViewById(R.id.gsmKod);

        // Only the first view creation, or one made after the countdown has ended, sends an SMS
        // and starts the timer.
        if (!timerIsContinue){
            setTimer();
        }

        timerIsContinue = true;

        // Whitespace is removed and the result is written back to telefon. The regex then masks
        // every character that has at least four characters after it: "555 123 45 67" becomes
        // "5551234567" and then "******4567".
        String gsm = telefon = telefon.replaceAll("\\s", "");
        // mask all but the last four characters
        gsm = gsm.replaceAll(".(?=.{4})", "*");
        subtitle.setText(getString(R.string.sms_verification_subtitle).replace("{0}", gsm));

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                listener.onFinish(false);
            }
        });

        view.findViewById(R.id.onayla).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden twice, once by the helper and once through
                // InputMethodManager with this view's window token.
                Functions.getInstance(getActivity()).HideKeyboard(v);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The typed code is sent exactly as entered, and the callback runs on the main
                // thread after the check task's onPostExecute.
                new GirisSMSGecerliMi(gsmKod.getText().toString(),new ISMSKodGecerliMi() {
                    @Override
                    public void onFinish(boolean bool, String mesaj) {
                        if (bool){
                            timer.cancel();
                            Functions.getInstance(getActivity()).HideKeyboard(v);
                            listener.onFinish(true);
                            getDialog().dismiss();
                        }else if (mesaj != null && !mesaj.equals("")) {
                            sneaker.error(mesaj);
                        }else{
                            sneaker.warning(getString(R.string.enter_valid_code));
                        }
                    }
                }).execute();
            }
        });

        view.findViewById(R.id.tekrarGonder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend restarts the countdown, which also sends a new SMS and replaces
                // smsToken when the reply arrives, and it brings back the timer label and the
                // confirm button.
                timerIsContinue = true;
                setTimer();
                smsTimer.setVisibility(View.VISIBLE);
                view.findViewById(R.id.tekrarGonder).setVisibility(View.GONE);
                view.findViewById(R.id.onayla).setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null){
            // The window size is set here because the dialog window exists once the dialog starts,
            // and MATCH_PARENT in both directions makes it fill the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setTimer(){
        // The old countdown is cancelled first so that two timers never update the same label.
        if (timer != null){
            timer.cancel();
        }

        new SmsGonder().execute();

        // The countdown lasts 120000 ms and ticks every 1000 ms. toSeconds truncates, so 95400 ms
        // left is shown as 95.
        timer = new CountDownTimer(120000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // An exception from getString or the format call is caught, for example while the
                // fragment is detached. The update is tried once more and is then only logged, so
                // the countdown keeps running.
                try {
                    smsTimer.setText(String.format(getString(R.string.timer_text), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                } catch (Exception e) {
                    try {
                        smsTimer.setText(String.format(getString(R.string.timer_text), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                    } catch (Exception e1) {
                        Log.i("süre hatası", e + "");
                    }
                    Log.i("süre hatası", e + "");
                }
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets a later view creation start a fresh countdown and SMS.
                timerIsContinue = false;
                smsTimer.setVisibility(View.GONE);
                view.findViewById(R.id.tekrarGonder).setVisibility(View.VISIBLE);
                view.findViewById(R.id.onayla).setVisibility(View.GONE);
                timer.cancel();
            }
        };

        timer.start();
    }

    public interface SMSVerificationDialogListener {
        void onFinish(boolean success);
    }

    public class SmsGonder extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        public String doInBackground(String... params) {

            // The request is the ticket, a "~" and the upper-cased language code, for example
            // ending in "~EN".
            String request = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGirisSMSGonder(), request);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cp.DismissCircularProgress();

            try {
                // The reply must be JSON containing "Guid". If parsing fails, only a stack trace
                // is printed and smsToken keeps its earlier value, which is null before the first
                // successful send.
                JSONObject o = new JSONObject(result);
                smsToken = o.getString("Guid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ISMSKodGecerliMi {
        void onFinish(boolean bool, String mesaj);
    }

    public class GirisSMSGecerliMi extends AsyncTask<String, Void, String> {
        private ISMSKodGecerliMi listener;
        private String smsKodu;
        private CircularProgress cp;
        public GirisSMSGecerliMi(String smsKodu, ISMSKodGecerliMi listener) {
            this.smsKodu = smsKodu;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The fields are joined by "~" in this order: ticket, smsToken, typed code, language
            // code.
            String request = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + smsToken + "~" + smsKodu + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGirisSMSGecerliMi(), request);

            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cp.DismissCircularProgress();

            clsBoolSonuc bs = new clsBoolSonuc();

            try {
                // Gson turns the reply into clsBoolSonuc. If it throws, bs stays the default
                // object. If it returns null, the isSonuc call throws and is caught with bs set to
                // null.
                bs = new Gson().fromJson(result, new TypeToken<clsBoolSonuc>(){}.getType());
                listener.onFinish(bs.isSonuc(), bs.getMesaj());
            } catch (Exception ex) {
                // Every failure reports false, along with the message from bs when bs is not null
                // and null otherwise.
                listener.onFinish(false, bs != null ? bs.getMesaj() : null);
            }
        }
    }
}
