/*
 * Wraps an adapter row and a horizontal strip of buttons built from a SwipeMenu, and moves both by
 * one shared offset: the content by offset, the strip by menuWidth + offset, so the strip's left
 * edge follows the content's right edge. SwipeMenuListView drives it. It calls swipe while a
 * finger drags, and smoothOpenMenu, smoothCloseMenu or closeMenu when a drag ends or the row is
 * reused. Button clicks go back to the list view with the button's index.
 */
package com.miralix.android.divvydrive.SwipeMenu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A list row of SwipeMenuListView: the adapter's own row view with the menu buttons waiting past
 * its right edge. Swiping left moves both, so the buttons come in as the row moves out.
 */
public class SwipeMenuLayout extends FrameLayout {
    private static final long ANIMATION_DURATION = 200;

    private final View contentView;
    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private final int menuWidth;
    private int position;
    private boolean swipeEnabled = true;
    /**
     * Stays between -menuWidth and 0: swipe clamps it, and animateTo is only given 0 or
     * -menuWidth.
     */
    private float offset = 0;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int width = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        // Buttons are built once, in menu order, and their widths are summed; items of 100 and 80
        // px give a menuWidth of 180.
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each click listener reports its own button's index.
            final int index = i;
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        menuWidth = width;

        addView(contentView);
        // The strip is pinned to the right edge at its total width; applyOffset then shifts it by
        // menuWidth, so while closed it sits just past the row's right edge.
        addView(menuView, new FrameLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        applyOffset();
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSwipeEnabled() {
        // A menu with no buttons has width 0 and can never be swiped, whatever the flag says.
        return swipeEnabled && menuWidth > 0;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public int getMenuWidth() {
        return menuWidth;
    }

    public boolean isOpen() {
        // With menuWidth 0 the row never counts as open, even though offset 0 equals -0.
        return offset <= -menuWidth && menuWidth > 0;
    }

    /**
     * Whether x (in the list's coordinates, like the row's left) falls on the menu buttons.
     */
    public boolean isOnMenu(float x) {
        // Example: a row at left 0 and width 1080 that is fully open with menuWidth 180 has offset
        // -180, so x from 900 on hits the buttons; when closed, only x >= 1080 would.
        return x >= getLeft() + getWidth() + offset;
    }

    /**
     * Moves the row to the given offset: 0 closed, -menuWidth fully open.
     */
    public void swipe(float newOffset) {
        // With menuWidth 180, a drag to -250 stops at -180 and any positive offset becomes 0.
        offset = Math.max(-menuWidth, Math.min(0, newOffset));
        applyOffset();
    }

    public float getOffset() {
        return offset;
    }

    public void smoothOpenMenu() {
        animateTo(-menuWidth);
    }

    public void smoothCloseMenu() {
        animateTo(0);
    }

    public void closeMenu() {
        // Running animations are cancelled first; otherwise they would keep moving the views after
        // the instant reset.
        contentView.animate().cancel();
        menuView.animate().cancel();
        swipe(0);
    }

    private void animateTo(float target) {
        // The offset jumps to the target at once while the views catch up over 200 ms, so isOpen,
        // getOffset and isOnMenu already report the end state during the animation.
        offset = target;
        contentView.animate().translationX(target).setDuration(ANIMATION_DURATION).start();
        menuView.animate().translationX(menuWidth + target).setDuration(ANIMATION_DURATION).start();
    }

    private void applyOffset() {
        contentView.setTranslationX(offset);
        menuView.setTranslationX(menuWidth + offset);
    }
}
