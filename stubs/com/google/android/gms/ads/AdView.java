// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads 19, not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view that never gets an ad: it stays empty, so it takes no space.
 */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Never fills; the app sets no listener on banners, so there is no one to tell. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Holds no ad, so there is nothing to release. */
    public void destroy() {
    }
}
