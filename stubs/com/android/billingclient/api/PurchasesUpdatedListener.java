// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play Billing Library 1.x,
// not served by the registry). Written from the app's callers only; not the vendor's code.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought. */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
