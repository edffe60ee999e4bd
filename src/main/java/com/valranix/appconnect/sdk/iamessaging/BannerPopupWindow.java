package com.valranix.appconnect.sdk.iamessaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.valranix.appconnect.sdk.R;

/**
 * Dragging PopupWindow implementation with {@link BannerDraggingLayout}.
 * This operation based on standard {@link PopupWindow}.
 */
final class BannerPopupWindow extends PopupWindow implements BannerDraggingLayout.OnDismissListener {
    /**
     * Combined with CENTER_VERTICAL when shown, and it decides which edge the banner can be
     * dragged off and which reason code the auto dismiss reports.
     */
    private int gravity;
    private BannerDraggingLayout.OnDismissListener dismissListener;
    /**
     * Stays null until scheduleAutoDismiss runs; removeCallbacks accepts null, so dismiss works
     * either way.
     */
    private DismissRunnable dismissTask;
    private WebView webView;

    /**
     * Constructor should be private to enforce creation through {@link #create(Context, int, BannerDraggingLayout.OnDismissListener)}
     */
    private BannerPopupWindow(BannerDraggingLayout content, int gravity, BannerDraggingLayout.OnDismissListener dismissListener) {
        // Full width, with the height taken from the inflated content.
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.gravity = gravity;

        webView = content.findViewById(R.id.appconnect_layout_inapp_webview);
        this.dismissListener = dismissListener;

        // listen dismiss operations
        content.setDismissListener(this);

        // Any gravity other than TOP gets the bottom animation.
        setAnimationStyle(gravity == Gravity.TOP ? R.style.AppConnect_InAppMessage_Custom_BannerTopAnimation : R.style.AppConnect_InAppMessage_Custom_BannerBottomAnimation);

        // enable dragging for respective areas
        content.setCanDragUp(gravity == Gravity.TOP);
        // Only the edge the banner sits on can be dragged, so a banner with any other gravity
        // cannot be dragged at all.
        content.setCanDragDown(gravity == Gravity.BOTTOM);
    }

    /**
     * Cancels a pending auto dismiss before closing, so the task cannot fire on a window that is
     * already closed.
     */
    @Override
    public final void dismiss() {
        // remove auto dismiss task
        getContentView().removeCallbacks(dismissTask);

        super.dismiss();
    }

    /**
     * Listen dismiss for this popup window,
     * called from {@link BannerDraggingLayout} and from the auto dismiss task
     */
    @Override
    public final void onDismiss(int reason) {
        // The listener runs first, while the window is still showing.
        if (dismissListener != null) {
            dismissListener.onDismiss(reason);
        }

        // The guard stops a second dismiss when the window is already closed.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Create a new PopupWindow with given {gravity}
     */
    @SuppressWarnings("SameParameterValue")
    static BannerPopupWindow create(Context context, int gravity, BannerDraggingLayout.OnDismissListener dismissListener) {
        // The parent is null because a PopupWindow supplies its own container. The cast requires
        // the layout's root to be a BannerDraggingLayout.
        @SuppressLint("InflateParams") BannerDraggingLayout content = (BannerDraggingLayout) LayoutInflater.from(context).inflate(R.layout.appconnect_activity_banner_inapp_message, null, false);
        return new BannerPopupWindow(content, gravity, dismissListener);
    }

    /**
     * Schedule dismiss process for this window with given duration
     *
     * @param delayMillis duration in millis
     */
    final void scheduleAutoDismiss(int delayMillis) {
        // Each call replaces the stored task, so dismiss only removes the most recent one.
        dismissTask = new DismissRunnable();
        getContentView().postDelayed(dismissTask, delayMillis);
    }

    /**
     * Attempt to show this popup works with own gravity
     *
     * @param anchorView needed to show this popup window
     * @return true if succeeded to show this popup window otherwise false
     */
    final boolean show(View anchorView) {
        // Any exception from showAtLocation is turned into false.
        try {
            showAtLocation(anchorView, gravity | Gravity.CENTER_VERTICAL, 0, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Convenience method for getting inner webview that has embedded inside
     *
     * @return inner {@link WebView}
     */
    final WebView getWebView() {
        return webView;
    }

    /**
     * A simple class that schedules dismiss event for this PopupWindow
     */
    final class DismissRunnable implements Runnable {
        /**
         * Holds the outer window so run() can read its gravity and route through onDismiss.
         */
        private BannerPopupWindow owner = BannerPopupWindow.this;

        @Override
        public final void run() {
            // TOP reports 4 and BOTTOM reports 5. Any other gravity reports -1.
            int reason = -1;
            // detect reason
            if (owner.gravity == Gravity.TOP) {
                reason = 4;
            } else if (owner.gravity == Gravity.BOTTOM) {
                reason = 5;
            }
            owner.onDismiss(reason);
        }
    }
}
