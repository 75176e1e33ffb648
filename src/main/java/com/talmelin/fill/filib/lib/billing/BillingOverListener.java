/*
 * Billing flow callbacks: service loss, SKU prices, finished purchase, finished restore.
 */
package com.talmelin.fill.filib.lib.billing;

import java.util.HashMap;

public interface BillingOverListener {

    void billingServiceDisconnected ();

    void updateSkuTitle (HashMap<String, Price> skuPrice);

    void billingIsOver ();

    void restoreIsOver ();
}
