/*
 * Offers the single in-app product, checks whether it is already owned, and records ownership in
 * preferences and in HelperClass.IS_ADS. onCreate reads the stored flag and then, only when
 * online, creates a PurchaseHelper with the listener from getInAppHelperListener and calls
 * loadData. loadData queries past purchases at once if the billing service is connected, or sets
 * isPurchaseQueryPending so onServiceConnected runs the query later. The history response marks
 * the product owned or not owned and, when it is not owned, requests its details so
 * onSkuQueryResponse can show the price. A successful purchase reported to onPurchasesUpdated sets
 * the flags and offers a restart dialog.
 */
package com.valsano.autoadddatetimestampandsignature.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valsano.autoadddatetimestampandsignature.MainActivity;
import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.HelperClass;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;
import com.valsano.autoadddatetimestampandsignature.util.PurchaseHelper;
import com.valsano.autoadddatetimestampandsignature.util.SearchHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mainView;
    ImageView mToolbarBack;
    /**
     * Created only when the device was online during onCreate, so it stays null otherwise;
     * onDestroy checks for that.
     */
    PurchaseHelper purchaseInAppHelper;
    List<SkuDetails> mySkuDetails;
    List<Purchase> purchaseHistory;
    LinearLayout btnPurchase;
    TextView txtPurchase;
    MyPreference myPreference;
    String ORDER_ID_ALL = "";

    /**
     * Set by loadData when the billing service is not connected yet; onServiceConnected consumes
     * it and clears it, so later connections do not repeat the query.
     */
    boolean isPurchaseQueryPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.colorPrimaryDark));
        }

        // onCreate already runs on the UI thread, so runOnUiThread executes this immediately and
        // myPreference is set before it is read below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(PurchaseActivity.this);
            }
        });


        mainView = findViewById(R.id.mainView);
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarBack.setOnClickListener(this);
        btnPurchase = findViewById(R.id.btnPurchase);
        txtPurchase = findViewById(R.id.txtPurchase);


        btnPurchase.setOnClickListener(this);

        // Starts from the stored purchase flag, so IS_ADS reflects the last known state even
        // offline, before billing answers.
        HelperClass.IS_ADS = myPreference.getBoolean(PurchaseActivity.this, HelperClass.IS_PURCHESH_OR_NOT, false);
        if (HelperClass.check_internet(PurchaseActivity.this)) {
            purchaseInAppHelper = new PurchaseHelper(this, getInAppHelperListener());
            loadData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPurchase:
                if (HelperClass.check_internet(PurchaseActivity.this)) {
                    try {
                        // Starts the billing flow for the product; the outcome arrives later in
                        // onPurchasesUpdated, not here.
                        purchaseInAppHelper.launchBillingFLow("inapp", "com.valsano.autoadddatetimestampandsignature.full");
                    } catch (Exception e) {
                        Log.e("::MG::SUBS", "error" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }


    public PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int result) {
                Log.e("::MG::DDD1", "onServiceConnected: " + result);
                if (isPurchaseQueryPending) {
                    /* If the purchase query was requested before the service connected,
                     * fetch the list of purchased items now. */
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetails) {
                // Each entry overwrites the label, so with several entries the last one's price is
                // shown; with the one queried product that is its price.
                int index = 0;
                for (SkuDetails skuDetail : skuDetails) {
                    index = index + 1;
                    txtPurchase.setText(skuDetail.getPrice()+"");
                    Log.e("::MG::A_SUBCHECK", index + ": getSku: " + skuDetail.getSku());

                }
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases) {
                purchaseHistory = purchases;
                // Kept in HelperClass as well so other screens can read the latest history.
                HelperClass.purchaseHistory = purchases;

                if (purchaseHistory != null) {
                    List<String> tempList = null;

                    List<String> allPremiumProductIDList = null;
                    allPremiumProductIDList = new ArrayList<>();

                    allPremiumProductIDList.add("com.valsano.autoadddatetimestampandsignature.full");

                    tempList = allPremiumProductIDList;

                    Log.e("::MG::DDD1", "getPremiumCityProductIdListing:" + tempList);

                    // tempList is the same object as allPremiumProductIDList, so this copy is what
                    // keeps retainAll below from shrinking the list that removeAll later works on.
                    List<String> tempSkuList = new ArrayList<String>(tempList);
                    Log.e("::MG::DDD1", "tempSkuList:" + tempSkuList);


                    List<String> purchasedSkuList = SearchHelper.getPurchasedProductIdListing(purchaseHistory);
                    Log.e("::MG::DDD1", "purchasedSkuList:" + tempSkuList);

                    // retainAll leaves the intersection: with the full product in
                    // purchasedSkuList, tempSkuList stays as that one product and the loop marks
                    // it owned; with nothing purchased it becomes empty.
                    tempSkuList.retainAll(purchasedSkuList);


                    for (String skuPurchased : tempSkuList) {
                        Log.e("::MG::A_SUBCHECK", "Already Purchased:" + skuPurchased);
                        if (skuPurchased.equals("com.valsano.autoadddatetimestampandsignature.full")) {
                            myPreference.setBoolean(PurchaseActivity.this, HelperClass.IS_PURCHESH_OR_NOT, true);
                            HelperClass.IS_ADS = true;
                        }
                    }

                    // removeAll leaves the products still to buy; if the full product remains, the
                    // stored flag is set back to false.
                    allPremiumProductIDList.removeAll(purchasedSkuList);
                    for (String skuYetToBePurchased : allPremiumProductIDList) {
                        Log.e("::MG::A_SUBCHECK", "Yet to purchase:" + skuYetToBePurchased);
                        if (skuYetToBePurchased.equals("com.valsano.autoadddatetimestampandsignature.full")) {
                            myPreference.setBoolean(PurchaseActivity.this, HelperClass.IS_PURCHESH_OR_NOT, false);
                        }
                    }

                    // Details are requested only for unowned products, so the price label is
                    // filled only when there is something to buy.
                    if (allPremiumProductIDList.size() > 0) {
                        purchaseInAppHelper.getSkuDetails(allPremiumProductIDList, BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                Log.e("::MG::DDD1", "onPurchasesUpdated: " + responseCode);
                switch (responseCode) {
                    // Only BillingResponse.OK is handled; any other code, such as a user cancel,
                    // leaves the flags unchanged.
                    case BillingClient.BillingResponse.OK:
                        /* If purchase was done successfully, the result listener is notified
                         * and response is sent.*/
                        if (purchases != null) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getSku().equals("com.valsano.autoadddatetimestampandsignature.full")) {
                                    myPreference.setBoolean(PurchaseActivity.this, HelperClass.IS_PURCHESH_OR_NOT, true);
                                    HelperClass.IS_ADS = true;
                                    // Shown once for each matching purchase in the list.
                                    createRestartDialog();
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (purchaseInAppHelper != null) {
            purchaseInAppHelper.endConnection();
        }
    }


    private void loadData() {
        // The helper is created just before the only call in onCreate, so the pending flag covers
        // a billing connection that has not finished setting up yet.
        if (purchaseInAppHelper != null && purchaseInAppHelper.isServiceConnected()) {
            /* This method will return the list of items that the user has
             * purchased. */
            purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        } else {
            isPurchaseQueryPending = true;
        }
    }

    public void createRestartDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.congratulations));

            builder.setMessage(getResources().getString(R.string.restart_msg));
            builder.setPositiveButton(getResources().getString(R.string.restart_app), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(PurchaseActivity.this,
                            MainActivity.class);
                    // NEW_TASK with CLEAR_TASK discards the current task, so MainActivity starts
                    // fresh and reads the new purchase state; finish() then closes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                }
            });
            // Not cancelable, so the back key or an outside tap cannot dismiss it; the restart
            // button is the only way out.
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {

        }


    }
}
