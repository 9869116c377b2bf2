// Stand-in for SimpleRatingBar's BaseRatingBar (com.willy.ratingbar): five stars showing a float rating; tapping a star sets it.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A star is lit when the rating reaches at least half of it. With android:enabled="false" in the
 * layout the bar only shows its rating.
 */
public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private static final int STARS = 5;

    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            star.setAdjustViewBounds(true);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final int stars = i + 1;
            star.setOnClickListener(v -> {
                if (!isEnabled()) {
                    return;
                }
                setRating(stars);
                if (listener != null) {
                    listener.onRatingChange(this, stars);
                }
            });
            addView(star, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setRating(0);
        // A LinearLayout leaves android:enabled unread, so the bar reads it.
        setEnabled(attrs == null || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "enabled", true));
    }

    /**
     * Only a tap on a star tells the listener; setting the rating from code does not.
     */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(this.rating >= i + 0.5f
                    ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(enabled);
        }
    }
}
