package com.talmelin.fill.filib.lib.billing;

import android.content.Context;

import com.talmelin.fill.filib.lib.SpKey;
import com.talmelin.fill.filib.lib.SpStorage;
import com.talmelin.fill.filib.ui.BaseActivity;

/**
 * The subscription state: set only by BillingManager once a purchase is confirmed
 */
public class BillingValue {

    private SpStorage storage;

    public BillingValue (Context context, BaseActivity baseActivity) {
        storage = new SpStorage (context);
    }

    public boolean isSKU () {
        return storage.getBoolean (SpKey.IS_PURCHASE, false);
    }
}
