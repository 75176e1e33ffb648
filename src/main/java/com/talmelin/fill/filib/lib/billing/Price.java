/*
 * One SKU's price text and currency, keyed by skuName.
 */
package com.talmelin.fill.filib.lib.billing;

public class Price {
    public String cur;
    public String price;
    public String skuName;
}
