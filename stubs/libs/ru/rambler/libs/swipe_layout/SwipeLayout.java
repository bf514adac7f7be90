// Stand-in for the swipe layout library (ru.rambler.libs.swipe_layout), not served by any registry.
// A FrameLayout whose child without a horizontal layout_gravity is the centre content; a child with
// layout_gravity start/left is the left view (shown by a swipe to the right, offset > 0) and one with
// end/right the right view (shown by a swipe to the left, offset < 0). A horizontal drag moves the
// content within the side view's width; released past half of it, the content sticks at that edge,
// otherwise it goes back. setLeftSwipeEnabled / setRightSwipeEnabled allow revealing the left / right view.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        /**
         * This stub never calls onSwipeClampReached, since it has no clamp setting; the library
         * calls it when a drag reaches a side view's clamp.
         */
        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private int offset;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private OnSwipeListener onSwipeListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private boolean moveToRight;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This stub moves the content back to the centre at once, with no animation, unlike the
     * library, whose animateReset animates the return.
     */
    public void animateReset() {
        setOffset(0);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        int delta = offset - this.offset;
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(delta);
        }
        requestLayout();
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    /** Gravity.LEFT for the left view, Gravity.RIGHT for the right view, 0 for the centre. */
    private int sideOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }

    private int sideWidth(int side) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && sideOf(child) == side) {
                return child.getMeasuredWidth();
            }
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int centreLeft = getPaddingLeft() + offset;
        int centreRight = right - left - getPaddingRight() + offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int side = sideOf(child);
            int childLeft;
            if (side == Gravity.LEFT) {
                childLeft = centreLeft - childWidth;
            } else if (side == Gravity.RIGHT) {
                childLeft = centreRight;
            } else {
                childLeft = centreLeft;
            }
            int childTop = getPaddingTop();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        if (track(event) || wasDragging) {
            return true;
        }
        // Keeps the click handling of a clickable SwipeLayout, and receives the moves after DOWN.
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Follows one gesture; returns true while it is a horizontal drag. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                int maxOffset = leftSwipeEnabled ? sideWidth(Gravity.LEFT) : 0;
                int minOffset = rightSwipeEnabled ? -sideWidth(Gravity.RIGHT) : 0;
                if (!dragging) {
                    if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(event.getY() - downY)
                            || (dx > 0 ? offset >= maxOffset : offset <= minOffset)) {
                        return false;
                    }
                    dragging = true;
                    moveToRight = dx > 0;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    cancelPress(event);
                    if (onSwipeListener != null) {
                        onSwipeListener.onBeginSwipe(this, moveToRight);
                    }
                }
                setOffset(Math.max(minOffset, Math.min(maxOffset, downOffset + Math.round(dx))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                settle();
                return true;
            default:
                return dragging;
        }
    }

    private void cancelPress(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void settle() {
        int leftWidth = sideWidth(Gravity.LEFT);
        int rightWidth = sideWidth(Gravity.RIGHT);
        // This stub settles by a fixed rule: past half of the side view's width the content
        // sticks, otherwise it returns. It reads none of the library's sticky or clamp settings.
        if (offset > 0 && offset > leftWidth / 2) {
            setOffset(leftWidth);
            if (onSwipeListener != null) {
                onSwipeListener.onLeftStickyEdge(this, moveToRight);
            }
        } else if (offset < 0 && -offset > rightWidth / 2) {
            setOffset(-rightWidth);
            if (onSwipeListener != null) {
                onSwipeListener.onRightStickyEdge(this, moveToRight);
            }
        } else {
            setOffset(0);
        }
    }
}
