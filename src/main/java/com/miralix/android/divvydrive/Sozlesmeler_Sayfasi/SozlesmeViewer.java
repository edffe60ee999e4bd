/*
 * Shows one agreement document full-screen in a dialog, fetching its HTML from a web service and
 * rendering it in a WebView. Callers take the shared instance from getInstance and must call
 * setParameter before the view is created, because onCreateView reads the agreement's title and
 * id. onCreateView starts one of three background tasks, chosen by a resource check and the user
 * type. Each task shows a progress spinner, sends a tilde-separated request, takes the "Dosya"
 * field from the JSON reply and loads it into the WebView behind an injected style block. When a
 * listener is supplied, the bottom buttons stay visible and the confirm button reports through it
 * before dismissing.
 */
package com.miralix.android.divvydrive.Sozlesmeler_Sayfasi;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.Model.OrtakMedyaModel;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SozlesmeViewer extends DialogFragment {

    /**
     * A single shared instance is handed out until it is destroyed, so setParameter on it
     * replaces the agreement and listener of any earlier use.
     */
    private static SozlesmeViewer instance;
    /**
     * Assigned in onCreateView. The tasks started there write into it in onPostExecute, which runs
     * on the main thread after the view exists.
     */
    private WebView webView;
    private ImageView back;
    private TextView title;
    /**
     * Must be set through setParameter before onCreateView runs. The title and every request read
     * its title and id.
     */
    private OrtakMedyaModel sozlesme;
    private CheckBox checkBox;
    /**
     * Set only by the two-argument setParameter. The one-argument overload leaves any listener
     * from an earlier call on the shared instance in place. A null value hides the bottom button
     * row.
     */
    private SozlesmeListener listener;
    private LinearLayout bottomButtons;
    private byte[] decodedString;

    /**
     * Lazily creates the shared instance on first call. Later calls return the same object until
     * onDestroy clears it.
     */
    public static SozlesmeViewer getInstance() {
        if (instance == null) {
            instance = new SozlesmeViewer();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's full-screen dialog style; onStart also stretches the window to fill
        // the screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.sozlesme_viewer, container, false);
        webView = (WebView) v.findViewById(R.id.webView);
        bottomButtons = (LinearLayout) v.findViewById(R.id.bottomButtons);

        title = (TextView) v.findViewById(R.id.title);
        // Relies on setParameter having supplied the agreement; the title comes from its
        // getBaslik.
        title.setText(sozlesme.getBaslik());

        back = (ImageView) v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        v.findViewById(R.id.onaylaButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the caller first, then closes the dialog, so the callback runs while
                // the fragment is still shown.
                listener.onaylaClick();
                getDialog().dismiss();
            }
        });

        // With no listener the dialog becomes view-only, and the bottom button row is removed from
        // layout.
        if (listener == null) {
            bottomButtons.setVisibility(View.GONE);
        }

        // If the kurum_id resource differs from this fixed identifier, user type 2 gets the
        // id-only request and other types get the ticket-based request. A matching identifier uses
        // the user-agreement endpoint instead.
        if (!getActivity().getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
            if(Ticket.getInstance(getActivity()).getKullaniciTipi() == 2){
                new SozlesmeGetirIDIle().execute();
            }else{
                new SozlesmeGetir().execute();
            }

        } else {
            new KullaniciSozlesmesiGetir().execute();

        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Runs in onStart because the dialog window exists by then. It widens the dialog to
            // fill both dimensions regardless of the layout's own size.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when this object is the one held. Destroying some other
        // instance therefore leaves the current shared one intact.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Sets both the agreement and the listener, which enables the bottom buttons.
     */
    public void setParameter(OrtakMedyaModel sozlesme, SozlesmeListener listener) {
        this.sozlesme = sozlesme;
        this.listener = listener;
    }

    /**
     * Replaces only the agreement; the listener field keeps its previous value.
     */
    public void setParameter(OrtakMedyaModel sozlesme) {
        this.sozlesme = sozlesme;
    }

    /**
     * Fetches a user agreement from the KullaniciSozlesmesiGetir endpoint and shows it without
     * placeholder substitution or URL decoding.
     */
    public class KullaniciSozlesmesiGetir extends AsyncTask<String, Void, String> {

        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds "ticket~id~LANG". Upper-casing with Locale.ROOT avoids locale-specific case
            // rules. For example, language "en" and id 42 give "<ticket>~42~EN".
            String input = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + sozlesme.getId() +
                    "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);


            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciSozlesmesiGetir(), input);
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts from the raw reply. If the reply is not JSON or has no "Dosya" key, the
            // exception is swallowed and the raw text is displayed as-is.
            String dosya = result;
            try {
                JSONObject jObject = new JSONObject(result);
                dosya = jObject.getString("Dosya");

            } catch (JSONException e) {
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Prepends a style block that declares a font face from app assets and forces the
                // body font, size and color. A null base URL is passed, and the data is treated as
                // UTF-8 HTML.
                webView.loadDataWithBaseURL(null, "<style type='text/css'>@font-face { font-family: spqr; src: url('file:///android_asset/font/proxima_nova.ttf')" +
                        "; } body{font-family:spqr!important;font-size:12dp!important;color:#4D556C!important}</style>" + dosya, "text/html", "utf-8", null);
            } else {
                webView.loadDataWithBaseURL(null, "<style type='text/css'>@font-face { font-family: spqr; src: url('file:///android_asset/font/proxima_nova.ttf')" +
                        "; } body{font-family:spqr!important;font-size:12dp!important;color:#4D556C!important}</style>" + dosya, "text/html", "utf-8", null);
            }

            // Hides the spinner only if it is still showing.
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }
    }

    /**
     * Fetches the agreement through the LogolarTekKayitGetir endpoint using the ticket and
     * institution reference, then fills user placeholders before display.
     */
    public class SozlesmeGetir extends AsyncTask<String, Void, String> {

        private CircularProgress cp;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds "ticket~kurumRef~id~7~LANG", with fields in this fixed order and the literal
            // 7 as the fourth field.
            String input = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKurumRef() + "~" +
                    sozlesme.getId() + "~" + 7 + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);


            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getLogolarTekKayitGetir(), input);
        }

        @Override
        protected void onPostExecute(String result) {
            String dosya = result;
            try {
                JSONObject jObject = new JSONObject(result);
                dosya = jObject.getString("Dosya");

                // URL-decodes the extracted HTML. The single-argument URLDecoder.decode uses the
                // platform default charset and turns '+' into spaces. When JSON parsing fails,
                // this step is skipped too.
                dosya = URLDecoder.decode(dosya);
            } catch (JSONException e) {
            }

            Calendar mCurrentDate = Calendar.getInstance();
            String formattedDate = DateFormat.format("dd-MM-yyyy", mCurrentDate.getTimeInMillis()).toString();
            // Replaces every occurrence of each placeholder with values from the ticket, and
            // {Tarih} with today's date as day-month-year. Each replacement must be non-null,
            // because String.replace throws NullPointerException on a null argument.
            dosya = dosya.replace("{KullaniciAdi}", Ticket.getInstance(getActivity()).getKullaniciAdi())
                    .replace("{Tarih}", formattedDate)
                    .replace("{AdiSoyadi}", Ticket.getInstance(getActivity()).getAdiSoyadi())
                    .replace("{EMail}", Ticket.getInstance(getActivity()).getEmail())
                    .replace("{Telefon}", Ticket.getInstance(getActivity()).getTelefon())
                    .replace("{Adres}", Ticket.getInstance(getActivity()).getAdres());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webView.loadDataWithBaseURL(null, "<style type='text/css'>@font-face { font-family: spqr; src: url('file:///android_asset/font/proxima_nova.ttf')" +
                        "; } body{font-family:spqr!important;font-size:12dp!important;color:#4D556C!important}</style>" + dosya, "text/html", "utf-8", null);
            } else {
                webView.loadDataWithBaseURL(null, "<style type='text/css'>@font-face { font-family: spqr; src: url('file:///android_asset/font/proxima_nova.ttf')" +
                        "; } body{font-family:spqr!important;font-size:12dp!important;color:#4D556C!important}</style>" + dosya, "text/html", "utf-8", null);
            }

            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }
    }

    /**
     * Requests the agreement by id only, with no ticket. The task is used for user type 2 and
     * otherwise behaves like SozlesmeGetir.
     */
    public class SozlesmeGetirIDIle extends AsyncTask<String, Void, String> {

        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            String input = sozlesme.getId() + "~"
                    + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            // The endpoint URL is assembled from the protocol and domain string resources plus a
            // fixed service path, not taken from ServiceUrls.
            return WebRequest.getInstance().makeWebServiceCall(getString(R.string.protocol) + getString(R.string.domain) + "/DasMainMobileServices/Service.svc/LogolarTekKayitGetirIDIle", input);
        }

        @Override
        protected void onPostExecute(String result) {
            String dosya = result;
            try {
                JSONObject jObject = new JSONObject(result);
                dosya = jObject.getString("Dosya");

                dosya = URLDecoder.decode(dosya);
            } catch (JSONException e) {
            }

            Calendar mCurrentDate = Calendar.getInstance();
            String formattedDate = DateFormat.format("dd-MM-yyyy", mCurrentDate.getTimeInMillis()).toString();
            // Applies the same placeholder substitution as SozlesmeGetir, so the same non-null
            // requirement holds for each ticket value.
            dosya = dosya.replace("{KullaniciAdi}", Ticket.getInstance(getActivity()).getKullaniciAdi())
                    .replace("{Tarih}", formattedDate)
                    .replace("{AdiSoyadi}", Ticket.getInstance(getActivity()).getAdiSoyadi())
                    .replace("{EMail}", Ticket.getInstance(getActivity()).getEmail())
                    .replace("{Telefon}", Ticket.getInstance(getActivity()).getTelefon())
                    .replace("{Adres}", Ticket.getInstance(getActivity()).getAdres());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webView.loadDataWithBaseURL(null, "<style type='text/css'>@font-face { font-family: spqr; src: url('file:///android_asset/font/proxima_nova.ttf')" +
                        "; } body{font-family:spqr!important;font-size:12dp!important;color:#4D556C!important}</style>" + dosya, "text/html", "utf-8", null);
            } else {
                webView.loadDataWithBaseURL(null, "<style type='text/css'>@font-face { font-family: spqr; src: url('file:///android_asset/font/proxima_nova.ttf')" +
                        "; } body{font-family:spqr!important;font-size:12dp!important;color:#4D556C!important}</style>" + dosya, "text/html", "utf-8", null);
            }

            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }
    }

    /**
     * Callback for the dialog's buttons. In this class, onaylaClick is invoked by the confirm
     * button just before dismissal.
     */
    public interface SozlesmeListener {
        void onaylaClick();

        void vazgecClick();
    }

}
