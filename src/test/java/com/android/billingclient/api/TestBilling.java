package com.android.billingclient.api;

import java.util.Arrays;

/** Test helper in the billing stand-in's package: the one way to make it report products owned. */
public final class TestBilling {

    /** From now on queryPurchases(SkuType.INAPP) reports these skus as owned; none goes back to owning nothing. */
    public static void setOwnedSkus(String... skus) {
        BillingClient.ownedSkusForTesting = Arrays.asList(skus);
    }
}
