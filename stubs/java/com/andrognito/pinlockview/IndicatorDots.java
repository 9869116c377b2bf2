// Stand-in for PinLockView's IndicatorDots (com.andrognito.pinlockview): one dot per PIN digit, filled as digits are typed.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private int count = 4;
    private int filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any XML attributes for dot size, spacing, colour or indicator type go only to View, so
        // every dot is 16 dp and light grey, whereas the library's IndicatorDots reads those
        // attributes.
        diameter = 16 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(diameter / 8);
    }

    void show(int count, int filled) {
        this.count = count;
        this.filled = filled;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (count * diameter * 2), widthMeasureSpec),
                resolveSize((int) (diameter * 1.5f), heightMeasureSpec));
    }

    /**
     * Dots centred in a row, a dot's width apart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = diameter / 2 - paint.getStrokeWidth();
        float left = (getWidth() - count * diameter * 2) / 2 + diameter;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(left + i * diameter * 2, getHeight() / 2f, radius, paint);
        }
    }
}
