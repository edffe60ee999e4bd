/*
 * Builds the dialog that creates a download link for one file, then hands the saved link on. A
 * single shared fragment is used: setParameter stores the file, onCreateView inflates the layout,
 * makes the Sneaker and calls init, and init wires the switches and buttons. The create button
 * checks the input and builds a "~"-separated parameter string. It then starts LinkOlusturTask,
 * which posts the string. On the reply "true", the task closes the dialog and either opens the
 * share sheet or starts LinkMailAtTask. The fields file, sneaker and beniBilgilendirBool are read
 * by the click handler and by the tasks.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.LinklePaylas;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.ExtensionContentActivity;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.DateStringFormat;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Calendar;
import java.util.UUID;

/**
 * Shares one file by a download link, as KlasorLinklePaylasDialog does for a folder. Without the
 * extra settings the link is saved with DosyaIndirmeLinkiKaydet for a year and any number of
 * downloads; with them, DosyaIndirmeLinkiKaydetDate takes the chosen expiry, limit and password.
 * The link then goes to the addresses typed in (DosyaIndirmeLinkiMailAt) or, with none, to the
 * share sheet.
 */
public class LinklePaylasDialog extends DialogFragment {

    /**
     * Set only by setParameter and read by init and the create handler; because the fragment is
     * reused, it keeps the last file until setParameter is called again.
     */
    private File_Folder file;
    /**
     * Created per inflated view in onCreateView, before init, because the click handlers and
     * LinkOlusturTask report through it.
     */
    private Sneaker sneaker;
    /**
     * Sent only in the dated request; reset in onCreateView so a reused instance does not carry a
     * previous choice into a new showing.
     */
    private boolean beniBilgilendirBool = false;

    /**
     * Single shared instance; setParameter must be called before showing it.
     */
    public static LinklePaylasDialog instance;
    /**
     * Creates the fragment lazily on the first call and returns that same object on every later
     * call, so field state carries over between showings.
     */
    public static LinklePaylasDialog getInstance()
    {
        if (instance == null)
        {
            instance = new LinklePaylasDialog();
        }
        return instance;
    }

    /**
     * Must be called before the dialog view is created, since init uses the file right away.
     */
    public void setParameter(File_Folder dd_secili_dosya) {
        this.file = dd_secili_dosya;
    }

