/*
 * A FrameLayout that passes its width measure spec as the height spec too, so the height follows
 * the width constraint. For example, an exact 300 px width yields a frame 300 px tall.
 */
package com.ralvatec.bone.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FrameLayout34 extends FrameLayout {
    public FrameLayout34(@NonNull Context context) {
        super(context);
    }

    public FrameLayout34(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayout34(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the width spec is used for both dimensions
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
