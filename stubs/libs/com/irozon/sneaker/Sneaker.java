// Stand-in for the Sneaker library's com.irozon.sneaker.Sneaker: shows a custom message view at the top of a screen and hides it again.
package com.irozon.sneaker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * Places a full-width container at the top of the target (the activity's decor view, or the given
 * view group) holding the caller's view. With auto-hide on, the container goes away after the
 * duration; {@link #hide()} removes it at once.
 */
public class Sneaker {

    private static final int DEFAULT_DURATION = 3000;

    private final ViewGroup target;
    private final LinearLayout container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private boolean autoHide = true;
    private int duration = DEFAULT_DURATION;

    private Sneaker(ViewGroup target) {
        this.target = target;
        this.container = new LinearLayout(target.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker((ViewGroup) activity.getWindow().getDecorView());
    }

    public static Sneaker with(Fragment fragment) {
        return with(fragment.requireActivity());
    }

    public static Sneaker with(ViewGroup viewGroup) {
        return new Sneaker(viewGroup);
    }

    public Sneaker autoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    /**
     * How long, in milliseconds, the message stays when auto-hide is on.
     */
    public Sneaker setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * The container that holds the message view; a layout inflated against it gets matching
     * layout params.
     */
    public ViewGroup getView() {
        return container;
    }

    /**
     * Shows the given view as the message, replacing whatever this sneaker showed before.
     */
    public void sneakCustom(View view) {
        handler.removeCallbacks(hideRunnable);
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        target.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.bringToFront();
        if (autoHide) {
            handler.postDelayed(hideRunnable, duration);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