    /**
     * Wires the views; it relies on sneaker already being set, which onCreateView does just before
     * calling it.
     */
    public void init(View v) {
        ((TextView) v.findViewById(R.id.paylasilandosyaadi)).setText(file.getAdi());
        final EditText indirebilmesayisi = (EditText) v.findViewById(R.id.indirebilmesayisi);
        final TextView selectDate = (TextView) v.findViewById(R.id.selectDate);
        final TextView selectTime = (TextView) v.findViewById(R.id.selectTime);
        final EditText edMail = (EditText) v.findViewById(R.id.edMail);
        final EditText sfrpw_et = (EditText) v.findViewById(R.id.sfrpw);
        final DateStringFormat date = new DateStringFormat();

        Functions.getInstance(getActivity()).PaylasimTarihSaatInit(v, selectDate, selectTime);
        Functions.getInstance(getActivity()).setFileImage((ImageView) v.findViewById(R.id.thumbnail), null, file);

        // The layout is shared with the folder dialog; a file has no subfolders to include.
        v.findViewById(R.id.alt_klasor_paylasilsinMi).setVisibility(View.GONE);

        final RelativeLayout ek_ayarlar_content = (RelativeLayout) v.findViewById(R.id.ek_ayarlar_content);
        final SwitchCompat ek_ayarlar = (SwitchCompat) v.findViewById(R.id.ek_ayarlar);
        ek_ayarlar.setOnCheckedChangeListener((buttonView, isChecked) ->
                ek_ayarlar_content.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        ((SwitchCompat) v.findViewById(R.id.beni_bilgilendir)).setOnCheckedChangeListener((buttonView, isChecked) ->
                beniBilgilendirBool = isChecked);

        v.findViewById(R.id.create_link_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty address field is allowed and means share-sheet delivery; non-empty text
                // must pass validateEmail or the click stops with a warning.
                String mailAdresleri = edMail.getText().toString().trim();
                if (!mailAdresleri.equals("") && !Functions.getInstance(getActivity()).validateEmail(mailAdresleri)) {
                    sneaker.warning(getString(R.string.invalid_email_empty));
                    return;
                }
                // The address string sent later comes from getEmailsString on the field, not from
                // the trimmed text that was validated.
                if (!mailAdresleri.equals(""))
                    mailAdresleri = Functions.getInstance(getActivity()).getEmailsString(edMail);

                // One id serves three places: the end of the link path, the link-id field of the
                // save request, and the link_id given to LinkMailAtTask, so all three refer to the
                // same record.
                UUID uuid = UUID.randomUUID();
                // Shape: protocol + routing host + "/app/" + language + "/App/Download/" + app
                // type + "/" + the random id.
                String link = ServiceUrls.getInstance().getProtocol() + ServiceUrls.getInstance().getRouting_ip() + "/app/" + getString(R.string.language) + "/App/Download/" + getString(R.string.app_type) + "/" + uuid;
                String params;
                String url;

                if (ek_ayarlar.isChecked()) {
                    String indirmeSayisi = indirebilmesayisi.getText().toString().trim();
                    // Only exactly "" or "0" is rejected here; for example "5" passes and is sent
                    // as typed.
                    if (indirmeSayisi.equals("") || indirmeSayisi.equals("0")) {
                        sneaker.warning(getString(R.string.should_enter_download_limit));
                        return;
                    }
                    if (selectDate.getText().toString().equals("") || selectTime.getText().toString().equals("")) {
                        sneaker.warning(getString(R.string.should_enter_download_time));
                        return;
                    }
                    // The joined date and time text is both checked against now and sent unchanged
                    // as the expiry field.
                    String sonIndirmeZamani = selectDate.getText() + " " + selectTime.getText().toString();
                    // A negative result from DateBetweenNow is rejected as an expiry that is not
                    // valid.
                    if (date.DateBetweenNow(sonIndirmeZamani) < 0) {
                        sneaker.warning(getString(R.string.warning_title), getString(R.string.download_time_not_true), false);
                        return;
                    }
                    // A password of only spaces is treated as no password.
                    String indirmeSifresi = sfrpw_et.getText().toString().replaceAll(" ", "").length() == 0 ? "" : sfrpw_et.getText().toString();

                    // ticket, param, file id, expiry date, password, download limit, link id, link,
                    // notify me, email, language
                    params = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                            + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                            + file.getId() + "~"
                            + sonIndirmeZamani + "~"
                            + indirmeSifresi + "~"
                            + indirmeSayisi + "~"
                            + uuid + "~"
                            + link + "~"
                            + beniBilgilendirBool + "~"
                            + Ticket.getInstance(getActivity()).getEmail() + "~" + DillerEnum.TR;
                    url = ServiceUrls.getInstance().getDosyaIndirmeLinkiKaydetDate_url();
                } else {
                    // Without extra settings the link lasts one year, for any number of downloads.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, 1);
                    // The one-year-later moment is formatted as day/month/year hour:minute only so
                    // DateBetweenNow can measure it; the measured value, not the date, goes into
                    // the request.
                    String birYilSonra = android.text.format.DateFormat.format("dd/MM/yyyy HH:mm", calendar.getTimeInMillis()).toString();

                    // ticket, param, file id, download limit, hours, password, link id, link
                    params = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                            + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                            + file.getId() + "~"
                            + Functions.MAX_INT + "~"
                            + date.DateBetweenNow(birYilSonra) + "~"
                            + "" + "~"
                            + uuid + "~"
                            + link;
                    url = ServiceUrls.getInstance().getDosyaIndirmeLinkiKaydet_url();
                }
                // The task gets the URL and parameters ready-made; an empty mailAdresleri later
                // selects the share sheet instead of mailing.
                new LinkOlusturTask(url, params, link, uuid.toString(), mailAdresleri).execute();
            }
        });

