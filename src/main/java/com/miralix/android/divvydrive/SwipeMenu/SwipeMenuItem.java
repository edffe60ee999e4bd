/*
 * Holds the look of one swipe menu button, which SwipeMenuLayout reads once when it builds a row's
 * buttons: an icon given as a drawable or a resource id, a background, and a width in pixels.
 */
package com.miralix.android.divvydrive.SwipeMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: its icon, its background and its width in pixels.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable icon;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // The resource is turned into a drawable here, with the item's context, not later when the
        // button is built.
        this.icon = ContextCompat.getDrawable(context, resId);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
