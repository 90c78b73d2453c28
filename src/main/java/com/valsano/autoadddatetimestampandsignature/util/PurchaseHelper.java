/*
 * Wraps Play Billing calls and turns each result into a call on the one PurchaseHelperListener
 * passed to the constructor. The client is built with a purchases-updated listener that forwards
 * straight to that listener, so billing-flow results and any other purchase updates all arrive
 * through onPurchasesUpdated. isServiceConnected is set from the setup and disconnect callbacks
 * and cleared by endConnection, but no method here checks it before querying. getPurchasedItems
 * answers on the calling thread before it returns, while getSkuDetails answers later from the
 * library's callback.
 */
package com.valsano.autoadddatetimestampandsignature.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the BillingClient for one Activity. The connection starts in the constructor and its
 * result comes through onServiceConnected; call endConnection when the Activity is destroyed.
 */
public class PurchaseHelper {

    private static final String TAG = "PurchaseHelper";

    private Activity activity;
    private PurchaseHelperListener purchaseHelperListener;
    private BillingClient billingClient;
    /**
     * Set by onBillingSetupFinished, onBillingServiceDisconnected and endConnection; only read
     * back through isServiceConnected.
     */
    private boolean isServiceConnected;

    public PurchaseHelper(Activity activity, PurchaseHelperListener purchaseHelperListener) {
        this.activity = activity;
        this.purchaseHelperListener = purchaseHelperListener;
        // The purchase listener is fixed when the client is built, so each later purchase update
        // goes through getPurchaseUpdatedListener to the helper's listener.
        billingClient = BillingClient.newBuilder(activity).setListener(getPurchaseUpdatedListener()).build();
        // Setup finishes asynchronously, so a query made right after construction can run before
        // onServiceConnected has been called.
        startConnection();
    }

    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int resultCode) {
                Log.e(TAG, "onBillingSetupFinished: " + resultCode);
                // Only OK counts as connected; any other code leaves the flag false, yet the
                // listener still hears that code on the next line.
                isServiceConnected = resultCode == BillingClient.BillingResponse.OK;
                // Forwarded for every result code, so the listener decides what to do on a failed
                // setup.
                purchaseHelperListener.onServiceConnected(resultCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only clears the flag: the listener is not told and nothing here
                // reconnects.
                isServiceConnected = false;
            }
        });
    }

    public boolean isServiceConnected() {
        return isServiceConnected;
    }

    /**
     * Reports the owned purchases of skuType: an empty list when there are none, and null when the
     * query failed, so a failed query does not look like "nothing owned".
     */
    public void getPurchasedItems(String skuType) {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
        List<Purchase> purchases = null;
        // Any code other than OK leaves purchases null, which is what tells a failed query apart
        // from an empty one.
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
            purchases = purchasesResult.getPurchasesList();
            // A null list on OK is turned into an empty list, so an OK answer always reaches the
            // listener as a non-null list.
            if (purchases == null) {
                purchases = new ArrayList<>();
            }
        }
        purchaseHelperListener.onPurchasehistoryResponse(purchases);
    }

    /** Reports the details of skuList; only answers that came back OK are passed on. */
    public void getSkuDetails(List<String> skuList, String skuType) {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // On a non-OK code or a null list the listener is not called at all, so a caller
                // waiting for details gets no answer on failure.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    purchaseHelperListener.onSkuQueryResponse(skuDetailsList);
                }
            }
        });
    }

    /** The result comes through onPurchasesUpdated. */
    public void launchBillingFLow(String skuType, String skuId) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSku(skuId)
                .setType(skuType)
                .build();
        // The purchase screen opens over the Activity given to the constructor.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public void endConnection() {
        // Cleared before the client is ended, so isServiceConnected reports false from this call
        // on.
        isServiceConnected = false;
        billingClient.endConnection();
    }

    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                // The code and the possibly null list are passed on unchanged; the listener must
                // handle both cancelled and failed results.
                purchaseHelperListener.onPurchasesUpdated(responseCode, purchases);
            }
        };
    }

    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetails);

        void onPurchasehistoryResponse(List<Purchase> purchasedItems);

        void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);
    }
}
