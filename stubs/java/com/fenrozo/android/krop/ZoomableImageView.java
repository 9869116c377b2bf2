// Stand-in for krop's ZoomableImageView (com.fenrozo.android.krop): a bitmap that pinches to zoom and drags to pan, always covering the crop viewport.
package com.fenrozo.android.krop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final RectF viewport = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;

    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepViewportCovered();
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                keepViewportCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitViewport();
    }

    /**
     * The image is fitted again only when the viewport changes.
     */
    public void setViewport(RectF viewport) {
        if (!viewport.equals(this.viewport)) {
            this.viewport.set(viewport);
            fitViewport();
        }
    }

    /**
     * The shown image's rect, measured from the viewport's top-left corner.
     */
    public RectF getImageBounds() {
        RectF bounds = imageRect();
        bounds.offset(-viewport.left, -viewport.top);
        return bounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Scales the image to just cover the viewport, centred on it.
     */
    private void fitViewport() {
        Drawable drawable = getDrawable();
        if (drawable == null || viewport.isEmpty() || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.max(viewport.width() / width, viewport.height() / height);
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewport.centerX() - width * scale / 2, viewport.centerY() - height * scale / 2);
        setImageMatrix(matrix);
    }

    /**
     * Zooming out stops where the image still covers the viewport, panning where its edge meets the
     * viewport's.
     */
    private void keepViewportCovered() {
        RectF image = imageRect();
        if (image.isEmpty()) {
            return;
        }
        float grow = Math.max(viewport.width() / image.width(), viewport.height() / image.height());
        if (grow > 1) {
            matrix.postScale(grow, grow, image.centerX(), image.centerY());
            image = imageRect();
        }
        float dx = image.left > viewport.left ? viewport.left - image.left
                : image.right < viewport.right ? viewport.right - image.right : 0;
        float dy = image.top > viewport.top ? viewport.top - image.top
                : image.bottom < viewport.bottom ? viewport.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private RectF imageRect() {
        Drawable drawable = getDrawable();
        RectF rect = drawable == null ? new RectF()
                : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
