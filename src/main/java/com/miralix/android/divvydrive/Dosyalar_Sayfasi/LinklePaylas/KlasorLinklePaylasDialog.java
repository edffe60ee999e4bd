/*
 * Lets the user create a shareable download link for a folder and then pass that link to other
 * apps through a share chooser. The caller sets the folder with setParameter before the view is
 * built. onCreateView inflates the layout, and init wires the switches and buttons, which keep
 * their option flags in fields. Pressing create builds a random id and link URL, checks the expiry
 * and download limit, joins every value with "~" into paramsForLinkOlustur, and runs
 * LinkOlusturTask, which posts them and opens the chooser on a "true" reply. The progress
 * indicator cp is created by LinkOlusturTask and then reused by linkMailGonder and
 * KlasorIndirmeLinkiBilgileriGetir, so those expect that task to have run first.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.LinklePaylas;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.DateStringFormat;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class KlasorLinklePaylasDialog extends DialogFragment{

    /**
     * Read by init and by the create handler, so it must be set before onCreateView, because init
     * calls folder.getAdi().
     */
    private File_Folder folder;
    /**
     * Shared request string. The create handler writes it on the UI thread and
     * KlasorIndirmeLinkiGuncelleDate writes it in the background. LinkOlusturTask reads it when
     * its background work runs, so the last writer wins.
     */
    private String paramsForLinkOlustur;
    /**
     * Bound to the main dialog's root view, while dialogsneaker is bound to whatever view
     * dialogInit last received.
     */
    private Sneaker sneaker;
    /**
     * A separate Dialog built by dialogInit, replaced on each call.
     */
    private Dialog paylas_dialog;
    private Sneaker dialogsneaker;
    /**
     * Null until LinkOlusturTask.onPreExecute assigns it.
     */
    private CircularProgress cp;
    private Activity activity;
    /**
     * These two flags mirror their switches and are sent as the text "true" or "false" inside the
     * parameter string.
     */
    private boolean altKlasorBool = false;
    private boolean beniBilgilendirBool = false;


    /**
     * Builds a chooser for plain-text ACTION_SEND that lists each app handling it except
     * packageName, each preset with link as EXTRA_TEXT. Returns null when no activity handles
     * text/plain at all.
     */
    private static Intent createChooserExcludingPackage(Context ctx, String packageName, String link)
    {
        Intent initial = new Intent(Intent.ACTION_SEND).setType("text/plain");
        PackageManager pm = ctx.getPackageManager();
        final List<ResolveInfo> resolveInfo = pm.queryIntentActivities(initial, 0);
        int N = resolveInfo.size();
        if (0 == N) return null;

        List<Intent> intents = new ArrayList<Intent>(N);
        for (int i = 0; i < N; ++i)
        {
            ResolveInfo info = resolveInfo.get(i);
            final String pn = info.activityInfo.packageName;
            // Only entries from packageName are skipped, which keeps this app's own activities out
            // of the list.
            if (!packageName.equals(pn))
            {
                // LabeledIntent carries each app's own label and icon into the chooser.
                LabeledIntent labeledIntent = new LabeledIntent(pn, info.loadLabel(pm), info.getIconResource());
                // The explicit component makes the entry launch exactly the resolved activity,
                // with the link as its text.
                labeledIntent.setAction(Intent.ACTION_SEND).setPackage(pn).setComponent(new ComponentName(pn, info.activityInfo.name)).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
                intents.add(labeledIntent);
            }
        }

        // The first remaining intent becomes the chooser's target and the rest become initial
        // intents. For example, three other apps give one target and two initial intents.
        Intent result = Intent.createChooser(intents.remove(0), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_intent_title));
        final int M = intents.size();
        // When only one app remains, no extra is added and the chooser shows just that app.
        if (M > 0)
        {
            result.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[M]));
        }
        return result;
    }

    public static KlasorLinklePaylasDialog instance;
    /**
     * Creates the instance on the first call and returns the same object afterwards, so a folder
     * and flags set in an earlier use stay set.
     */
    public static KlasorLinklePaylasDialog getInstance()
    {
        if (instance == null)
        {
            instance = new KlasorLinklePaylasDialog();
        }
        return instance;
    }


    /**
     * Wraps v in a new bottom-slide dialog, makes its window background transparent, moves it down
     * by a y offset of 50, and shows it. It also points dialogsneaker at v.
     */
    public void dialogInit(View v){
        paylas_dialog = new Dialog(getActivity(), R.style.DialogToDownSlideAnim);
        paylas_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paylas_dialog.setContentView(v);

        dialogsneaker  = new Sneaker(getActivity(), v);

        // The back key and outside touches cannot close it, so only the view's own buttons dismiss
        // it.
        paylas_dialog.setCancelable(false);

        // A transparent background lets the layout's own background shape show through.
        paylas_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wmlp = paylas_dialog.getWindow().getAttributes();
        wmlp.y = 50;
        paylas_dialog.getWindow().setAttributes(wmlp);
        paylas_dialog.show();

        paylas_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Fills the folder name and thumbnail, presets the date and time fields through
     * PaylasimTarihSaatInit, and attaches all listeners. It reads folder, so setParameter must
     * come first.
     */
    public void init(View v){
        TextView paylasilacakDosyaAdi = (TextView) v.findViewById(R.id.paylasilandosyaadi);
        paylasilacakDosyaAdi.setText(folder.getAdi());
        final EditText indirebilmesayisi = (EditText) v.findViewById(R.id.indirebilmesayisi);
        final TextView selectDate =(TextView) v.findViewById(R.id.selectDate);
        final TextView selectTime = (TextView) v.findViewById(R.id.selectTime);
        final DateStringFormat date = new DateStringFormat();
        final EditText edMail = (EditText) v.findViewById(R.id.edMail);

        Functions.getInstance(getActivity()).PaylasimTarihSaatInit(v, selectDate, selectTime);

        final ImageView thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        Functions.getInstance(getActivity()).setFileImage(thumbnail, null, folder);


        final RelativeLayout ek_ayarlar_content = (RelativeLayout) v.findViewById(R.id.ek_ayarlar_content);
        final SwitchCompat ek_ayarlar = (SwitchCompat) v.findViewById(R.id.ek_ayarlar);

        final SwitchCompat alt_klasor_bilgi = (SwitchCompat) v.findViewById(R.id.alt_klasor_paylasilsinMi);

        final SwitchCompat beni_bilgilendir = (SwitchCompat) v.findViewById(R.id.beni_bilgilendir);
        // Keeps beniBilgilendirBool equal to the switch's checked state.
        beni_bilgilendir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    beniBilgilendirBool = true;
                }
                else
                {
                    beniBilgilendirBool = false;
                }
            }
        });

        // Keeps altKlasorBool equal to the switch's checked state.
        alt_klasor_bilgi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b)
                {
                    altKlasorBool = true;
                }
                else
                {
                    altKlasorBool = false;
                }
            }
        });

        // The extra-settings panel is visible only while this switch is checked, and it starts
        // GONE from onCreateView.
        ek_ayarlar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked) {
                    ek_ayarlar_content.setVisibility(View.VISIBLE);
                }
                else
                {
                    ek_ayarlar_content.setVisibility(View.GONE);
                }

            }
        });

        final EditText sfrpw_et = (EditText) v.findViewById(R.id.sfrpw);

        TextView create_link_tv = (TextView) v.findViewById(R.id.create_link_tv);
        create_link_tv.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {

                // The date and time texts are joined with a space, and this string is sent as the
                // expiry unless replaced below.
                String fullScreenDate = selectDate.getText() + " " + selectTime.getText().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String indirmeSuresi;
                String indirmeSayisi;
                String indirmeSifresi;

                // With extra settings on, the limit, the expiry and the password come from the
                // form fields.
                if(ek_ayarlar.isChecked())
                {
                    indirmeSayisi = indirebilmesayisi.getText().toString();
                    // The result of DateBetweenNow is kept as text, then parsed as an int below,
                    // where a negative value is rejected.
                    indirmeSuresi = "" + date.DateBetweenNow(selectDate.getText() + " " + selectTime.getText().toString());
                    // A password made only of spaces counts as empty. For example, "   " sends "",
                    // while "a b" is sent as typed.
                    if(sfrpw_et.getText().toString().replaceAll(" ", "").length() == 0) {

                        indirmeSifresi = "";
                    }
                    else {
                        indirmeSifresi = sfrpw_et.getText().toString();
                    }
                }
                else {
                    // Without extra settings the link expires one year from now
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, 1);
                    // One year ahead, formatted as dd/MM/yyyy HH:mm, is the text given to
                    // DateBetweenNow here.
                    String tempDate = android.text.format.DateFormat.format("dd/MM/yyyy HH:mm", calendar.getTimeInMillis()).toString();
                    indirmeSuresi = "" + date.DateBetweenNow(tempDate);
                    indirmeSayisi = "";
                    indirmeSifresi = "";
                }
                // Linkin tekil id'si
                UUID uuid = UUID.randomUUID();



                // The link is protocol, routing host, "/app/", language, "/App/Download/", app
                // type and the uuid, so the link and its id share the same uuid.
                String link = ServiceUrls.getInstance().getProtocol() + ServiceUrls.getInstance().getRouting_ip() + "/app/" + getString(R.string.language) + "/App/Download/" + getString(R.string.app_type) + "/" + uuid;
                // The task gets link and linkID before execute, because onPostExecute hands the
                // link to the chooser.
                LinkOlusturTask task = new LinkOlusturTask();
                task.linkID = uuid.toString();
                task.link = link;

                int date_format = Integer.parseInt(indirmeSuresi);
                // A negative duration stops here with a warning, while zero or any positive value
                // goes on to the checks below.
                if(date_format < 0) {

                    sneaker.warning(getString(R.string.warning_title), getString(R.string.download_time_not_true), false);
                }
                else {

                    try {
                        // This warning stops the request: an empty or "0" limit is not sent.
                        if(ek_ayarlar.isChecked() && (indirmeSayisi.equals("0") || indirmeSayisi.equals(""))) {

                            sneaker.warning(getString(R.string.should_enter_download_limit));

                        }
                        else if(ek_ayarlar.isChecked() && (selectDate.getText().toString().equals("") || selectTime.getText().toString().equals(""))) {
                            sneaker.warning(getString(R.string.should_enter_download_time));
                        } else {
                            // An empty limit is replaced by MAX_INT, but the check above already
                            // blocks an empty limit when extra settings are on.
                            if (ek_ayarlar.isChecked() && indirmeSayisi.equals("")) {
                                indirmeSayisi = Functions.getInstance(getActivity()).MAX_INT;
                            }

                            // With extra settings off, a fixed far-future date string replaces the
                            // chosen date, and the limit and password stay empty.
                            if (!ek_ayarlar.isChecked()) {
                                fullScreenDate = "20/08/2320 06:49:00";
                            }

                            // The fields are positional: ticket, param, folder id, subfolder flag,
                            // expiry, password, limit, uuid, link, notify flag, email, language.
                            // Adding or reordering one shifts every field after it.
                            paramsForLinkOlustur = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                                    + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                                    + folder.getId() + "~"
                                    + altKlasorBool + "~"
                                    + fullScreenDate + "~"
                                    + indirmeSifresi + "~"
                                    + indirmeSayisi + "~"
                                    + uuid + "~"
                                    + link + "~"
                                    + beniBilgilendirBool + "~"
                                    + Ticket.getInstance(getActivity()).getEmail() + "~" + DillerEnum.TR;
                            // The main dialog closes in onPostExecute, not here.
                            task.execute();
                        }
                    }
                    catch (Exception e)
                    {
                        // Exceptions from the checks are only logged, and the dialog stays open.
                        Log.i("", e.toString());
                    }

                }
            }
        });

        TextView cancel_link_tv = (TextView) v.findViewById(R.id.cancel_link_tv);
        cancel_link_tv.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {

                // Closes without sending any request.
                getDialog().dismiss();
            }
        });
  }

    /**
     * Closes the progress indicator, opens the mail dialog, shows the link, and wires send and
     * cancel. Each view lookup is checked for null, so a missing view leaves the dialog shown
     * without listeners. It calls cp.isShowing(), so cp must already exist.
     */
    public void linkMailGonder(final String link, final String linkID){

        if(cp.isShowing())
            cp.DismissCircularProgress();

        dialogInit(getLayoutInflater().inflate(R.layout.new_request_mail_dialog, null));

        Button link_send_id = (Button) paylas_dialog.findViewById(R.id.link_send_id);
        if(link_send_id!= null) {

            Button cancel_link_send_id = (Button) paylas_dialog.findViewById(R.id.cancel_link_send_id);
            if(cancel_link_send_id != null) {

                final EditText mail_et = (EditText) paylas_dialog.findViewById(R.id.mail_tv);
                if(mail_et != null) {

                    final EditText mail_message = (EditText) paylas_dialog.findViewById(R.id.message_tv);
                    if(mail_message != null) {

                        final TextView link_tv = (TextView) paylas_dialog.findViewById(R.id.link_tv);
                        if(link_tv != null) {

                            link_tv.setText(link);

                            link_send_id.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Only text that validateEmail accepts starts the mail task.
                                    // Otherwise the dialog stays open with no message. The dialog
                                    // closes right away, without waiting for the reply.
                                    if (Functions.getInstance(getActivity()).validateEmail(mail_et.getText().toString())) {
                                        new LinkMailAtTask(String.valueOf(mail_message.getText()),
                                                Functions.getInstance(getActivity()).getEmailsString(mail_et),
                                                linkID).execute();
                                        paylas_dialog.dismiss();
                                    }
                                }
                            });
                            cancel_link_send_id.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    paylas_dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title style before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching to the container, because the DialogFragment
        // attaches it itself.
        View rootView = inflater.inflate(R.layout.dialog_linkolustur_klasor, container, false);
        // Hidden until the extra-settings switch is turned on.
        rootView.findViewById(R.id.ek_ayarlar_content).setVisibility(View.GONE);

        // Created before init so the click handlers can show warnings.
        sneaker  = new Sneaker(getActivity(), rootView);

        init(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Sizes the window to its content. This is done in onStart, after the dialog and its
            // window exist.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Must be called before the view is created, since init reads the folder at once.
     */
    public void setParameter(File_Folder dd_secili_klasor) {
        this.folder = dd_secili_klasor;
    }

    /**
     * Shows a progress indicator, posts paramsForLinkOlustur to the save-link endpoint, and opens
     * the chooser on success. The outcome travels through the response field, not the returned
     * value.
     */
    private class LinkOlusturTask extends AsyncTask<String, Integer, String> {

        private String link;
        private String linkID;
        private String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        protected String doInBackground(String... urls) {

            // Reads paramsForLinkOlustur at run time, and the create handler sets it just before
            // execute.
            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorIndirmeLinkiKaydet(), paramsForLinkOlustur);

            return "a";
        }

        protected void onPostExecute(String result) {
            // Only the exact text "true" counts as success, and any other reply shows the error
            // message.
            if(response.equals("true"))
            {
                String packageName = getActivity().getPackageName();
                // This app's package is passed in so it is left out of the chooser, and the
                // controller is then flagged that an outside activity is starting.
                startActivity(createChooserExcludingPackage(getActivity().getApplicationContext(), packageName, link));
                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
            }
            else {

                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_error_message));
            }
            if(cp.isShowing())
                cp.DismissCircularProgress();

            // The main dialog closes in both outcomes.
            getDialog().dismiss();
        }
    }

    /**
     * Sends a new limit, expiry, active flag and blocked flag for an existing link and returns the
     * raw reply. It has no onPostExecute, so no message is shown.
     */
    public class KlasorIndirmeLinkiGuncelleDate extends AsyncTask<String, Void, String> {

        private String linkId;
        private String sonIndirmeZamani;
        private String indirebilmeSayisi;
        private String indirmeSifresi;
        private boolean aktifMi;
        private boolean blokeEdildiMi;

        public KlasorIndirmeLinkiGuncelleDate(String linkId, String sonIndirmeZamani, String indirebilmeSayisi, boolean aktifMi, boolean blokeEdildiMi) {
            this.linkId = linkId;
            this.sonIndirmeZamani = sonIndirmeZamani;
            this.indirebilmeSayisi = indirebilmeSayisi;
            this.aktifMi = aktifMi;
            this.blokeEdildiMi = blokeEdildiMi;
        }

        @Override
        protected String doInBackground(String... strings) {

            // Positional order: ticket, limit, expiry, id, active, blocked, email, language. This
            // overwrites the shared paramsForLinkOlustur from the background thread.
            paramsForLinkOlustur = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + indirebilmeSayisi + "~"
                    + sonIndirmeZamani + "~"
                    + linkId + "~"
                    + aktifMi + "~"
                    + blokeEdildiMi + "~"
                    + Ticket.getInstance(getActivity()).getEmail() +"~"
                    + DillerEnum.TR;

            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorIndirmeLinkiGuncelleDate(), paramsForLinkOlustur);

            return response;
        }
    }

    /**
     * Posts the param and linkID joined by "~" and reports the reply with a snackbar. It uses the
     * outer cp, so LinkOlusturTask must have created it first.
     */
    public class KlasorIndirmeLinkiBilgileriGetir extends AsyncTask<String, Void, String> {

        private String linkID;


        public KlasorIndirmeLinkiBilgileriGetir(String linkID)
        {
            this.linkID = linkID;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the indicator only if it is not already showing, which avoids a second
            // overlay.
            if(!cp.isShowing())
                cp.ShowCircularProgress();
        }
        @Override
        protected String doInBackground(String... strings) {

            String params = Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                    + linkID;

            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorIndirmeLinkiMailAt(), params);

            return response ;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only the exact text "true" shows success.
            if(result.equals("true")) {

                sneaker.success(getString(R.string.upload_request_mail_success));
            }
            else {

                sneaker.error(getString(R.string.upload_request_mail_error));
            }
            cp.DismissCircularProgress();
        }
    }

    /**
     * Mails a link to the addresses typed by the user. Its own cp field shadows the outer one, so
     * it does not depend on LinkOlusturTask having run.
     */
    public class LinkMailAtTask extends AsyncTask<String, Void, String> {

        private String mail_addresses;
        private String message;
        private String link_id;

        private CircularProgress cp;

        public LinkMailAtTask( String message, String mail_addresses, String link_id)
        {
            this.message = message;
            this.mail_addresses = mail_addresses;
            this.link_id = link_id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Functions.getInstance(getActivity()).HideKeyboard();
            // An AsyncTask runs only once, so this always creates a fresh indicator for each task.
            if(cp == null)
                cp = new CircularProgress(getContext());
            if(!cp.isShowing())
                cp.ShowCircularProgress();
        }
        @Override
        protected String doInBackground(String... strings) {

            // Positional order: ticket, param, link id, addresses, message.
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                    + link_id + "~"
                    + mail_addresses + "~"
                    + message;

            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorIndirmeLinkiMailAt(), params);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The keyboard is hidden again, in case it reopened while the request was running.
            Functions.getInstance(getActivity()).HideKeyboard();
            if(result.equals("true")) {

                sneaker.success(getString(R.string.upload_request_mail_success));
            }
            else {

                sneaker.error(getString(R.string.upload_request_mail_error));

            }
            // Closes this task's own indicator, not the outer cp.
            cp.DismissCircularProgress();
        }
    }
}
