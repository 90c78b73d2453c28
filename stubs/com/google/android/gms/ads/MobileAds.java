// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads 19, not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Initializing does nothing: no ad network is contacted.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
