// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads 19, not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package com.google.android.gms.ads;

/**
 * Ad events; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
