/*
 * A full-screen DialogFragment that runs an OAuth-style login in a WebView and reports the result.
 * Once the dialog is shown, init() starts IBIslemBaslamaKoduUret, which asks the backend service
 * for a code; if one comes back, it is passed to initWebView and carried in the Base64 "state"
 * parameter of the authorize URL as "android.<code>.<islemTipi>". When the page redirects to the
 * app's scheme with "true", the code is either stored in IBYetkiID and handed to
 * IsBankasiLoginActivity, or checked against the signed-in user before listener.onFinish. That
 * check happens only when a listener was given and the redirect mentions "paket". setParameter
 * must run before the dialog is shown, because onCreateView and the task read activity before
 * onStart sets it.
 */
package com.miralix.android.divvydrive.IsBankasi.IsBankasiApi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.Tasks.IsBankasiKullaniciBilgileriGetirListener;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.Tasks.IsBankasiKullaniciBilgileriGetirTask;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankasiKullaniciBilgileri;
import com.miralix.android.divvydrive.IsBankasi.model.clsIslemBaslamaKodu;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

import saschpe.android.customtabs.CustomTabsHelper;
import saschpe.android.customtabs.WebViewFallback;

public class IsBankasiLoginController extends DialogFragment {
    /**
     * Static, so the last built Custom Tabs intent is shared by every instance, and each
     * initChromeCustomTabs call replaces it.
     */
    public static CustomTabsIntent customTabsIntent;
    public WebView webView;
    /**
     * Optional; when null, a successful redirect opens IsBankasiLoginActivity instead of checking
     * the user and calling back.
     */
    public IsBankasiLoginListener listener;
    private View view;
    /**
     * Operation type such as "paket"; it becomes the last segment of the state value, and for
     * Custom Tabs it also picks the scope.
     */
    private String islemTipi;
    private Activity activity;
    private CircularProgress cp;
    private Sneaker sneaker;
    private final static String UATISBANK_URL = "https://api.sandbox-login.example/v1/sandbox/oauth2/authorize?response_type=code&scope=api&client_id=YOUR_SANDBOX_CLIENT_ID&redirect_uri=https://uat.portal.example/app/App/IsBankKayit";
    private final static String ISBANK_CLIENT_ID = "YOUR_ISBANK_CLIENT_ID";
    private final static String UATISBANK_CLIENT_ID = "YOUR_UATISBANK_CLIENT_ID";
    public static IsBankasiLoginController instance = null;

    /**
     * Lazily creates one shared dialog and returns that same object until deleteInstance sets the
     * field back to null.
     */
    public static IsBankasiLoginController getInstance() {
        if (instance == null)
            instance = new IsBankasiLoginController();
        return instance;
    }

    public void deleteInstance() {
        instance = null;
    }

    /**
     * Shows the generic failure message only when both sneaker and activity exist, so a call
     * before setParameter does nothing.
     */
    public void hata() {
        if (sneaker != null && activity != null) {
            sneaker.error(activity.getString(R.string.not_success));
        }
    }

    /**
     * Clears the stored code to an empty string before reporting the mismatch, so a rejected login
     * leaves no code behind; getString needs the fragment to be attached.
     */
    public void hataliKullaniciGirisi(IsBankasiLoginController.IsBankasiLoginListener listener) {
        IBYetkiID.getInstance().setYetkiID(activity, "");
        listener.onError(getString(R.string.tckn_mismatch_alert));
    }

    /**
     * Starts the async task without waiting for it; its result loads the WebView once the network
     * call ends, and any exception leaves yetkiID empty and shows the error instead.
     */
    public void init() {
        new IBIslemBaslamaKoduUret().execute();
    }

