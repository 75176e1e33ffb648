/*
 * Checks the subscription screen against the billing client in com.android.billingclient.api,
 * whose store TestStore resets before each test. With nothing for sale, a buy tap gets the store's
 * error as a toast. A purchase for sale is bought and acknowledged, and it ends the screen; a grid
 * built afterwards shows no lock and no banners. An acknowledged purchase already owned at setup
 * restores the subscription straight away.
 */
package com.talmelin.fill.filib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.TestStore;
import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.TestPack;
import com.talmelin.fill.filib.lib.billing.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() throws Exception {
        TestPack.open();
        TestStore.reset();
    }

    private PayActivity pay() {
        return Robolectric.buildActivity(PayActivity.class).setup().get();
    }

    @Test
    public void withoutPurchaseTheStoreAnswersWithTheError() {
        PayActivity activity = pay();
        // No purchase is for sale for this SKU, so launchBillingFlow reports ERROR to the purchase
        // listener. The screen stays open and no subscription is recorded.
        activity.findViewById(R.id.bt_week).performClick();
        assertEquals("Sorry, some purchase error", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(activity.billingValue.isSKU());
    }

    @Test
    public void purchaseIsAcknowledgedAndUnlocksTheGrid() {
        Purchase purchase = new Purchase(BillingManager.SKU_MONTH, "token", Purchase.PurchaseState.PURCHASED, false);
        // The offered details carry the price, and the month button's text must end with it.
        TestStore.offer(new SkuDetails(BillingManager.SKU_MONTH, "$2.99", "USD"));
        TestStore.sell(purchase);
        PayActivity activity = pay();
        assertTrue(((Button) activity.findViewById(R.id.bt_month)).getText().toString().endsWith("$2.99"));

        activity.findViewById(R.id.bt_month).performClick();
        // acknowledgePurchase marks every owned purchase with a matching token, so this object
        // turning true shows the flow added it to the owned list and the screen acknowledged it.
        assertTrue(purchase.isAcknowledged());
        assertTrue(activity.isFinishing());
        assertTrue(activity.billingValue.isSKU());

        // A new grid picks up the recorded subscription, so the vip cell at position 3 loses its
        // lock and both banners are hidden.
        MMainActivity grid = Robolectric.buildActivity(MMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = grid.findViewById(R.id.item_recycle);
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_lock).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.banner_a).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.banner_view).getVisibility());
    }

    @Test
    public void acknowledgedPurchaseAtSetupRestoresTheSubscription() {
        // The purchase is owned and acknowledged before the screen opens, so the owned-purchases
        // query at setup is enough to finish the screen with the subscription set.
        TestStore.own(new Purchase(BillingManager.SKU_YEAR, "token", Purchase.PurchaseState.PURCHASED, true));
        PayActivity activity = pay();
        assertTrue(activity.isFinishing());
        assertTrue(activity.billingValue.isSKU());
    }
}
