// Stand-in for com.android.billingclient.api.SkuDetails (Play Billing Library 1.x, not served by
// the registry). Written from the app's callers only; it is not the vendor's code.
package com.android.billingclient.api;

/**
 * A product offered for sale.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    /** The formatted price, e.g. "$1.99". */
    public String getPrice() {
        return price;
    }
}
