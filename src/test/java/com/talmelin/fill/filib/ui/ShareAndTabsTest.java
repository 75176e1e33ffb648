/*
 * Covers the share screen and the tabbed launcher screen over a pack opened before each test.
 * Sharing must send an ACTION_SEND of a PNG, inside a chooser, through a content Uri whose path
 * ends with the picture's name. The launcher must build one tab per pack group and send a vip tap
 * on the second page to payment. Its new-app banner must start a view intent for the app's URL and
 * then hide itself.
 */
package com.talmelin.fill.filib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.TestPack;
import com.talmelin.fill.filib.lib.dto.ImgItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndTabsTest {

    @Before
    public void setUp() throws Exception {
        TestPack.open();
    }

    @Test
    public void shareScreenShowsPictureAndSendsItsPng() {
        ImgItem item = new ImgItem();
        item.file = "hoop";
        // SharedActivity reads the picture from the same SVG_ITEM extra that PathActivity uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedActivity.class).putExtra(PathActivity.SVG_ITEM, item);
        SharedActivity activity = Robolectric.buildActivity(SharedActivity.class, intent).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.shared_img)).getDrawable());

        activity.findViewById(R.id.bt_share).performClick();
        // The chooser is the started activity, and the send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // With the content scheme, the PNG goes out through a content provider and not a file
        // path; the last path segment is the picture name.
        assertEquals("content", png.getScheme());
        assertTrue(png.getPath().endsWith("/hoop"));
    }

    @Test
    public void tabsPerGroupVipTapGoesToPaymentAndNewAppBannerOpensUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Court", tabs.getTabAt(1).getText().toString());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id, a
        // colon and the position. This lookup therefore gets page 1, whose root view is the
        // RecyclerView.
        RecyclerView page = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        // The Court group holds two items and its second is vip, so the tap on it starts payment.
        assertEquals(2, page.getAdapter().getItemCount());
        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.banner_a).performClick();
        // The banner opens a dialog. Its open-new-app button starts an ACTION_VIEW for
        // new_app_url, and the banner is hidden afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_open_new_app).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.new_app_url), view.getDataString());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_a).getVisibility());
    }
}
