/*
 * Connects to Google Play Billing as soon as it is constructed and reports subscription events to
 * a BillingOverListener. Once the connection is ready, it fetches details for the week, month and
 * year subscriptions, caches them by sku, hands their prices to the listener and replays
 * subscriptions already owned. Replayed purchases and new ones from onPurchasesUpdated both go
 * through handler, which saves the sku and marks purchased ones complete in the activity's
 * storage, acknowledging them first when needed. launchBilling relies on the details cache being
 * filled, and onDestroy ends the connection.
 */
package com.talmelin.fill.filib.lib.billing;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talmelin.fill.filib.lib.SpKey;
import com.talmelin.fill.filib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {

    public static final String SKU_WEEK = "one_week_subs";
    public static final String SKU_MONTH = "one_month_subs";
    public static final String SKU_YEAR = "one_year_subs";

    private final BillingClient mBillingClient;
    /**
     * Filled only by querySkuDetails after a successful connection; launchBilling reads from it.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    private BillingOverListener overListener;
    private BaseActivity bActivity;


    public BillingManager (Context context, BaseActivity baseActivity, BillingOverListener overListener) {

        this.overListener = overListener;
        this.bActivity = baseActivity;

        // Registers this object as the purchases listener, so results of launchBilling arrive in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder (context).enablePendingPurchases ()
                .setListener (this).build ();
        // Connecting from the constructor means listener and activity callbacks can start right
        // after construction.
        getSubs ();
    }


    private void getSubs () {

        mBillingClient.startConnection (new BillingClientStateListener () {
            @Override
            public void onBillingSetupFinished (BillingResult billingResult) {

                // On a failed setup nothing is queried, and the listener only hears of later
                // disconnects.
                if (billingResult.getResponseCode () == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails ();

                    // Replays subscriptions bought before; ones already acknowledged end in
                    // restoreIsOver rather than billingIsOver.
                    List<Purchase> pur = queryPurchases (BillingClient.SkuType.SUBS);
                    for (int i = 0; i < pur.size (); i++) {
                        handler (pur.get (i));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected () {
                overListener.billingServiceDisconnected ();
            }
        });
    }

    private List<Purchase> queryPurchases (@BillingClient.SkuType String skuType) {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases (skuType);
        return purchasesResult.getPurchasesList ();
    }

    private void querySkuDetails () {

        List<String> skuList = new ArrayList<> ();
        skuList.add (SKU_MONTH);
        skuList.add (SKU_WEEK);
        skuList.add (SKU_YEAR);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder ().setSkusList (skuList).setType (BillingClient.SkuType.SUBS);

        mBillingClient.querySkuDetailsAsync (params.build (), new SkuDetailsResponseListener () {
            @Override
            public void onSkuDetailsResponse (@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if (billingResult.getResponseCode () == BillingClient.BillingResponseCode.OK) {

                    Price price;
                    HashMap<String, Price> skuPrice = new HashMap<> ();

                    // Example: if Play returns all three skus, skuPrice gets three Price entries
                    // keyed by sku, each with its display price string and currency code.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        mSkuDetailsMap.put (skuDetails.getSku (), skuDetails);

                        price = new Price ();
                        price.cur = skuDetails.getPriceCurrencyCode ();
                        price.price = skuDetails.getPrice ();
                        price.skuName = skuDetails.getSku ();
                        skuPrice.put (price.skuName, price);
                    }
                    // The map holds only the skus Play returned, which can be fewer than the three
                    // requested.
                    overListener.updateSkuTitle (skuPrice);
                }
            }
        });
    }

    public void launchBilling (String sku) {

        // sku must be one whose details querySkuDetails has already cached in mSkuDetailsMap.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder ().setSkuDetails (mSkuDetailsMap.get (sku)).build ();
        mBillingClient.launchBillingFlow (bActivity, billingFlowParams);
    }

    public void onDestroy () {

        if (mBillingClient != null) {
            mBillingClient.endConnection ();
        }
    }

    /**
     * Слушатель покупок
     *
     * @param billingResult  billingResult
     * @param purchases      purchases
     */
    @Override
    public void onPurchasesUpdated (@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

        // A flow the user cancels also comes back with a non-OK code and shows this same toast.
        if (billingResult.getResponseCode () != BillingClient.BillingResponseCode.OK ||
                purchases == null) {

            Toast.makeText (bActivity, "Sorry, some purchase error", Toast.LENGTH_SHORT).show ();

        } else {

            for (Purchase purchase : purchases) {
                handler (purchase);
            }
        }
    }

    private void handler (Purchase purchase) {

        // The sku is saved whatever the state, pending purchases included, before payCompleteSub
        // looks at the state.
        bActivity.storage.put (SpKey.PURCHASE_NAME, purchase.getSku ());
        payCompleteSub (purchase);
    }

    private void payCompleteSub (Purchase purchase) {

        if (purchase.getPurchaseState () == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.d ("lol", "Отмена покупки: " + purchase.getSku ());
        } else if (purchase.getPurchaseState () == Purchase.PurchaseState.PURCHASED) {

            // An unacknowledged purchase only counts as complete once the acknowledge call
            // succeeds; one already acknowledged is treated as restored.
            if (!purchase.isAcknowledged ()) {
                confirmPurchase (purchase);          // Подтверждаем платеж покупку
            } else {
                Log.d ("lol", purchase.getSku ());
                okPayAll (true);
            }
        } else if (purchase.getPurchaseState () == Purchase.PurchaseState.PENDING) {
            Log.d ("lol", "Покупка в ожидании:  " + purchase.getSku ());
        }
    }

    private void confirmPurchase (Purchase purchase) {

        Log.d ("lol", "Пробуем подтвердить: " + purchase.getSku ());
        AcknowledgePurchaseResponseListener purchaseResponseListener = new AcknowledgePurchaseResponseListener () {
            @Override
            public void onAcknowledgePurchaseResponse (@NonNull BillingResult billingResult) {

                Log.d ("lol", billingResult.getDebugMessage ());

                // ITEM_ALREADY_OWNED is handled like success; any other code leaves IS_PURCHASE
                // unset and the listener uncalled.
                if (billingResult.getResponseCode () == BillingClient.BillingResponseCode.OK) {
                    Log.d ("lol", "Подтвержден!");
                    okPayAll (false);
                } else if (billingResult.getResponseCode () == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.d ("lol", "Уже оплачивал...!");
                    okPayAll (false);
                }
            }
        };

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder ().setPurchaseToken (purchase.getPurchaseToken ()).build ();
        mBillingClient.acknowledgePurchase (acknowledgePurchaseParams, purchaseResponseListener);

    }

    /**
     * isRestore picks the callback: true for purchases found already acknowledged, false after an
     * acknowledge call; IS_PURCHASE is set in both cases.
     */
    private void okPayAll (boolean isRestore) {
        bActivity.storage.put (SpKey.IS_PURCHASE, true);

        if (isRestore) {
            overListener.restoreIsOver ();
        } else {
            overListener.billingIsOver ();
        }
    }

}
