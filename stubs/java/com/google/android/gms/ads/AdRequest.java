// Stand-in for Mobile Ads' com.google.android.gms.ads.AdRequest: a request for a placeholder ad.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
