/*
 * Shows one mail in a full-screen dialog and lets the user act on it through a popup menu. When
 * the view is built, GetirMailIcerigi posts the account, folder and mail id set by setParameter to
 * the server and fills the header, subject and body views from the parsed reply. Menu choices
 * start AsyncTasks that post a tilde-joined parameter string to other endpoints and report the
 * JSON "Sonuc" flag through the Sneaker. setParameter and the static summary object must be set
 * before the view is created and before the options button is pressed, because the tasks and menu
 * handlers read them.
 */
package com.miralix.android.divvydrive.DivvyMail.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailIcerik;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailOzetBilgileriDetay;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the detail view; its inner AsyncTasks read and write the fragment's fields (cp, sneaker,
 * hesapID, klasorTamAdi) directly, so they only make sense while the fragment they belong to
 * exists.
 */
public class MailDetailDialogFragment extends DialogFragment {

    /**
     * Lazily created by getInstance and then handed back on every later call, so callers share one
     * fragment and its fields keep their values between showings.
     */
    private static MailDetailDialogFragment instance = null;
    /**
     * Summary of the mail being shown, read by the options menu to pick visible items and to build
     * request payloads; it is static and public, so a caller must assign it before the menu is
     * opened or the handlers dereference null.
     */
    public static clsMailOzetBilgileriDetay clsMailOzetBilgileriDetay;
    /**
     * Tracks whether the extra details card is currently shown; flipped on each tap of dahaFazla.
     */
    private boolean acikMi = false;

    private CircularProgress cp;
    private Sneaker sneaker;

    private View view;

    /**
     * Filled by setParameter and read on a background thread by GetirMailIcerigi, so they must be
     * set before onCreateView runs.
     */
    private String mailID, hesapID, klasorTamAdi;
    private TextView subjectMail, icerik, tarih, gonderilen, gonderenAdi, gonderenPosta, header_text;

    private WebView icerikWeb;

    private PopupMenu popup;

