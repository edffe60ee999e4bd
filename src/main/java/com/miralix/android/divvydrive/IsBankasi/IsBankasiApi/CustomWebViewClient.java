package com.miralix.android.divvydrive.IsBankasi.IsBankasiApi;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miralix.android.divvydrive.Utils.CircularProgress;

import java.util.Locale;

/**
 * Intercepts links using the app's own scheme and forwards them to the listener, shows progress
 * from construction until the first page finishes, and passes every other link to the WebView.
 */
class CustomWebViewClient extends WebViewClient {

    public interface WebViewListener {
        public void success(Uri uri);
        public void error();
    }

    private WebViewListener listener;
    private CircularProgress cp;
    private Uri uri;

    public CustomWebViewClient(CircularProgress cp, WebViewListener listener) {
        this.listener = listener;
        this.cp = cp;
        cp.ShowCircularProgress();
    }

    /**
     * Stores the last URI seen, even one that will load in the WebView.
     */
    public boolean handleUri(final Uri uri) {
        final String host = uri.getHost();
        final String scheme = uri.getScheme();
        this.uri = uri;
        // Links with the app's own scheme are handed to the listener instead of being loaded.
        if (scheme != null && scheme.toLowerCase(Locale.ROOT).equals("dijitalkasa")) {
            listener.success(uri);
            return true;
        }
        // Returning false means that you are going to load this url in the webView itself
        return false;
    }

    /**
     * HTTP error responses are ignored here, so they never reach listener.error().
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (cp.isShowing()) {
            cp.DismissCircularProgress();
        }
    }


    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    // Below code is just for SDK versions Lower than 24.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUri(Uri.parse(url));
    }

    // Below code is just for new versions of Android SDK starting from 24.
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUri(request.getUrl());
    }
}
