/*
 * Stand-in for Google Play Billing, which no registry here serves: only what BillingManager calls.
 * It answers unpaid. See BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A store with nothing owned and nothing on offer: setup succeeds, no purchases, no SKU details,
 * and a purchase flow ends in an error. Tests alone fill the package-private lists below, and the
 * client then plays them through the same listeners as a store would.
 */
public class BillingClient {

    /** Purchases the user owns, as queryPurchases answers */
    static final List<Purchase> owned = new ArrayList<>();
    /** SKU details on offer */
    static final List<SkuDetails> offered = new ArrayList<>();
    /** What a purchase flow for a SKU would buy */
    static final Map<String, Purchase> forSale = new HashMap<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (SkuDetails skuDetails : offered)
            if (params.skus.contains(skuDetails.getSku()))
                details.add(skuDetails);
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = params.skuDetails == null ? null : forSale.remove(params.skuDetails.getSku());
        if (purchase == null) {
            BillingResult result = new BillingResult(BillingResponseCode.ERROR);
            listener.onPurchasesUpdated(result, null);
            return result;
        }
        owned.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ERROR;
        for (Purchase purchase : owned)
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(code));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }
}
