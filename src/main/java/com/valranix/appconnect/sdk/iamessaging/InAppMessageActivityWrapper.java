package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.util.ActionUtil;

/**
 * Runs button actions of a message against the activity that shows it; dismissing finishes the
 * activity. Also picks the content of a message for a language.
 */
class InAppMessageActivityWrapper implements InAppActionHandler {

    @NonNull
    final Activity activity;

    InAppMessageActivityWrapper(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openUrl(String url) {
        activity.startActivity(ActionUtil.getActionViewIntent(url));
    }

    /**
     * May be called from the web view's script thread, so the work is posted to the main thread.
     */
    @Override
    public void dismissMessage() {
        activity.runOnUiThread(activity::finish);
    }

    @Nullable
    @Override
    public ClipboardManager getClipboardManager() {
        // getSystemService may return null when the service is unavailable.
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns the content in the language, else the one in the message's default language, else
     * null.
     */
    @Nullable
    static InAppMessageContent findContent(@Nullable String language, @NonNull InAppMessage message) {
        final InAppMessageContent[] contents = message.getContents();
        if (contents == null) {
            return null;
        }
        // The device language is checked against every content before the default language is
        // tried. A match on it wins even if default-language content comes earlier. A null
        // language goes straight to the default.
        for (String wanted : new String[]{language, message.getDefaultLanguage()}) {
            for (InAppMessageContent content : contents) {
                if (content != null && sameLanguage(wanted, content.getLanguage())) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * Returns the custom content in the language, else the one in the message's default language,
     * else null.
     */
    @Nullable
    static InAppMessageCustomContent findCustomContent(@Nullable String language, @NonNull InAppMessage message) {
        final InAppMessageCustomContent[] contents = message.getCustomContents();
        if (contents == null) {
            return null;
        }
        for (String wanted : new String[]{language, message.getDefaultLanguage()}) {
            for (InAppMessageCustomContent content : contents) {
                if (content != null && sameLanguage(wanted, content.getLanguage())) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * "tr", "TR" and "tr-TR" all name the same language.
     */
    private static boolean sameLanguage(@Nullable String a, @Nullable String b) {
        if (a == null || b == null) {
            return false;
        }
        // An exact match is checked first. Otherwise the parts before the separator are compared.
        return a.equalsIgnoreCase(b) || baseLanguage(a).equalsIgnoreCase(baseLanguage(b));
    }

    @NonNull
    private static String baseLanguage(@NonNull String language) {
        // The absent separator gives -1, so Math.max picks the one present: "tr-TR" gives "tr" and
        // "en_US" gives "en".
        final int separator = Math.max(language.indexOf('-'), language.indexOf('_'));
        // With no separator, or one at index 0, the whole string is kept.
        return separator > 0 ? language.substring(0, separator) : language;
    }
}
