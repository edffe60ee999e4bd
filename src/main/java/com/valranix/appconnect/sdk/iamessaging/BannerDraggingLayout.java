/*
 * Lets the user fling its first child sideways or vertically. ViewDragHelper tracks the gesture,
 * but touch events reach it only when they fall inside the child's vertical band or while a drag
 * is under way. As the child moves, the inner callback clamps its position and records the
 * dominant axis. On release the child settles either back to its start or off-screen, and
 * computeScroll drives that animation. When the helper goes idle away from the start, a direction
 * code is reported. onFinishInflate must run before any touch or size change, because it sets the
 * child and the helper.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A base layout for inapp containers, handles the dragging of its first child
 * and reports the dismiss direction.
 */
public class BannerDraggingLayout extends LinearLayout {

    /**
     * Created in onFinishInflate; touch or scroll handling before that would dereference null.
     */
    private ViewDragHelper dragHelper;
    private OnDismissListener dismissListener;
    /**
     * Mirrors the helper's last reported state, so isMoving can be answered without querying the
     * helper.
     */
    private int dragState = ViewDragHelper.STATE_IDLE;
    private View draggedView;

    /**
     * Set from within the package; each flag unlocks vertical travel in its direction, otherwise
     * the top is pinned at originalTop on that side.
     */
    private boolean canDragDown;
    private boolean canDragUp;

    /**
     * Rest position of the child, captured on size change; clamping, settling and the dismiss test
     * all measure from it.
     */
    private int originalLeft;
    private int originalTop;

    /**
     * This layout's own size, used for clamp bounds, drag ranges and off-screen settle targets.
     */
    private int height;
    private int width;


    public BannerDraggingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle animation by one step; invalidation keeps being
        // posted until it returns false, otherwise the child would not animate.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isMoving() {
        return dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING;
    }

    @Override
    protected void onFinishInflate() {
        draggedView = getChildAt(0);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only touches inside the child's vertical band can be intercepted, and only once the
        // helper detects a drag.
        return isTouchInsideView(ev) && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        width = xNew;
        height = yNew;

        super.onSizeChanged(xNew, yNew, xOld, yOld);

        // The child's position is read after super.onSizeChanged and becomes the origin for later
        // drags.
        originalLeft = draggedView.getLeft();
        originalTop = draggedView.getTop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking isMoving keeps feeding the helper after a drag has started, even if the finger
        // leaves the band, so the drag is not lost mid-gesture.
        if (isTouchInsideView(event) || isMoving()) {
            dragHelper.processTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private boolean isTouchInsideView(MotionEvent event) {
        int[] location = new int[2];
        draggedView.getLocationOnScreen(location);
        int bottom = location[1] + draggedView.getMeasuredHeight();
        int top = location[1];
        int touchY = (int) event.getRawY();
        // Only the raw Y is compared, with both bounds exclusive, so a touch anywhere horizontally
        // within the child's screen rows counts. For example, with the child at screen y 100 and
        // 200 px tall, y 150 counts while y 100 and y 300 do not.
        return touchY > top && touchY < bottom;
    }

    final void setCanDragDown(boolean canDragDown) {
        this.canDragDown = canDragDown;
    }

    final void setCanDragUp(boolean canDragUp) {
        this.canDragUp = canDragUp;
    }

    public interface OnDismissListener {
        void onDismiss(int direction);
    }

    public class DragHelperCallback extends ViewDragHelper.Callback {

        private BannerDraggingLayout layout;
        /**
         * Dominant axis of the current movement: 0 undecided, 1 horizontal, 2 vertical.
         */
        private int dragDirection;

        public DragHelperCallback() {
            layout = BannerDraggingLayout.this;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Once the motion is vertical, horizontal movement is locked at the origin.
            if (dragDirection == 2) {
                return layout.originalLeft;
            }
            // Allows left between -width and 2×width; with a width of 1080, that is -1080 to 2160.
            return Math.max(Math.min((layout.width << 1), left), -layout.width);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Once the motion is horizontal, vertical movement is locked at the origin.
            if (dragDirection == 1) {
                return layout.originalTop;
            }

            // The upper bound is originalTop plus twice the child height when canDragDown is set,
            // and the lower bound is -height when canDragUp is set; otherwise both are
            // originalTop. For example, with top 0, child height 200, only canDragDown set, top
            // stays within 0 to 400.
            return Math.max(
                    Math.min(layout.canDragDown ? layout.originalTop + (child.getHeight() << 1) : layout.originalTop, top),
                    layout.canDragUp ? -layout.height : layout.originalTop);
        }

        /**
         * ViewDragHelper uses these non-zero ranges to decide whether motion past touch slop
         * starts a drag, and to time settling.
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            return layout.width;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return layout.height;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Repeated notifications of the same state are ignored, so a dismissal is reported
            // once per transition to idle.
            if (state == layout.dragState) {
                return;
            }

            boolean postionChanged = !(layout.draggedView.getTop() == layout.originalTop && layout.draggedView.getLeft() == layout.originalLeft);
            if (state == ViewDragHelper.STATE_IDLE && postionChanged) {
                int direction = -1;

                // Horizontal exits give 1 when the child ended at or right of the origin and 0
                // when left of it; vertical exits give 2 above and 3 below; no recorded axis
                // leaves -1.
                if (dragDirection == 1) {
                    direction = layout.draggedView.getLeft() >= layout.originalLeft ? 1 : 0;
                } else if (dragDirection == 2) {
                    direction = layout.draggedView.getTop() < layout.originalTop ? 2 : 3;
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(direction);
                }
            }
            // The state is recorded after the dismiss check, so isMoving stays true until this
            // point.
            layout.dragState = state;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int diffLeft = Math.abs(layout.originalLeft - left);
            int diffTop = Math.abs(layout.originalTop - top);

            // indecisive
            if (diffTop < 2 && diffLeft < 2) {
                // Under 2 px on both axes the axis stays undecided; when both differences are
                // equal and at least 2, the previous axis is kept.
                dragDirection = 0;
            }
            // horizontal
            else if (diffLeft > diffTop) {
                // For example, an offset of 30 px sideways and 5 px down counts as horizontal.
                dragDirection = 1;
            }
            // vertical
            else if (diffLeft < diffTop) {
                dragDirection = 2;
            }

        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int topMargin = layout.originalTop;
            int leftMargin = layout.originalLeft;

            int left = -layout.width;
            int right = layout.width;
            int top = -layout.height << 1;
            int bottom = layout.height << 1;

            int finalLeft = leftMargin;
            // A fling faster than 1000 px/s along the recorded axis sends the child fully
            // off-screen (±width sideways, ±2×height vertically); slower releases settle back to
            // the origin.
            if (dragDirection == 1 && xvel < -1000) {
                finalLeft = left;
            } else if (dragDirection == 1 && xvel > 1000) {
                finalLeft = right;
            }

            int finalTop = topMargin;
            if (dragDirection == 2 && yvel < -1000) {
                finalTop = top;
            } else if (dragDirection == 2 && yvel > 1000) {
                finalTop = bottom;
            }

            if (layout.dragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(layout);
            }
            // Reset before settling; onViewPositionChanged sets the axis again from the settling
            // positions, so at idle it reflects where the child ended.
            dragDirection = 0;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child, taken in onFinishInflate, can be dragged.
            return child == draggedView;
        }
    }
}
