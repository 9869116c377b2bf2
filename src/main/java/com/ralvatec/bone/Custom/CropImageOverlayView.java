/*
 * Paints the overlay color over the whole view, plus a 4-pixel white rectangle outline at the
 * public viewport rect. The owning crop view assigns that rect. If no viewport has been given,
 * measuring fills it with the full measured size.
 */
package com.ralvatec.bone.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CropImageOverlayView extends View {

    private int overlayColor = Color.TRANSPARENT;
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectF viewport = new RectF();

    public CropImageOverlayView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint.setColor(Color.parseColor("#FFFFFF"));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeWidth(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Only an empty viewport is replaced, so a rect that CropImageView assigned before
        // measuring is kept.
        if(viewport.isEmpty()) {
            viewport.left = 0;
            viewport.top = 0;
            viewport.right = measuredWidth;
            viewport.bottom = measuredHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(overlayColor);
        // clearPaint uses STROKE style, so only the outline is drawn and the inside of the
        // viewport keeps the overlay color.
        canvas.drawRect(viewport, clearPaint);
    }
}