    /**
     * Opens the same authorize page in a Custom Tab, with WebViewFallback used when no Custom Tabs
     * browser is available; activity and islemTipi must already be set.
     */
    public void initChromeCustomTabs(String yetkiID) {
        customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(activity.getResources().getColor(R.color.colorPrimary))
                .setShowTitle(true)
                .setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.white_back_icon))
                .build();

        CustomTabsHelper.addKeepAliveExtra(activity, customTabsIntent.intent);
        Uri url;
        // Example: code "abc" with islemTipi "paket" gives "android.abc.paket", which is
        // Base64-encoded and then URL-encoded so that '+', '/', '=' and the line break
        // Base64.DEFAULT appends survive in the query string.
        String state = "android." + yetkiID + "." + islemTipi;
        String base64State = "";
        String scope = "";
        try {
            base64State = Base64.encodeToString(state.getBytes("UTF-8"), Base64.DEFAULT);
            base64State = URLEncoder.encode(base64State, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch is not expected to run; if it did,
            // state would stay empty.
            Log.i("hata:262", e.toString());
        }

        // The space between the scopes is already written as %20 because the URL is built by
        // string concatenation, not by a URI builder.
        if (islemTipi.equals("paket")) {
            scope = "read:userinfo%20api";
        } else {
            scope = "read:userinfo";
        }

        url = Uri.parse("https://www.login.example/Internet/index.aspx?src=DKLogin&txCode=apiDKLogin&state=" + base64State + "&response_type=code&scope=" + scope + "&client_id=" + ISBANK_CLIENT_ID + "&redirect_uri=https://app.portal.example/app/App/IsBankKayit");
        // Production host, client id and redirect URI are the default; an R.string.domain equal to
        // the UAT host switches all three to their UAT counterparts.
        if (activity.getString(R.string.domain).equals("uat.portal.example")) {
            url = Uri.parse("https://www.uat-login.example"
                    + "/Internet/index.aspx?src=DKLogin&txCode=apiDKLogin&state=" + base64State + "&response_type=code&scope=" + scope + "&client_id=" + UATISBANK_CLIENT_ID + "&redirect_uri=https://uat.portal.example/app/App/IsBankKayit");
        }

        CustomTabsHelper.openCustomTab(activity, customTabsIntent, url, new WebViewFallback());
    }

    /**
     * Unlike initChromeCustomTabs, this always requests both scopes, whatever islemTipi is; it
     * must run after onCreateView because it looks up the WebView inside view.
     */
    public void initWebView(String yetkiID) {
        String state = "android." + yetkiID + "." + islemTipi;
        String base64State = "";
        try {
            base64State = Base64.encodeToString(state.getBytes("UTF-8"), Base64.DEFAULT);
            base64State = URLEncoder.encode(base64State, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.i("hata:186", e.toString());
        }

        Uri url = Uri.parse("https://www.login.example/Internet/index.aspx?src=DKLogin&txCode=apiDKLogin&state=" + base64State + "&response_type=code&scope=read:userinfo%20api&client_id=" + ISBANK_CLIENT_ID + "&redirect_uri=https://app.portal.example/app/App/IsBankKayit");
        if (activity.getString(R.string.domain).equals("uat.portal.example")) {
            url = Uri.parse("https://www.uat-login.example"
                    + "/Internet/index.aspx?src=DKLogin&txCode=apiDKLogin&state=" + base64State + "&response_type=code&scope=read:userinfo%20api&client_id=" + UATISBANK_CLIENT_ID + "&redirect_uri=https://uat.portal.example/app/App/IsBankKayit");
        }
        webView = view.findViewById(R.id.webView);
        // JavaScript and DOM storage are enabled for the login page, and overview mode with a wide
        // viewport fits the page to the dialog width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url.toString());
        // Caching is turned off only on API levels above JELLY_BEAN_MR2 (18).
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 < Build.VERSION.SDK_INT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.setWebViewClient(new CustomWebViewClient(new CircularProgress(activity), new CustomWebViewClient.WebViewListener() {
            @Override
            public void error() {
                sneaker.error(getString(R.string.not_success));
            }

            @Override
            public void success(Uri currentUrl) {
                currentUrl.getQueryParameter("id");
                String url = currentUrl.toString().toLowerCase(Locale.ROOT);
                // Both checks are plain substring tests on the lower-cased URL, so "true" may
                // appear anywhere in it, in the path or in any parameter.
                if (url.contains("dijitalkasa://") && url.contains("true")) {
                    // Without a listener, the code is saved through IBYetkiID and the redirect URI
                    // is forwarded as intent data to IsBankasiLoginActivity.
                    if (listener == null) {
                        IBYetkiID.getInstance().setYetkiID(activity, yetkiID);
                        Intent intent = new Intent(activity, IsBankasiLoginActivity.class);
                        intent.setData(currentUrl);
                        activity.startActivity(intent);
                    } else {
                        // With a listener, only redirects whose URL contains "paket" trigger the
                        // user lookup; any other successful redirect leaves the dialog open and
                        // sends no callback.
                        if (url.contains("paket")) {
                            new IsBankasiKullaniciBilgileriGetirTask(activity, yetkiID, "paket", new IsBankasiKullaniciBilgileriGetirListener() {
                                @Override
                                public void onError(String error) {
                                    hataliKullaniciGirisi(listener);
                                    getDialog().dismiss();
                                }

                                @Override
                                public void onFinish(IsBankasiKullaniciBilgileri kullaniciBilgileri) {
                                    // The login is accepted only when the Tckn returned by the
                                    // service equals the user name stored in Ticket; otherwise the
                                    // stored code is cleared and onError is sent, and both
                                    // outcomes dismiss the dialog.
                                    if (kullaniciBilgileri.getTckn().equals(Ticket.getInstance(activity).getKullaniciAdi()))
                                        listener.onFinish(yetkiID);
                                    else hataliKullaniciGirisi(listener);
                                    getDialog().dismiss();
                                }
                            }).execute();
                        }
                    }
                }
            }
        }));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses a fullscreen style here, and onStart also stretches its window to
        // MATCH_PARENT in both directions.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.webview_layout, container, false);
        // Replaces the Sneaker that setParameter created from the activity alone with one built
        // against the inflated view.
        sneaker = new Sneaker(activity, view);

        // Starting the task here means every view creation requests a fresh code and loads the
        // page again.
        init();
        return view;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the reference once the dialog is gone; initWebView looks the WebView up again on
        // the next show.
        webView = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress indicator held in cp, if there is one, when the dialog pauses.
        if (cp != null)
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
        // Refreshed from the host here, but only after onCreateView has already used the value
        // passed to setParameter.
        activity = getActivity();
    }

    /**
     * Does not touch listener, so a listener set by an earlier call on the shared instance stays
     * in effect.
     */
    public void setParameter(Activity activity, String islemTipi) {
        this.islemTipi = islemTipi;
        this.activity = activity;
        sneaker = new Sneaker(activity);
    }

    public void setParameter(Activity activity, String islemTipi, IsBankasiLoginListener listener) {
        this.islemTipi = islemTipi;
        this.activity = activity;
        this.listener = listener;
        sneaker = new Sneaker(activity);
    }

    /**
     * Fetches the code that identifies this login attempt; the result reaches onPostExecute on the
     * main thread.
     */
    public class IBIslemBaslamaKoduUret extends AsyncTask<String, Void, String> {
        /**
         * Its own indicator, separate from the dialog's cp field, so onPause does not dismiss it.
         */
        private CircularProgress cp;
        private clsIslemBaslamaKodu clsIslemBaslamaKodu;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            Gson gson = new Gson();
            // A new random UUID is sent with every request; the service's reply, not this UUID,
            // becomes the code used in the URL.
            String yetkiId = UUID.randomUUID().toString();
            String result = "";
            try {
                result = WebRequest.getInstance().makeWebServiceCall(activity.getString(R.string.protocol) + activity.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/IBIslemBaslamaKoduUret", yetkiId);
                // Strips double quotes, so a JSON string reply such as "\"X1\"" becomes X1.
                result = result.replaceAll("\"", "");
            } catch (Exception e) {
                Log.i("hata:127", e.toString());
                // Any failure, including a network error, yields an empty result, so onPostExecute
                // shows the error instead of loading the page.
                result = "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (cp.isShowing())
                cp.DismissCircularProgress();
            // Null or empty means no code was issued; only a non-empty value is passed on.
            if (s != null && !s.equals(""))
                initWebView(s);
            else hata();
        }
    }

    /**
     * Callback for callers that pass a listener to setParameter: onFinish receives the verified
     * code, and onError receives a display message.
     */
    public interface IsBankasiLoginListener {
        void onFinish(String yetkiID);

        void onError(String error);

        void onCancel();
    }
}
