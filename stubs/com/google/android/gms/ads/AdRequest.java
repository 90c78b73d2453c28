// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads 19, not served by the
// registry). Written from the app's callers only; it is not the vendor's code.
package com.google.android.gms.ads;

/**
 * An empty ad request.
 */
public final class AdRequest {

    /** The code every load of the stand-ins fails with: no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
