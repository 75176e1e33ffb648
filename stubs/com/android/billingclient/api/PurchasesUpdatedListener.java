/*
 * Stand-in for Google Play Billing, which no registry here serves: only what BillingManager calls.
 * It answers unpaid. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
