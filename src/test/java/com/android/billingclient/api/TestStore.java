package com.android.billingclient.api;

/**
 * Test-only access to the billing stand-in's store: what the user owns, what is offered and what a
 * purchase flow sells
 */
public final class TestStore {

    public static void reset() {
        BillingClient.owned.clear();
        BillingClient.offered.clear();
        BillingClient.forSale.clear();
    }

    public static void own(Purchase purchase) {
        BillingClient.owned.add(purchase);
    }

    public static void offer(SkuDetails skuDetails) {
        BillingClient.offered.add(skuDetails);
    }

    public static void sell(Purchase purchase) {
        BillingClient.forSale.put(purchase.getSku(), purchase);
    }
}
