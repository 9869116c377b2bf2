/*
 * When disabled, refuses both touch handling and touch interception, which stops drag scrolling by
 * the user; scrolls made from code are not affected.
 */
package com.ralvatec.bone.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose touch scrolling can be switched off (setScrollingEnabled(false)); scrolling
 * from code still works.
 */
public class LockableScrollView extends ScrollView {

    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the event never reaches ScrollView and is reported as unhandled, so it
        // goes back to the parent views.
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false also lets child views keep their touches instead of the scroll view
        // taking them over.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }
}
