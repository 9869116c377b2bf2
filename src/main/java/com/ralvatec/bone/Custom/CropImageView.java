/*
 * Stacks a zoomable image under a crop overlay and maps the visible crop frame back to bitmap
 * pixels. Each measure pass recomputes a centered 3:4 frame inset 100 pixels from the edges. It
 * hands the same RectF to both children so they share one frame. After setBitmap, getCropRect
 * converts the image's on-screen bounds into a rectangle in bitmap coordinates.
 */
package com.ralvatec.bone.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrozo.android.krop.ZoomableImageView;

public class CropImageView extends FrameLayout {

    private ZoomableImageView imageView;
    private CropImageOverlayView overlayView;

    private Bitmap bitmap;
    /**
     * One instance, shared by reference with both children and recomputed in place on each
     * measure.
     */
    private RectF viewport = new RectF();
    private int offset = 100;
    private int aspectX = 3;
    private int aspectY = 4;
    private int overlayColor = Color.parseColor("#b3000000");

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        imageView = new ZoomableImageView(context);
        addView(imageView);

        overlayView = new CropImageOverlayView(context);
        overlayView.setOverlayColor(overlayColor);
        addView(overlayView);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public RectF getCropRect() {

        RectF rect = new RectF();

        // With no bitmap set, an all-zero rect is returned.
        if(bitmap == null) {
            return rect;
        }

        RectF bounds = imageView.getImageBounds();
        // Screen pixels per bitmap pixel; a 1000-px-wide bitmap shown 500 px wide gives 0.5.
        float scale = bounds.width() / bitmap.getWidth();

        // For example, bounds.left of -100 at scale 0.5 gives left 200. With a 300-wide viewport,
        // right becomes (100+300)/0.5 = 800.
        rect.left = -bounds.left / scale;
        rect.top = -bounds.top / scale;
        rect.right = (-bounds.left + viewport.width()) / scale;
        rect.bottom = (-bounds.top + viewport.height()) / scale;

        return rect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // create viewport at center of image
        calculateViewport(viewport, measuredWidth, measuredHeight, offset, aspectX, aspectY);

        // feed view port to image and overlay
        imageView.setViewport(viewport);
        // Assigned by reference, so later in-place updates to viewport reach the overlay without
        // reassignment.
        overlayView.viewport = viewport;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void invalidate() {
        // Redraws only the two children; super.invalidate is not called.
        imageView.invalidate();
        overlayView.invalidate();
    }

    private RectF calculateViewport(
        RectF viewport, int width, int height, int inset, int aspectX, int aspectY
    ) {
        float w = width * 0.5f;
        float h = height * 0.5f;

        float frameW = width - (2f * inset);
        float frameH = height - (2f * inset);

        float targetW;
        float targetH;

        // force aspectRatio
        if (frameW < frameH) {
            // A frame narrower than tall is bounded by width. For example, 1080x1920 with inset
            // 100 gives a 880x1720 frame and a target of 880x1173.3.
            targetW = frameW;
            targetH = frameW * aspectY / aspectX;
        } else if (frameW > frameH) {
            targetW = frameH * aspectX / aspectY;
            targetH = frameH;
        } else {
            targetW = frameW;
            targetH = frameW * aspectY / aspectX;
        }

        // nudge in if we are too big
        float scaledH = frameW * targetH / targetW;
        // scaledH is the height the frame would need at the target ratio. In the 1080x1920 case it
        // is 1173.3, under 1720, so the height shrinks. For 1920x1080 the target is 660x880 and
        // scaledH is 2293.3, over 880, so the width shrinks to 660.
        if (scaledH > frameH) {
            frameW = targetW * frameH / targetH;
        } else {
            frameH = scaledH;
        }

        // Centers the frame on the view; the 1080x1920 case gives left 100, top 373.3, right 980
        // and bottom 1546.7.
        viewport.left = w - (frameW / 2f);
        viewport.top = h - (frameH / 2f);
        viewport.right = w + (frameW / 2f);
        viewport.bottom = h + (frameH / 2f);

        return viewport;
    }
}
