// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing Library
// 1.x, not served by the registry). Written from the app's callers only; not the vendor's code.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
