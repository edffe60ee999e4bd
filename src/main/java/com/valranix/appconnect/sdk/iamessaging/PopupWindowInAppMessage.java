package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Action handler of a banner: dismissing closes the popup window instead of the activity under
 * it.
 */
final class PopupWindowInAppMessage extends InAppMessageActivityWrapper {

    @NonNull
    private final BannerPopupWindow popupWindow;

    PopupWindowInAppMessage(@NonNull Activity activity, @NonNull BannerPopupWindow popupWindow) {
        super(activity);
        this.popupWindow = popupWindow;
    }

    @Override
    public final void dismissMessage() {
        // The popup window is touched on the UI thread even when dismissal is asked for from
        // another thread.
        activity.runOnUiThread(() -> {
            // A second dismiss after the window already closed does nothing.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }
}
