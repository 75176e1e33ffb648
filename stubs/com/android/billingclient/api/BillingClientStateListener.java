/*
 * Stand-in for Google Play Billing, which no registry here serves: only what BillingManager calls.
 * It answers unpaid. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
