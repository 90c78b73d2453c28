package com.valsano.autoadddatetimestampandsignature.util;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper {

    /** The sku of each purchase, in order; an empty list for null. */
    public static List<String> getPurchasedProductIdListing(List<Purchase> purchases) {
        List<String> productIdList = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                productIdList.add(purchase.getSku());
            }
        }
        return productIdList;
    }
}
