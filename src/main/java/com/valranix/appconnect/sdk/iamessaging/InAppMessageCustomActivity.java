/*
 * Displays a custom in-app message full screen. onCreate reads the message and read key from
 * newIntent's extras, picks the custom content for the device language, and finishes when none
 * exists. Otherwise a WebViewLoader binds a script interface and loads the content, and an
 * optional timer closes the activity. On first creation only, the message goes to the inbox
 * through the same tracker that the script interface holds.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.R;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;

import java.util.Arrays;

/**
 * Shows a full screen custom message: its cached HTML page in a web view, whose script can click
 * buttons, collect events and close the message.
 */
public class InAppMessageCustomActivity extends Activity {

    static final String EXTRA_MESSAGE = "AppConnectInAppCustomMessage";

    static final String EXTRA_READ_KEY = "AppConnectInAppCustomMessageReadKey";

    /**
     * @param readKey name of the event that triggered the message
     */
    @NonNull
    static Intent newIntent(@NonNull Context context,
                            @NonNull InAppMessage message,
                            @NonNull String readKey) {
        final Intent intent = new Intent(context, InAppMessageCustomActivity.class)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_READ_KEY, readKey);
        // A non-Activity context needs a new task to start this activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null without the extra, a case that ends at the content check below.
        final InAppMessage message = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        final String readKey = getIntent().getStringExtra(EXTRA_READ_KEY);
        final InAppMessageCustomContent content = message == null ? null
                : InAppMessageActivityWrapper.findCustomContent(
                AppConnectDeviceManagerProvider.getDeviceManager().getLanguage(), message);

        // A missing extra or no content in either language closes the activity before any layout
        // or inbox entry.
        if (content == null) {
            ConnectLog.getInstance().error("Localized custom content not found. skipping to display in-app");
            finish();
            return;
        }

        setContentView(R.layout.appconnect_activity_webview_inapp_message);

        final WebView webView = findViewById(R.id.appconnect_layout_inapp_webview);
        final InboxManager tracker = new InAppMessageTracker();
        final WebViewLoader loader = new WebViewLoader(webView);
        // The wrapper of this activity makes a dismiss from the page finish this activity, on the
        // main thread.
        loader.bindJavascriptInterface(new InAppMessageActivityWrapper(this), message, tracker);
        loader.loadContent(content);

        // A duration of 0 leaves the message up until it is closed.
        if (content.getDisplayDuration() != 0) {
            // The duration is in milliseconds for postDelayed; 5000 closes the message after five
            // seconds.
            webView.postDelayed(this::finish, content.getDisplayDuration());
        }

        // Added to the inbox once, not again when the activity is recreated.
        if (savedInstanceState == null) {
            // An absent read key becomes an empty string, and the conversion rules array becomes a
            // list, or null when absent.
            tracker.addInboxCustomMessage(message.getInappMessageId(),
                    readKey == null ? "" : readKey,
                    content,
                    message.getInboxConfig(),
                    message.getConversionRules() == null ? null : Arrays.asList(message.getConversionRules()));
        }
    }
}
