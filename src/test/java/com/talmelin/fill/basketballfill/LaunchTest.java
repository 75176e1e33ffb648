/*
 * Drives the app from its launcher screen with the pack reset and AsyncTasks run inline. The first
 * test checks that MainActivity starts MMainActivity and finishes itself. It also checks that the
 * grid shows as many cells as local_data.json lists items across its groups. The second test opens
 * the pack after a failed copy and after a broken one. It then checks that a read still works and
 * leaves no descriptor open on the cached file.
 */
package com.talmelin.fill.basketballfill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.TestPack;
import com.talmelin.fill.filib.lib.dto.ImgItem;
import com.talmelin.fill.filib.lib.fs.FsSingle;
import com.talmelin.fill.filib.ui.MMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensPackThenGridWithEveryItem() throws Exception {
        TestPack.reset();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets work posted during setup run, so the next started activity
        // is there to inspect.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        int items = 0;
        // The expected cell count is summed over every group in the pack's index rather than
        // written out, and the current pack gives 4.
        for (ImgItem group : new Gson().fromJson(new String(FsSingle.getInst().readFile("local_data.json")), ImgItem[].class))
            items += group.items.size();
        // The grid is built from the launcher's own intent, so it starts as it would after the
        // real hand-off.
        MMainActivity grid = Robolectric.buildActivity(MMainActivity.class, next).setup().get();
        assertEquals(4, items);
        assertEquals(items, ((RecyclerView) grid.findViewById(R.id.item_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void packReadsCloseTheFileAndAFailedCopyIsRedoneOnTheNextStart() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fill.bin");
        // A directory in its place makes the copy fail; an empty file is what a broken copy leaves
        assertTrue(cached.mkdirs());
        // The first open meets the directory and cannot copy; the second open meets an empty file
        // and must copy again before the read.
        TestPack.open();
        assertTrue(cached.delete() && cached.createNewFile());
        TestPack.open();
        FsSingle.getInst().readFile("local_data.json");

        // /proc/self/fd holds one link per open descriptor of this process, so resolving each one
        // shows whether the cached pack is still held open.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals(cached.getCanonicalPath(), fd.getCanonicalPath());
    }
}
