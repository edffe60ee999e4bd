/*
 * Actions a clicked message button can ask of the view showing the message; the clipboard manager
 * may be null.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.content.ClipboardManager;

import androidx.annotation.Nullable;

interface InAppActionHandler{
    void openUrl(String url);
    void dismissMessage();
    @Nullable
    ClipboardManager getClipboardManager();
}
