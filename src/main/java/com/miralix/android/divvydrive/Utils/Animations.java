package com.miralix.android.divvydrive.Utils;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Page transition animations of the settings and sharing screens.
 */
public class Animations {
    private static final long DURATION = 300;
    private static Animations instance;

    /**
     * The animations are built in code, so the context is not kept.
     */
    public static Animations getInstance(Context context) {
        if (instance == null)
            instance = new Animations();
        return instance;
    }

    /**
     * The page slides in from the left, as when going back to the previous page. A new object on
     * each call, since an animation keeps its own running state.
     */
    public Animation getPrevPage() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(DURATION);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }
}
