/*
 * Tracks each touch gesture in touchState. On down it picks the row under the finger, and if
 * another row's menu is open it closes it and swallows the rest of that gesture. Once a move
 * passes the touch slop, it chooses between vertical movement, which is left to ListView, and a
 * horizontal swipe, which it feeds to the row until up, when the row snaps open or shut. The set
 * adapter is wrapped in MenuAdapter so every row is a SwipeMenuLayout, and openView remembers the
 * one row whose menu is open.
 */
package com.miralix.android.divvydrive.SwipeMenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped left to show a menu of buttons made by a SwipeMenuCreator.
 * Positions given to the listeners are positions in the adapter that was set, without the
 * header views.
 */
public class SwipeMenuListView extends ListView {
    /**
     * NONE is undecided, X is a horizontal swipe of touchView, Y is vertical movement left to the
     * list, and CONSUMED is a gesture that only closed a menu and is swallowed until up or cancel.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_X = 1;
    private static final int STATE_Y = 2;
    private static final int STATE_CONSUMED = 3;

    public interface OnMenuItemClickListener {
        /**
         * @return false to close the menu after the click, true to leave it open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    /**
     * How far in pixels a finger must move before a gesture counts as vertical or as a swipe.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;

    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;
    /**
     * startOffset is the row's offset at down, so a drag on an open row continues from -menuWidth.
     */
    private float downX, downY, startOffset;
    private int touchState = STATE_NONE;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The rows of the old adapter are about to be replaced, so the open menu is shut at once
        // with no animation; the close listener still hears of it.
        closeOpenMenu(false);
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Called by a row when one of its menu buttons is clicked.
     */
    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // With no listener keepOpen is false, so the menu closes after any click.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        // closeOpenMenu only ever closes openView, so a click on any other row's buttons leaves
        // that row as it is.
        if (!keepOpen && layout == openView)
            closeOpenMenu(true);
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION)
            return null;
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // header and footer rows are not SwipeMenuLayouts and give null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void closeOpenMenu(boolean smooth) {
        if (openView == null)
            return;
        SwipeMenuLayout closing = openView;
        // openView is cleared before the row is closed, so onMenuClose already sees no open row.
        openView = null;
        if (smooth)
            closing.smoothCloseMenu();
        else
            closing.closeMenu();
        if (onMenuStateChangeListener != null)
            onMenuStateChangeListener.onMenuClose(closing.getPosition());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is handled here because this runs before any child of the row gets it; a down
        // that closed a menu is taken from the children at once, so the tap never reaches the row.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            if (touchState == STATE_CONSUMED)
                return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == STATE_NONE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No row child took the touch, so onInterceptTouchEvent has already looked at it.
                if (touchState == STATE_CONSUMED)
                    return true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_CONSUMED)
                    return true;
                // When no child took the down, the swipe is detected here instead, and ListView is
                // fed a cancel so it drops its pending press or click on the row.
                if (touchState == STATE_NONE && startsSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (touchState == STATE_X) {
                    // The offset follows the finger from where the row was at down: with
                    // startOffset -180 and a drag 50 px to the right, this is swipe(-130).
                    touchView.swipe(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // End of a swallowed gesture: the state is reset and ListView never sees the up,
                // so no click fires.
                if (touchState == STATE_CONSUMED) {
                    touchState = STATE_NONE;
                    return true;
                }
                if (touchState == STATE_X) {
                    endSwipe();
                    return true;
                }
                // A gesture that ended undecided or vertical resets here, and ListView handles the
                // up as usual.
                touchState = STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = STATE_NONE;
        // null over empty space or a header row; startOffset and startsSwipe allow for that.
        touchView = rowAt(downX, downY);
        if (openView != null) {
            // A touch on the buttons of the open row goes to them; any other touch only closes it.
            if (touchView != openView || !openView.isOnMenu(downX)) {
                closeOpenMenu(true);
                // CONSUMED also stops this same touch from becoming a swipe or a click.
                touchState = STATE_CONSUMED;
            }
        }
        startOffset = touchView == null ? 0 : touchView.getOffset();
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Vertical movement wins once it passes the slop and is larger than the horizontal.
        // STATE_Y then blocks a swipe for the rest of the gesture, because startsSwipe only runs
        // in STATE_NONE.
        if (dy > touchSlop && dy > dx) {
            touchState = STATE_Y;
            return false;
        }
        // A horizontal move past the slop starts a swipe only on a row that allows one; otherwise
        // the state stays NONE and later moves are checked again.
        if (dx > touchSlop && touchView != null && touchView.isSwipeEnabled()) {
            touchState = STATE_X;
            // Keeps parents such as a pager from taking the horizontal drag away from the list.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (onSwipeListener != null)
                onSwipeListener.onSwipeStart(touchView.getPosition());
            return true;
        }
        return false;
    }

    private void endSwipe() {
        touchState = STATE_NONE;
        SwipeMenuLayout view = touchView;
        // The menu opens if the row was let go past half its width: with menuWidth 180, a release
        // at -100 opens (below -90) and one at -80 closes.
        if (view.getOffset() < -view.getMenuWidth() / 2f) {
            view.smoothOpenMenu();
            // No other row can be open here: startTouch closed any other open row and swallowed
            // that gesture.
            openView = view;
            if (onMenuStateChangeListener != null)
                onMenuStateChangeListener.onMenuOpen(view.getPosition());
        } else {
            view.smoothCloseMenu();
            // Only a row that was open before the swipe reports a close; a closed row that is
            // partly swiped and falls back reports nothing.
            if (openView == view) {
                openView = null;
                if (onMenuStateChangeListener != null)
                    onMenuStateChangeListener.onMenuClose(view.getPosition());
            }
        }
        if (onSwipeListener != null)
            onSwipeListener.onSwipeEnd(view.getPosition());
    }

    /**
     * Wraps each row of the set adapter in a SwipeMenuLayout with the menu that the creator makes
     * for it.
     */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = null;
            if (convertView instanceof SwipeMenuLayout) {
                SwipeMenuLayout old = (SwipeMenuLayout) convertView;
                // The wrapped adapter is offered the old content view; the wrapper is reused only
                // if the adapter returned that same view, since the layout and menu were built
                // around it.
                View content = adapter.getView(position, old.getContentView(), parent);
                if (content == old.getContentView()) {
                    layout = old;
                    // The recycled row will now show another item, so an open menu on it is
                    // forgotten and shut at once.
                    if (layout == openView)
                        openView = null;
                    layout.closeMenu();
                } else {
                    layout = newLayout(position, content);
                }
            }
            if (layout == null)
                layout = newLayout(position, adapter.getView(position, null, parent));
            layout.setPosition(position);
            // Adapters extending BaseSwipListAdapter can turn swiping off row by row; with any
            // other adapter, swiping is allowed on every row.
            layout.setSwipeEnabled(!(adapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position));
            return layout;
        }

        private SwipeMenuLayout newLayout(int position, View content) {
            SwipeMenu menu = new SwipeMenu(getContext());
            // The view type is set before the creator runs so it can choose buttons by row type.
            // With no creator the menu stays empty, which disables swiping for that row.
            menu.setViewType(adapter.getItemViewType(position));
            if (menuCreator != null)
                menuCreator.create(menu);
            return new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter itself, so its change notices reach
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Passing view types through means ListView hands a row only convertViews of its own
            // type, so a reused layout's menu fits the row.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
