/*
 * Shows a full-screen dialog that pairs a card through a web page. When its view is created, a
 * background task registers a request and gets back a Guid, or keeps a random UUID if the reply
 * cannot be read. It then Base64-encodes "android.", the id and the user name into a URL parameter
 * and loads the pairing page in a WebView. When the page navigates to the app's own scheme, the
 * result goes to the listener and the dialog closes. setParameter must run before the dialog is
 * shown, because onCreateView and the callbacks use the activity and listener it sets.
 */
package com.miralix.android.divvydrive.IsBankasi.IsBankasiApi;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class AssecoLoginController extends DialogFragment {
    private View view;
    private WebView webView;
    private Sneaker sneaker;
    private CircularProgress cp;
    private Activity activity;
    private String urlParam;
    public AsescoLoginControllerListener listener;

    private String islemTipi;
    public static AssecoLoginController instance;

    /**
     * Hands out one shared dialog object, created lazily, until deleteInstance clears it so that
     * the next call builds a new one.
     */
    public static AssecoLoginController getInstance() {

        if (instance == null)
            instance = new AssecoLoginController();

        return instance;
    }

    public void deleteInstance() {
        instance = null;
    }

    /**
     * Works only after onCreateView, because that is where the sneaker is created.
     */
    public void hata(){
        sneaker.error(activity.getString(R.string.not_success));
    }
    public void init() {
        this.initWebView();
    }


    /**
     * Needs urlParam to be set, so it is called from the task's onPostExecute and not directly
     * from the view setup. It uses the staging host only when the domain resource names it, and
     * the fixed production host otherwise.
     */
    public void initWebView() {
        Uri uri;
        String url = "";
        if ((getString(R.string.domain)).equals("staging.vault-portal.example"))
            url = "https://" + getString(R.string.domain) + "/app/tr-TR/kart/eslestirme/" + urlParam;
        else
            url = "https://" + "vault-portal.example" + "/app/tr-TR/kart/eslestirme/" + urlParam;


        uri = Uri.parse(url);
        webView = view.findViewById(R.id.webView);
        //Adding JavaScript Support to Webview.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(uri.toString()); // we pass the URL on which we have to navigate

        //Built -in cache system in Webview. So, if we want our Webview to be dependent on the cache memory available in app storage then we set it to LoadDefault Cache. Otherwise at all conditions we have to a load it from the server i.e. our requested URL, we set it to LoadNoCache.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 < Build.VERSION.SDK_INT) {
            // Runs on SDK levels above JELLY_BEAN_MR2, so each load fetches the page from the
            // server rather than from the WebView cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The client shows its own progress indicator as it is built and hides it when a page
        // finishes loading.
        webView.setWebViewClient(new CustomWebViewClient(new CircularProgress(activity), new CustomWebViewClient.WebViewListener() {
            @Override
            public void success(Uri uri) {
                String testUrl = uri.toString().toLowerCase(Locale.ROOT);
                // Matching runs on the lowercased URL, so "PobKart=TRUE" also counts. A URL with
                // the scheme but neither flag calls no listener method, though the dialog is still
                // dismissed.
                if (testUrl.contains("dijitalkasa://") && testUrl.contains("pobkart=true")) {
                    listener.onFinish(true);
                } else if (testUrl.contains("dijitalkasa://") && testUrl.contains("pobkart=false")) {
                    listener.onError(getString(R.string.pob_error));
                }
                AssecoLoginController.this.getDialog().dismiss();
            }

            @Override
            public void error() {
                listener.onError(getString(R.string.pob_error));
                AssecoLoginController.this.getDialog().dismiss();
            }
        }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.webview_layout, container, false);
        sneaker = new Sneaker(activity, view);
        // Starts a new request each time the view is created, so a recreated view registers a new
        // id.
        new IslemBaslatmaKoduOlustur(getActivity()).execute();
        return view;
    }

    public void setParameter(Activity activity, AsescoLoginControllerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public class IslemBaslatmaKoduOlustur extends AsyncTask<String, Void, String> {

        private Activity activity;
        private CircularProgress cp;
        private String talepID;

        public IslemBaslatmaKoduOlustur(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            // Local fallback id, kept if the server reply has no readable Guid.
            talepID = UUID.randomUUID().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            // Request body is the whole ticket, a "~" and the upper-cased device language, e.g.
            // "<ticket>~TR" on a Turkish locale.
            String sb = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Locale.getDefault().getLanguage().
                    toUpperCase(Locale.ROOT);
            WebRequest wr = WebRequest.getInstance();
            String RespText = wr.makeWebServiceCall(ServiceUrls.getInstance().getPobIslemBaslatmaKodlariKaydet(), sb);
            return RespText;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            cp.DismissCircularProgress();
            // A dialog closed meanwhile has no views to fill.
            if (!isAdded())
                return;
            try {
                JSONObject result = new JSONObject(message);
                // On any parse failure, or if "Guid" is missing, talepID keeps the UUID made in
                // onPreExecute.
                talepID = result.getString("Guid");
            } catch (Exception e) {
                Log.i("error-talep", "Talep ID alinamadi");
            }
            urlParam = "android." + talepID + "." + Ticket.getInstance(getActivity()).getKullaniciAdi();
            // Base64.DEFAULT wraps lines and ends the output with a newline, so the newlines are
            // removed next to keep the value usable as one URL path segment.
            urlParam = Base64.encodeToString(urlParam.getBytes(), Base64.DEFAULT);
            urlParam = urlParam.replace("\n", "");
            init();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cp != null && cp.isShowing()) {
            cp.DismissCircularProgress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * onFinish(true) means the page reported success through the app's scheme, and onError carries
     * a text ready to show.
     */
    public interface AsescoLoginControllerListener {
        public void onError(String message);

        public void onFinish(boolean value);
    }
}
