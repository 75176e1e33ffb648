/*
 * Stand-in for Google Play Billing, which no registry here serves: only what BillingManager calls.
 * It answers unpaid. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return "response " + responseCode;
    }
}
