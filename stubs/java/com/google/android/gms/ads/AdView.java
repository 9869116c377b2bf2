// Stand-in for Mobile Ads' com.google.android.gms.ads.AdView: a banner labelled "Ad"; nothing is fetched or paid for.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Shows the placeholder.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
