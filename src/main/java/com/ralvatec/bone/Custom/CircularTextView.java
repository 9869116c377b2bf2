/*
 * Draws a text view on top of two circles: an outer one in the stroke color and an inner one,
 * smaller by the stroke width, in the solid color. Colors are set from color strings and the
 * stroke width from dp. At draw time the view forces itself square.
 */
package com.ralvatec.bone.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends AppCompatTextView {

    /**
     * In pixels, converted from dp by setStrokeWidth. It starts at 0, so until it is set the inner
     * circle fully covers the outer one.
     */
    private float strokeWidth;

    int strokeColor;
    int solidColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokeCircle = new Paint();
        strokeCircle.setColor(strokeColor);
        strokeCircle.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        // The larger side becomes the diameter. For example, h=40 and w=60 give diameter 60 and
        // radius 30, with both circles centered at (30,30).
        int diameter = ((h > w) ? h : w);
        int radius = diameter/2;

        // Only a view that isn't square yet is resized: each resize asks for a new layout and draw.
        if (h != w) {
            this.setHeight(diameter);
            this.setWidth(diameter);
        }

        canvas.drawCircle(radius, radius, radius, strokeCircle);

        canvas.drawCircle(radius, radius, radius-strokeWidth, circlePaint);

        // Called last, so the text is painted over both circles.
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // For example, 2 dp at density 3.0 gives a stroke of 6 px.
        strokeWidth = (float) dp * scale;

    }

    public void setStrokeColor(String strokeColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.strokeColor = Color.parseColor(strokeColor);
    }

    public void setSolidColor(String solidColor) {
        this.solidColor = Color.parseColor(solidColor);
    }

}
