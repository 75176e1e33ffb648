/*
 * Checks the picture grid that MMainActivity builds over a pack opened afresh before each test. It
 * covers previews, the vip lock, taps, the long-press menu and the banner. An ImgCash made on the
 * same application writes and reads progress and preview files, so a test can seed what the grid
 * then shows. Each grid is set up and then the main looper is idled, so previews loaded through
 * the inline AsyncTasks are in place before cells are read.
 */
package com.talmelin.fill.filib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.TestPack;
import com.talmelin.fill.filib.lib.ImgCash;
import com.talmelin.fill.filib.lib.ImgCashLoader;
import com.talmelin.fill.filib.lib.dto.ImgItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {

    private ImgCash cash;

    @Before
    public void setUp() throws Exception {
        TestPack.open();
        cash = new ImgCash(RuntimeEnvironment.getApplication());
    }

    private MMainActivity grid() {
        MMainActivity activity = Robolectric.buildActivity(MMainActivity.class).setup().get();
        // Without this idle, results posted back to the main thread by the preview loads would not
        // yet be applied to the cells.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View cell(MMainActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this works only for bound cells; the tests use positions 0 to 3.
        return ((RecyclerView) activity.findViewById(R.id.item_recycle)).findViewHolderForAdapterPosition(position).itemView;
    }

    private Bitmap preview(View cell) {
        // The cast assumes the cell's image is a BitmapDrawable, so any other drawable in the cell
        // fails the test here.
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.item_img)).getDrawable()).getBitmap();
    }

    private String started(MMainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cellsShowPreviewsAndLockVipWithoutSubscription() {
        MMainActivity activity = grid();
        for (int i = 0; i < 4; i++) {
            View cell = cell(activity, i);
            // A preview drawn from the pack is 200 wide, while a cached one keeps the size it was
            // written with. The other tests use this difference to tell a cached preview from a
            // drawn one.
            assertEquals(200, preview(cell).getWidth());
            assertEquals(View.GONE, cell.findViewById(R.id.item_progress).getVisibility());
            // The pack's last item is the vip one
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.item_lock).getVisibility());
        }
    }

    @Test
    public void tapOpensFreePictureAndSendsVipToPayment() {
        MMainActivity activity = grid();
        cell(activity, 0).performClick();
        Intent path = shadowOf(activity).getNextStartedActivity();
        assertEquals(PathActivity.class.getName(), path.getComponent().getClassName());
        assertEquals("ball", ((ImgItem) path.getSerializableExtra(PathActivity.SVG_ITEM)).file);
        // Position 3 is the vip picture and a fresh open holds no subscription, so this tap starts
        // payment and not PathActivity.
        cell(activity, 3).performClick();
        assertEquals(PayActivity.class.getName(), started(activity));
    }

    @Test
    public void longPressClearRemovesPreviewAndProgressAndShareOpensShareScreen() {
        // The seeded progress and 3x3 preview make cell 0 show the cached image, so a return to
        // width 200 after Clear shows the cache was dropped.
        cash.writeProgress("ball", "{}");
        cash.writePreviewFile("ball", Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        MMainActivity activity = grid();
        assertEquals(3, preview(cell(activity, 0)).getWidth());
        cell(activity, 0).performLongClick();
        // performIdentifierAction runs the menu item's handler as a tap would, and the idle lets
        // the cell's redraw from the pack finish.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.img_clear, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cash.readProgress("ball"));
        // The cell is drawn afresh from the pack
        assertEquals(200, preview(cell(activity, 0)).getWidth());

        cell(activity, 0).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.img_share, 0);
        assertEquals(SharedActivity.class.getName(), started(activity));
    }

    @Test
    public void bannerOpensPayment() {
        MMainActivity activity = grid();
        activity.findViewById(R.id.banner_a).performClick();
        assertEquals(PayActivity.class.getName(), started(activity));
    }

    @Test
    public void cachedPreviewIsUsedAndUnreadablePictureShowsError() throws IOException {
        cash.writePreviewFile("hoop", Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        // The cached preview comes back as written, 3 wide. court has no cached preview, so the
        // read draws it from the pack at 200 and caches it.
        assertEquals(3, cash.readPreviewFile("hoop").getWidth());
        // Drawn from the pack and cached when there is none
        assertEquals(200, cash.readPreviewFile("court").getWidth());

        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // Both views get tag 0, the same value passed as the loader's last argument.
        image.setTag(0);
        View progress = new View(RuntimeEnvironment.getApplication());
        progress.setTag(0);
        // A name absent from the pack gives nothing to draw, so the image must end as err512 and
        // the progress view must not be visible.
        new ImgCashLoader(RuntimeEnvironment.getApplication(), image, progress, 0).execute("no such picture");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.err512, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(progress.getVisibility() == View.VISIBLE);
    }
}
