// Stand-in for Mobile Ads' com.google.android.gms.ads.AdListener: told when a placeholder ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
