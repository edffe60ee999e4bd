/*
 * Shows an in-app message as a banner popup at the top or bottom of an activity. It first finds
 * content localized to the device language and closes any banner still on screen. It then builds a
 * popup for the content's location, loads the cached HTML into its WebView with a JavaScript
 * bridge, and schedules auto-dismiss when a duration is set. Finally it shows the popup and plays
 * an enter animation. One static weak reference, shared by all instances, tracks the current
 * banner, and a successful show registers the message with the inbox tracker.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.R;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

final class BannerDisplay extends BaseInAppMessageDisplayer {

    /**
     * Static and weak: tracks at most one banner across all displayers without keeping a closed
     * popup alive.
     */
    private static WeakReference<BannerPopupWindow> currentPopup = new WeakReference<>(null);
    private InboxManager eventCallback;

    BannerDisplay(InboxManager messageClickCallback) {
        this.eventCallback = messageClickCallback;
    }

    @Override
    public void displayIn(@NonNull Activity activity, @NonNull InAppMessage message, @NonNull String readKey) {
        View rootView = activity.findViewById(android.R.id.content);
        final InAppMessageCustomContent content = InAppMessageActivityWrapper.findCustomContent(AppConnectDeviceManagerProvider.getDeviceManager().getLanguage(), message);

        // Without content for the device language nothing is shown and nothing is recorded in the
        // inbox.
        if (content == null) {
            ConnectLog.getInstance().error("Localized custom content not found. skipping to display in-app");
            return;
        }

        BannerPopupWindow popupWindowInstance;
        final String messageLocation = content.getLocation();
        final String inappMessageId = message.getInappMessageId();
        // The listener is tied to this message id, so dismissals for reasons 0 to 3 delete this
        // message's inbox entry.
        DismissActionListener dismissListener = new DismissActionListener(inappMessageId, eventCallback);

        // Closes the previous banner before a new one is made, so two banners never overlap.
        if (currentPopup.get() != null && currentPopup.get().isShowing()) {
            currentPopup.get().dismiss();
        }

        // Any location other than TOP or BOTTOM yields no popup, and the method returns at the
        // null check below.
        switch (messageLocation) {
            case "TOP" -> popupWindowInstance = BannerPopupWindow.create(activity, Gravity.TOP, dismissListener);
            case "BOTTOM" -> popupWindowInstance = BannerPopupWindow.create(activity, Gravity.BOTTOM, dismissListener);
            default -> popupWindowInstance = null;
        }

        currentPopup = new WeakReference<>(popupWindowInstance);
        // The local variable holds a strong reference for the rest of the method, while the static
        // field stays weak.
        BannerPopupWindow popupWindow = currentPopup.get();
        if (popupWindow == null) {
            return;
        }

        final WebView webView = popupWindow.getWebView();
        WebViewLoader loader = new WebViewLoader(webView, true);
        // The popup wrapper serves as the action handler for buttons on the page; the bridge must
        // be bound before loadContent so the page can see it.
        loader.bindJavascriptInterface(new PopupWindowInAppMessage(activity, popupWindow),
                message,
                this.eventCallback);

        loader.loadContent(content);

        // A duration of 0 disables auto-dismiss. Otherwise the value is passed as milliseconds, so
        // 5000 closes the banner after about five seconds.
        if (content.getDisplayDuration() != 0) {
            popupWindow.scheduleAutoDismiss(content.getDisplayDuration());
        }

        // show returns false when showAtLocation throws, for example if the anchor cannot host a
        // window.
        final boolean showSuccessful = popupWindow.show(rootView);

        @AnimRes
        final int inAnim;
        // The location picks the animation resource, and -1 marks that no animation is played.
        switch (content.getLocation()) {
            case "BOTTOM" -> inAnim = R.anim.appconnect_enter_slide_up;
            case "TOP" -> inAnim = R.anim.appconnect_exit_slide_down;
            default -> inAnim = -1;
        }
        if (inAnim != -1) {
            webView.startAnimation(AnimationUtils.loadAnimation(activity, inAnim));
        }

        // Conversion rules become a list when present and stay null otherwise.
        List conversionRules = null;
        if(message.getConversionRules() != null) {
             conversionRules = Arrays.asList(message.getConversionRules());
        }

        // The message is recorded in the inbox only if the popup actually appeared.
        if(showSuccessful) {
            eventCallback.addInboxCustomMessage(message.getInappMessageId(),
                    readKey,
                    content,
                    message.getInboxConfig(),
                    conversionRules);
        }
    }
}
