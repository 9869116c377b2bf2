// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): a row whose front view swipes left to show the view behind it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two children: the first sits at the right edge behind the second, the front view. Dragging the
 * front view left past half the width of the first leaves it open; otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface OpenListener {
        void onOpenChanged(boolean opened);
    }

    OpenListener openListener;

    private final int touchSlop;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOpen(boolean open) {
        opened = open;
        if (getChildCount() == 2) {
            getChildAt(1).setTranslationX(open ? -getChildAt(0).getWidth() : 0);
        }
        if (openListener != null) {
            openListener.onOpenChanged(open);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() == 2) {
            View behind = getChildAt(0);
            int width = getWidth() - getPaddingRight();
            behind.layout(width - behind.getMeasuredWidth(), behind.getTop(), width, behind.getBottom());
            getChildAt(1).setTranslationX(opened ? -behind.getWidth() : 0);
        }
    }

    /**
     * Takes the touch from the children once it moves sideways more than it moves up or down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            if (dragging) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() != 2) {
            return false;
        }
        float width = getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = downTranslation + ev.getX() - downX;
                getChildAt(1).setTranslationX(Math.max(-width, Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setOpen(getChildAt(1).getTranslationX() < -width / 2);
                return true;
        }
        return false;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        downTranslation = getChildCount() == 2 ? getChildAt(1).getTranslationX() : 0;
    }
}
