/*
 * Loads a message's cached HTML file into a WebView and connects the page's JavaScript to the SDK.
 * bindJavascriptInterface enables JavaScript and exposes a bridge whose ButtonClickHandler acts
 * through the given wrapper and never dismisses by itself. loadContent maps the file name from the
 * content URL into the SDK cache directory and loads that file from disk if it exists. With
 * requestLayoutOnFinish set, the parent view is asked to lay out again once the page finishes, so
 * a wrap-content parent such as the banner can resize to fit it.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.graphics.Color;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.UrlUtils;

import java.io.File;

final class WebViewLoader {
    private WebView webView;
    private boolean requestLayoutOnFinish;
    private AppConnectInAppDependencies dependencies;

    WebViewLoader(@NonNull WebView webView) {
        // By default no relayout is requested when the page finishes.
        this(webView, false);
    }

    WebViewLoader(@NonNull WebView webView, boolean requestLayoutOnFinish) {
        this.webView = webView;
        // The cache directory therefore comes from the SDK's static state through a provider
        // created here.
        this.dependencies = new AppConnectDependencyProvider();
        this.requestLayoutOnFinish = requestLayoutOnFinish;
    }

    final void bindJavascriptInterface(final InAppMessageActivityWrapper activity,
                                       final InAppMessage inAppMessage,
                                       InboxManager tracker) {
        AppConnectCustomInappJavascriptInterface jsInterface = new AppConnectCustomInappJavascriptInterface(
                new ButtonClickHandler(activity, inAppMessage, tracker, false),
                AppConnectJsonConverter.getInstance(),
                ConnectLog.getInstance());
        webView.getSettings().setJavaScriptEnabled(true);
        // WebView makes an added interface visible to JavaScript only from the next page load, so
        // this must run before loadContent.
        webView.addJavascriptInterface(jsInterface, AppConnectCustomInappJavascriptInterface.getPlatformName());
    }

    final void loadContent(@NonNull InAppMessageCustomContent customContent) {
        // Only the file name is taken from the URL. A null name means no file is looked up, and
        // the error branch is taken.
        String fileName = UrlUtils.getFileNameFromUrl(customContent.getUrl());
        File contentFile = fileName == null ? null : new File(dependencies.getCacheDirectory2(), fileName);

        if (contentFile != null && contentFile.exists()) {
            // Loads the local copy through a file URL; the remote URL itself is never fetched
            // here.
            webView.loadUrl("file://" + contentFile.getAbsolutePath());
            webView.setBackgroundColor(Color.TRANSPARENT);

            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollContainer(false);

            if (requestLayoutOnFinish) {
                // Replaces any WebViewClient already set on this view.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Reads the parent when the page finishes, which may be null if the view
                        // has been detached by then.
                        final ViewParent parent = webView.getParent();
                        if (parent != null) {
                            parent.requestLayout();
                        }
                    }
                });
            }
        } else {
            // Nothing is loaded in this case, so the WebView keeps whatever it showed before.
            ConnectLog.getInstance().error("Tried to read custom in-app file but file is not exist: " + customContent.getUrl());
        }
    }
}