    /**
     * Returns the shared fragment, creating it on the first call only.
     */
    public static MailDetailDialogFragment getInstance(){
        if (instance == null){
            instance = new MailDetailDialogFragment();
        }
        return instance;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog theme; onStart additionally stretches the window to match
        // the parent.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mail_goruntule_layout,container,false);
        // Both helpers are rebuilt from the current activity each time the view is created, and
        // every AsyncTask result is shown through this Sneaker.
        sneaker = new Sneaker(getActivity());
        cp = new CircularProgress(getActivity());

        TextView dahaFazla = (TextView) view.findViewById(R.id.dahaFazla);
        CardView card = (CardView) view.findViewById(R.id.card_view);

        ImageView geri = (ImageView) view.findViewById(R.id.back);
        ImageView seceneklerButonu = view.findViewById(R.id.detail);
        tarih = (TextView) view.findViewById(R.id.mailTarih);
        gonderilen = (TextView) view.findViewById(R.id.gonderilenPosta);
        gonderenAdi = (TextView) view.findViewById(R.id.gonderenKullanici);
        gonderenPosta = (TextView) view.findViewById(R.id.gonderenEposta);
        icerik = (TextView) view.findViewById(R.id.mailIcerik);
        icerikWeb = view.findViewById(R.id.mailIcerikWeb);

        header_text = (TextView) view.findViewById(R.id.header_text);
        subjectMail = (TextView) view.findViewById(R.id.subjectMail);

        // Builds a fresh popup on every tap, so item visibility always reflects the summary
        // object's state at that moment.
        seceneklerButonu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup = new PopupMenu(v.getContext(), v);
                popup.getMenuInflater().inflate(R.menu.menu_multi_select, popup.getMenu());

                // Exactly one of the two seen-related items stays visible: if getGoruldu() is true
                // only action_not_see_tick shows, otherwise only action_see_tick.
                if ( clsMailOzetBilgileriDetay.getGoruldu() ) {
                    popup.getMenu().findItem(R.id.action_see_tick).setVisible(false);
                    popup.getMenu().findItem(R.id.action_not_see_tick).setVisible(true);
                } else {
                    popup.getMenu().findItem(R.id.action_see_tick).setVisible(true);
                    popup.getMenu().findItem(R.id.action_not_see_tick).setVisible(false);
                }

                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.action_delete){
                            // Deletion uses the account and folder passed to setParameter together
                            // with the static summary's mail id.
                            new MailSil(hesapID, klasorTamAdi, clsMailOzetBilgileriDetay).execute();
                            return true;
                        }else if (menuItem.getItemId() == R.id.action_see_tick){
                            // The endpoint takes a list, so the single current mail id is wrapped
                            // in a one-element list; the seen value true is sent with it.
                            List<String> mailIdList = new ArrayList<>();
                            mailIdList.add(clsMailOzetBilgileriDetay.getMailID());
                            new GorulduBilgisiDuzenle(hesapID, true, mailIdList).execute();
                            return true;

                        }else if (menuItem.getItemId() == R.id.action_not_see_tick){
                            List<String> mailIdList = new ArrayList<>();
                            mailIdList.add(clsMailOzetBilgileriDetay.getMailID());
                            // Same request as above but with the value false.
                            new GorulduBilgisiDuzenle(hesapID,false, mailIdList).execute();
                            return true;

                        }else if(menuItem.getItemId() == R.id.yildizAktif)
                        {
                            // An unflagged mail is flagged at once with true; an already flagged
                            // mail first asks for confirmation and only sends false if the user
                            // agrees.
                            if(!clsMailOzetBilgileriDetay.getBayrakli())
                            {
                                new BayrakliBilgisiDuzenle(hesapID, klasorTamAdi, clsMailOzetBilgileriDetay, true).execute();
                            }else
                            {
                                Functions.getInstance(getActivity())
                                        .alertDialog(
                                                "Uyarı",
                                                "Bu mail zaten yıldızlı olarak işaretlenmiş. Yıldızlı bilgisi kaldırılsın mı ? ",
                                                "Evet",
                                                "Hayır",
                                                new Functions.AlertDialogListener() {
                                                    @Override
                                                    public void negativeListener(Dialog dialog) {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void positiveListener(Dialog dialog) {
                                                        new BayrakliBilgisiDuzenle(hesapID, klasorTamAdi, clsMailOzetBilgileriDetay, false).execute();
                                                    }
                                                });
                            }
                            return true;
                        }
                        // Any other menu id is reported as not handled.
                        return false;
                    }
                });
            }
        });

        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the dialog rather than the fragment manager.
                getDialog().dismiss();
            }
        });

        dahaFazla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the card: first tap shows it, second hides it, and so on.
                if (acikMi == false) {
                    card.setVisibility(View.VISIBLE);
                    acikMi = true;

                }else {
                    acikMi = false;
                    card.setVisibility(View.GONE);
                }
            }
        });
        // Content is fetched every time the view is created, with whatever hesapID, klasorTamAdi
        // and mailID hold at that moment.
        GetirMailIcerigi getirMailIcerigi = new GetirMailIcerigi();
        getirMailIcerigi.execute();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog, so the layout
        // change is skipped in that case.
        if (dialog != null){
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Forces the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(width,height);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must be called before the dialog is shown; the values are kept in the shared instance until
     * the next call.
     */
    public void setParameter(String hesapID, String klasorTamAdi, String mailID){
        this.hesapID = hesapID;
        this.klasorTamAdi = klasorTamAdi;
        this.mailID = mailID;
    }



    //region <AsyncTask>

    public class GorulduBilgisiDuzenle extends AsyncTask<String, Void, String> {

        /**
         * Account id sent in the request; the folder comes from the outer fragment's klasorTamAdi
         * instead of a constructor argument.
         */
        String mailHesapID;
        boolean mailSayilariDahil = false;
        List<String> mailRefList = new ArrayList<>();
        boolean deger;


        public GorulduBilgisiDuzenle(String mailHesapID, boolean deger, List<String> mailRefList){
            this.deger = deger;
            this.mailRefList = mailRefList;
            this.mailHesapID = mailHesapID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Fields are joined with "~"; the list is written in ArrayList.toString form, so
            // ticket T, account A, folder F, id 42 and true give "T~A~F~[42]~true~" followed by
            // the language value.
            String postParameters = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailRefList + "~" + deger + "~" + DillerEnum.TR;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGorulduBilgisiDuzenle(), postParameters);
            return response;
        }

        @Override
        protected void onPostExecute(String aBoolean) {
            // A response that is missing, unparsable or has no boolean "Sonuc" is treated as
            // failure. The user then sees the generic error message, unless the dialog was closed
            // meanwhile and its strings are out of reach.
            boolean sonuc = false;
            try {
                JSONObject jsonObject = new JSONObject(aBoolean);
                sonuc = jsonObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                sonuc = false;
            }

            // getString needs an attached fragment, so results arriving after the fragment is
            // detached are dropped silently.
            if (!isAdded())
                return;
            if (sonuc)
                sneaker.success(getString(R.string.success));
            else
                sneaker.error(getString(R.string.error));

            super.onPostExecute(aBoolean);
        }
    }

    public class BayrakliBilgisiDuzenle extends AsyncTask<String, Void, String> {

        /**
         * Filled in onPreExecute on the UI thread, before doInBackground reads it.
         */
        ArrayList<String> mailRefList = new ArrayList<>();
        boolean deger;
        clsMailOzetBilgileriDetay mailIDList;
        String mailHesapID;
        String klasorTamAdi;

        /**
         * deger is true to set the flag and false to clear it.
         */
        public BayrakliBilgisiDuzenle(String mailHesapID, String klasorTamAdi, clsMailOzetBilgileriDetay mailIDList, Boolean deger) {
            this.mailHesapID = mailHesapID;
            this.klasorTamAdi = klasorTamAdi;
            this.mailIDList = mailIDList;
            this.deger = deger;
        }

        @Override
        protected void onPreExecute() {
            // Any exception from showing the progress indicator is swallowed, so the request still
            // runs.
            try {
                cp.ShowCircularProgress();
            }catch (Exception ex){}
            mailRefList.add(mailIDList.getMailID());
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Same layout as the seen update; clearing the flag on mail 42 ends in "~[42]~false~"
            // before the language value.
            String postParameters = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailRefList + "~" + deger + "~" + DillerEnum.TR;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getBayrakliBilgisiDuzenle(), postParameters);
            return response;
        }

        @Override
        protected void onPostExecute(String aBoolean) {

            // Dismisses only when the indicator is actually up, which covers the case where
            // showing it failed above.
            if (cp != null && cp.isShowing())
                cp.DismissCircularProgress();

            // As with the seen update, any parse failure or missing "Sonuc" counts as an error.
            boolean sonuc = false;
            try {
                JSONObject jsonObject = new JSONObject(aBoolean);
                sonuc = jsonObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                sonuc = false;
            }

            if (!isAdded())
                return;
            if (sonuc)
                sneaker.success(getString(R.string.success));
            else
                sneaker.error(getString(R.string.error));

            super.onPostExecute(aBoolean);
        }
    }

    public class MailSil extends AsyncTask<String, Void, String> {

        ArrayList<String> mailRefList = new ArrayList<>();
        clsMailOzetBilgileriDetay mailIDList;
        String klasorTamAdi;
        String mailHesapID;

        List<clsMailOzetBilgileriDetay> temp;

        public MailSil(String mailHesapID, String klasorTamAdi, clsMailOzetBilgileriDetay mailIDList) {
            this.mailIDList = mailIDList;
            this.klasorTamAdi = klasorTamAdi;
            this.mailHesapID = mailHesapID;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the fragment's cp with a new indicator built from getContext(), so later
            // tasks that use cp see this one.
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
            mailRefList.add(mailIDList.getMailID());
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Unlike the update endpoints, no boolean field is sent: ticket, account, folder, id
            // list and language only.
            String postParameters = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailRefList + "~" + DillerEnum.TR;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailSil(), postParameters);
            return response;
        }

        @Override
        protected void onPostExecute(String aBoolean) {

            // Dismissed unconditionally, since onPreExecute always shows it.
            cp.DismissCircularProgress();

            boolean sonuc = false;
            try {
                JSONObject jsonObject = new JSONObject(aBoolean);
                sonuc = jsonObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                sonuc = false;
            }

            if (!isAdded())
                return;
            if (sonuc) {
                // Success uses a fixed literal message rather than a string resource.
                sneaker.success("Mail silindi");
            }
            else
                sneaker.error(getString(R.string.error));

            super.onPostExecute(aBoolean);
        }
    }

    public class GetirMailIcerigi extends AsyncTask<String, Void, clsMailIcerik> {
        public GetirMailIcerigi() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the outer fragment's fields directly, so the values from setParameter at execution
         * time are used.
         */
        @Override
        protected clsMailIcerik doInBackground(String... strings) {
            String postParameters = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + hesapID + "~" + klasorTamAdi + "~" + mailID + "~" + DillerEnum.TR;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGetirMailIcerigi(), postParameters);
            // Parsing into a clsMailIcerik is delegated to ConvertTypes; onPostExecute
            // dereferences the result without a null check.
            clsMailIcerik clsMailIcerik = ConvertTypes.getInstance().ParseJsonMailIcerik(response);
            return clsMailIcerik;
        }

        @Override
        protected void onPostExecute(clsMailIcerik clsMailIcerik) {
            tarih.setText(clsMailIcerik.getDate());
            gonderilen.setText(clsMailIcerik.getGonderilenMail());
            gonderenAdi.setText(clsMailIcerik.getGonderenAdi());
            gonderenPosta.setText(clsMailIcerik.getGonderenMail());
            String gonderici = clsMailIcerik.getGonderenAdi();

            String temp;
            // Names longer than 20 characters are cut to their first 18; a 25-character name shows
            // 18 characters, while a 20-character name is shown whole.
            if(gonderici.length() >20){
                temp = gonderici.substring(0,18);
            } else {
                temp = gonderici;
            }
            header_text.setText(temp);

            // A null or empty subject shows the "(konu yok)" placeholder instead.
            if(clsMailIcerik.getKonu() != null && !clsMailIcerik.getKonu().equals("")) {
                subjectMail.setText(clsMailIcerik.getKonu());
            } else {
                subjectMail.setText("(konu yok)");
            }

            String source = clsMailIcerik.getHtmlBody();
            String mimeType = "text/html; charset=utf-8";
            String encoding = "base64";
            // The HTML is Base64-encoded so loadData does not treat characters such as '#' or '%'
            // in the body as URL syntax; the bytes come from the platform default charset, which
            // is UTF-8 on Android.
            String encodedString = Base64.encodeToString(source.getBytes(), Base64.DEFAULT);

            // JavaScript is off for mail HTML; wide viewport and zoom controls let wide messages
            // be scaled by the user.
            icerikWeb.getSettings().setJavaScriptEnabled(false);
            icerikWeb.getSettings().setDomStorageEnabled(true);
            icerikWeb.getSettings().setUseWideViewPort(true);
            icerikWeb.getSettings().setBuiltInZoomControls(true);


            // A non-empty HTML body goes to the WebView; otherwise the plain-text body is shown in
            // the TextView and the WebView is hidden.
            if(!clsMailIcerik.getHtmlBody().equals("")){
                icerik.setVisibility(View.GONE);
                icerikWeb.setVisibility(View.VISIBLE);
                icerikWeb.loadData(encodedString, mimeType, encoding);
            } else {
                icerikWeb.setVisibility(View.GONE);
                icerik.setVisibility(View.VISIBLE);
                icerik.setText(clsMailIcerik.getTextBody());
            }

            super.onPostExecute(clsMailIcerik);
        }
    }

    public class MailIcerigiDetayGetir extends AsyncTask<String, Void, String>{

        /**
         * Values fixed at construction; the reply is returned unchanged and onPostExecute does
         * nothing further with it.
         */
        String mailID;
        String mailHesapID;
        String klasorTamAdi;
        String mailGonder;

        public MailIcerigiDetayGetir(String mailHesapID, String klasorTamAdi, String mailID){
            this.mailHesapID = mailHesapID;
            this.mailID = mailID;
            this.klasorTamAdi = klasorTamAdi;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Same five-field layout as the content request, sent to the MailIcerigiDetayGetir
            // endpoint.
            String postParameters = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailID + "~" + DillerEnum.TR;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailIcerigiDetayGetir(), postParameters);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    public class GetirDosyaEki extends AsyncTask<String, Void, String>{

        /**
         * mailSayilariDahil and dosyaEkiAdi are not set by the constructor; dosyaEkiAdi is read as
         * it stands when doInBackground runs.
         */
        String mailHesapID;
        String klasorTamAdi;
        boolean mailSayilariDahil = false;
        String dosyaEkiAdi;
        String mailID;

        public GetirDosyaEki(String mailHesapID, String klasorTamAdi, String mailID){
            this.mailHesapID = mailHesapID;
            this.klasorTamAdi = klasorTamAdi;
            this.mailID = mailID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Adds the attachment name between the mail id and the language value; a null name is
            // written as the text "null" by string concatenation.
            String postParameters = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + mailHesapID + "~" + klasorTamAdi + "~" + mailID + "~" +
                    dosyaEkiAdi + "~" + DillerEnum.TR;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getGetirDosyaEki(), postParameters);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // The attachment response is returned by doInBackground but not used here.
            super.onPostExecute(s);
        }
    }

    //endregion

}
