/*
 * Robolectric test that launches the package's launcher activity, waits until it starts another
 * activity, launches that one and then reports on the picture grid. Each wait sleeps briefly and
 * drains the main looper, up to 200 times, so background work can post its results. The grid wait
 * ends once no visible cell still shows its progress view. The test prints the item count, each
 * visible cell's preview size and lock state, and whether the banner is shown.
 */
package com.talmelin.fill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.fill.filib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric, as Android would: the manifest's launcher activity,
 * then the screen it hands over to, and prints what the picture grid shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(intent);
        // The host runs the main looper while the splash waits off the UI thread
        for (int i = 0; i < 200 && (intent = shadowOf(screen).getNextStartedActivity()) == null; i++)
            idle();
        // Robolectric records started activities instead of launching them, so the next screen is
        // built here from the recorded intent.
        screen = start(intent);
        RecyclerView grid = screen.findViewById(R.id.item_recycle);
        for (int i = 0; i < 200 && loading(grid); i++)
            idle();
        System.out.println(screen.getLocalClassName() + ": " + grid.getAdapter().getItemCount() + " pictures");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            BitmapDrawable preview = (BitmapDrawable) ((android.widget.ImageView) cell.findViewById(R.id.item_img)).getDrawable();
            System.out.println("  cell " + i + ": preview " + preview.getBitmap().getWidth() + "x" + preview.getBitmap().getHeight()
                    + (cell.findViewById(R.id.item_lock).getVisibility() == View.VISIBLE ? ", VIP lock" : ", free"));
        }
        System.out.println("  banner: " + (screen.findViewById(R.id.banner_a).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    private Activity start(Intent intent) throws Exception {
        System.out.println("start " + intent.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the layout exists for the lookups that follow.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private boolean loading(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i).findViewById(R.id.item_progress).getVisibility() == View.VISIBLE)
                return true;
        return false;
    }

    private void idle() throws InterruptedException {
        // The sleep gives background threads time to post; idle then runs whatever is queued on
        // the main looper.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
