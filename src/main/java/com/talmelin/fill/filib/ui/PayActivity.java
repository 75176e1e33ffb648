/*
 * Subscription screen with three buttons mapped to the week, month and year SKUs, plus a close
 * button. The BillingManager created in onCreate reports back through the BillingOverListener
 * methods. A tap on a SKU button starts that SKU's purchase flow, and any other click (the close
 * button) finishes the screen. Prices arriving later are appended to the matching button's text,
 * and a finished purchase or restore closes the screen.
 */
package com.talmelin.fill.filib.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.billing.BillingManager;
import com.talmelin.fill.filib.lib.billing.BillingOverListener;
import com.talmelin.fill.filib.lib.billing.Price;

import java.util.HashMap;

/**
 * The subscription screen: a button per SKU showing its price; a purchase, or one restored, ends it
 */
public class PayActivity extends BaseActivity implements BillingOverListener, View.OnClickListener {

    private BillingManager billingManager;
    private HashMap<String, Button> skuButtons = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        skuButtons.put(BillingManager.SKU_WEEK, findViewById(R.id.bt_week));
        skuButtons.put(BillingManager.SKU_MONTH, findViewById(R.id.bt_month));
        skuButtons.put(BillingManager.SKU_YEAR, findViewById(R.id.bt_year));
        for (Button button : skuButtons.values())
            button.setOnClickListener(this);
        findViewById(R.id.bt_close).setOnClickListener(this);
        // Created after the map is filled, so a price callback can find the buttons.
        billingManager = new BillingManager(this, this, this);
    }

    @Override
    public void onClick(View v) {
        for (String sku : skuButtons.keySet())
            if (skuButtons.get(sku) == v) {
                billingManager.launchBilling(sku);
                return;
            }
        finish();
    }

    @Override
    public void billingServiceDisconnected() {
        Toast.makeText(this, R.string.billing_disconnected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateSkuTitle(HashMap<String, Price> skuPrice) {
        // Prices for SKUs without a button are skipped. Each call appends again, so a second
        // update adds a second price to the label.
        for (Price price : skuPrice.values())
            if (skuButtons.containsKey(price.skuName))
                skuButtons.get(price.skuName).append(" " + price.price);
    }

    @Override
    public void billingIsOver() {
        finish();
    }

    @Override
    public void restoreIsOver() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the end of the activity on to the BillingManager.
        billingManager.onDestroy();
    }
}
