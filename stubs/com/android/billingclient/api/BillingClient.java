// Stand-in for com.android.billingclient.api.BillingClient (Play Billing Library 1.x, not served
// by the registry). Written from the app's callers only; it is not the vendor's code.
//
// It answers as for a user who has paid for nothing: the connection succeeds, queryPurchases
// returns OK with an empty list, querySkuDetailsAsync returns a plain price for each sku, and a
// billing flow ends with USER_CANCELED and no purchase.
//
// It offers no way to become paid: only a test helper in this package, under src/test
// (TestBilling), sets the skus that queryPurchases reports as owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** In-app skus reported as owned. Empty unless a test sets it. */
    static volatile List<String> ownedSkusForTesting = Collections.emptyList();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Reports OK on the main looper, unless endConnection was called first. */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    ready = true;
                    stateListener.onBillingSetupFinished(BillingResponse.OK);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        ended = true;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            for (String sku : ownedSkusForTesting) {
                purchases.add(new Purchase(sku, "TEST-ORDER-" + sku));
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            skuDetailsList.add(new SkuDetails(sku, "$1.99"));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    responseListener.onSkuDetailsResponse(BillingResponse.OK, skuDetailsList);
                }
            }
        });
    }

    /** Opens nothing; the listener is told on the main looper that the user canceled. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ended && listener != null) {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }
}