        v.findViewById(R.id.cancel_link_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes without any request; nothing has been saved on the server yet at this
                // point.
                getDialog().dismiss();
            }
        });
    }

    /**
     * The share sheet for the link text, without this app's own share target.
     */
    private void linkiPaylas(Activity activity, String link) {
        // Sends the link as plain text, so any app accepting text can receive it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        Intent chooser = Intent.createChooser(send, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_intent_title));
        chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, new ComponentName[]{new ComponentName(activity, ExtensionContentActivity.class)});
        // The return from the chooser is not a return to the foreground that locks the app.
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
        activity.startActivity(chooser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the no-title style is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_linkolustur_klasor, container, false);
        // Extra settings start hidden to match the switch's unchecked state.
        rootView.findViewById(R.id.ek_ayarlar_content).setVisibility(View.GONE);
        beniBilgilendirBool = false;

        // Bound to rootView so messages appear inside the dialog while it is open.
        sneaker = new Sneaker(getActivity(), rootView);
        init(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Sizes the window to its content; getDialog is checked because it can be null for
            // this fragment.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Saves the file link on the server; only the reply "true" counts as saved.
     */
    private class LinkOlusturTask extends AsyncTask<String, Integer, String> {

        /**
         * Fixed per request at construction; execute() is called with no arguments, so
         * doInBackground ignores its varargs.
         */
        private final String url, params, link, linkID, mailAdresleri;
        private CircularProgress cp;

        LinkOlusturTask(String url, String params, String link, String linkID, String mailAdresleri) {
            this.url = url;
            this.params = params;
            this.link = link;
            this.linkID = linkID;
            this.mailAdresleri = mailAdresleri;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        protected String doInBackground(String... urls) {
            return WebRequest.getInstance().makeWebServiceCall(url, params);
        }

        protected void onPostExecute(String response) {
            cp.DismissCircularProgress();
            // Any other reply, including null, is treated as failure; calling equals on the
            // literal keeps a null response from throwing.
            if ("true".equals(response)) {
                // The activity is read before dismiss so the share or mail step holds a reference
                // that does not depend on the fragment staying attached.
                Activity activity = getActivity();
                getDialog().dismiss();
                if (mailAdresleri.equals(""))
                    linkiPaylas(activity, link);
                else
                    new LinkMailAtTask(activity, mailAdresleri, linkID).execute();
            } else {
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_error_message));
            }
        }
    }

    /**
     * Mails the saved link to the given addresses; runs after the dialog has closed, so it reports
     * on the activity.
     */
    public class LinkMailAtTask extends AsyncTask<String, Void, String> {

        private final Activity activity;
        private final String mail_addresses;
        private final String link_id;
        private CircularProgress cp;

        public LinkMailAtTask(Activity activity, String mail_addresses, String link_id) {
            this.activity = activity;
            this.mail_addresses = mail_addresses;
            this.link_id = link_id;
        }

        @Override
        protected void onPreExecute() {
            // Hides the keyboard before showing the progress indicator on the activity, because
            // the dialog that held the address field is gone.
            Functions.getInstance(activity).HideKeyboard();
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // ticket, param, link id, addresses, message (none is written on this screen)
            String params = Ticket.getInstance(activity).getWholeTicket() + "~"
                    + Ticket.getInstance(activity).getMyDivvyDriveParam() + "~"
                    + link_id + "~"
                    + mail_addresses + "~"
                    + "";

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaIndirmeLinkiMailAt_url(), params);
        }

        @Override
        protected void onPostExecute(String result) {
            cp.DismissCircularProgress();
            // Reports with a new Sneaker on the activity, since the dialog's own Sneaker belonged
            // to the dismissed view.
            if ("true".equals(result))
                new Sneaker(activity).success(activity.getString(R.string.upload_request_mail_success));
            else
                new Sneaker(activity).error(activity.getString(R.string.upload_request_mail_error));
        }
    }
}
