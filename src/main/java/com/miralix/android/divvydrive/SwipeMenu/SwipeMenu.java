package com.miralix.android.divvydrive.SwipeMenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swiped list row shows, filled by a SwipeMenuCreator for each row. The view
 * type is that of the row, so a creator can give each type of row its own buttons.
 */
public class SwipeMenu {
    private final Context context;
    /**
     * The order of this list is the left-to-right order of the buttons and gives the index passed
     * to the click listener.
     */
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Set before the creator runs, so the creator can read it to pick the buttons.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
