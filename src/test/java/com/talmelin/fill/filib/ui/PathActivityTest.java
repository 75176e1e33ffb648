/*
 * Drives the colouring screen on the pack's ball picture. Taps are mapped from picture coordinates
 * to view pixels, and palette colours are chosen by clicking their circles. Progress is read back
 * after the activity is destroyed, from the JSON that ImgCash keeps under the picture's name. The
 * tests cover which taps fill, progress surviving a reopen, finishing the last region, the hint
 * counter with its video and buy dialog, and a picture absent from the pack.
 */
package com.talmelin.fill.filib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.TestPack;
import com.talmelin.fill.filib.lib.ImgCash;
import com.talmelin.fill.filib.lib.SpKey;
import com.talmelin.fill.filib.lib.SpStorage;
import com.talmelin.fill.filib.lib.dto.ImgItem;
import com.talmelin.fill.filib.lib.dto.SaveProgress;
import com.talmelin.fill.filib.ui.path.PathView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The ball picture (200x200): background (colour 1), ball (2), two seams (3), in that order
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathActivityTest {

    /**
     * leave() uses this controller to drive pause, stop and destroy before progress is read, so
     * what is checked is what the screen saved on its way out.
     */
    private ActivityController<PathActivity> controller;
    private PathActivity activity;

    @Before
    public void setUp() throws Exception {
        TestPack.open();
        open();
    }

    private Intent intent(String file) {
        // Only file is set, which is the name the screen looks up in the pack; the item travels as
        // a Serializable extra under SVG_ITEM.
        ImgItem item = new ImgItem();
        item.file = file;
        return new Intent(RuntimeEnvironment.getApplication(), PathActivity.class).putExtra(PathActivity.SVG_ITEM, item);
    }

    private void open() {
        controller = Robolectric.buildActivity(PathActivity.class, intent("ball")).setup();
        activity = controller.get();
    }

    /** A tap at a point of the picture, which the view fits and centres */
    private void tap(float x, float y) {
        PathView view = activity.findViewById(R.id.path_view);
        // For example, a 1000x800 view gives scale 4, so the 800x800 picture leaves 100 px on each
        // side. Picture point (50,50) then lands at view point (300,200).
        float scale = Math.min(view.getWidth(), view.getHeight()) / 200f;
        x = (view.getWidth() - 200 * scale) / 2 + x * scale;
        y = (view.getHeight() - 200 * scale) / 2 + y * scale;
        long now = SystemClock.uptimeMillis();
        // The down and up events are at the same point 50 ms apart, so no movement is seen between
        // them; the idle then runs whatever the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SaveProgress leave() {
        controller.pause().stop().destroy();
        // getStep lists region indices in the order they were filled, as the [0] and then [0, 1]
        // seen on reopening show.
        return new Gson().fromJson(new ImgCash(activity).readProgress("ball"), SaveProgress.class);
    }

    private ViewGroup palette() {
        return activity.findViewById(R.id.ca_colors);
    }

    @Test
    public void tapFillsOnlyAnOpenRegionOfTheSelectedColour() {
        // The first tap is outside the picture and the tap with colour 3 chosen misses its
        // regions, so neither adds a step. With colour 1 chosen, the same point fills the
        // background, region 0.
        tap(-20, -20);
        // Colour 3's circle: the ball's inside is not a seam
        palette().getChildAt(2).performClick();
        tap(50, 50);
        palette().getChildAt(0).performClick();
        tap(50, 50);
        assertEquals(Arrays.asList(0), leave().getStep());
    }

    @Test
    public void progressSurvivesLeavingAndReopening() {
        tap(100, 100);
        // Filling the background finishes colour 1, so its circle leaves and two remain. The
        // reopened screen must show the same two.
        assertEquals(2, palette().getChildCount());
        assertEquals(Arrays.asList(0), leave().getStep());

        open();
        assertEquals(2, palette().getChildCount());
        // With colour 1 done, the reopened screen moves on to colour 2, so the same point now
        // fills the ball, region 1.
        tap(100, 100);
        assertEquals(Arrays.asList(0, 1), leave().getStep());
    }

    @Test
    public void lastRegionOpensShareScreen() {
        // Each tap at the centre fills the next open region with the colour the screen has moved
        // on to: background, ball, then both seams.
        for (int i = 0; i < 4; i++)
            tap(100, 100);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), shared.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hintIsSpentAndAtZeroTheVideoDialogGivesOne() {
        activity.findViewById(R.id.bt_light_search).performClick();
        // TOTAL_FILL falls back to 250 when unset, as the read below shows, so one hint leaves
        // 249.
        assertEquals("249", ((TextView) activity.findViewById(R.id.light_num)).getText().toString());

        SpStorage storage = new SpStorage(activity);
        // At zero a click opens a dialog. Its video button raises the count to 1 and shows
        // light_no_video.
        storage.put(SpKey.TOTAL_FILL, 0);
        activity.findViewById(R.id.bt_light_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_play_video).performClick();
        assertEquals(1, storage.getInt(SpKey.TOTAL_FILL, 250));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.light_no_video).getVisibility());

        storage.put(SpKey.TOTAL_FILL, 0);
        activity.findViewById(R.id.bt_light_search).performClick();
        // From the same dialog, bt_bue leads to payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_bue).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only create() is run, because the screen must already be finishing when the pack has no such
     * picture.
     */
    @Test
    public void pictureMissingFromThePackClosesTheScreen() {
        // Android runs no onStart or onResume for a screen that finishes in onCreate
        assertTrue(Robolectric.buildActivity(PathActivity.class, intent("no such picture")).create().get().isFinishing());
    }
}
