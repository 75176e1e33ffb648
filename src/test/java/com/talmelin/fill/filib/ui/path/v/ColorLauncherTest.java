/*
 * Checks how ColorLauncher tracks the colours still to fill. It is given a palette in order and a
 * count of regions per colour id. It keeps the ids that have regions left, in palette order, and
 * hands out the next colour. As regions are filled it counts down, removes a finished colour's
 * circle from its parent and selects the next circle.
 */
package com.talmelin.fill.filib.ui.path.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.talmelin.fill.filib.lib.img.ImgColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ColorLauncherTest {

    @Test
    public void coloursCountDownInPaletteOrderAndFinishedCirclesGo() {
        Map<Integer, ImgColor> palette = new LinkedHashMap<>();
        Map<Integer, Integer> regions = new HashMap<>();
        LinearLayout line = new LinearLayout(RuntimeEnvironment.getApplication());
        ColorLauncher launcher = new ColorLauncher();
        // Colour 9 comes first in the palette but has no regions
        for (int id : new int[]{9, 5, 2}) {
            palette.put(id, new ImgColor(id, 0));
            // Region counts: colour 9 has 0, colour 5 has 1 and colour 2 has 2.
            regions.put(id, id == 9 ? 0 : id == 5 ? 1 : 2);
        }
        launcher.setColorMap(palette);
        launcher.setProgress(regions);
        // Circles are added only for 5 and 2, and getColorIds keeps palette order without 9, so 5
        // comes first.
        for (int id : new int[]{5, 2}) {
            CCView circle = new CCView(RuntimeEnvironment.getApplication());
            circle.setVal(palette.get(id));
            line.addView(circle);
            launcher.addCircleView(id, circle);
        }
        assertEquals(Arrays.asList(5, 2), launcher.getColorIds());
        assertEquals(5, launcher.getNextColor().getColorId());

        // Filling colour 5's one region brings its count to zero, so its circle leaves the line
        // and colour 2's circle becomes selected.
        assertFalse(launcher.decColorId(5, false));
        assertEquals(1, line.getChildCount());
        assertTrue(line.getChildAt(0).isSelected());
        assertEquals(2, launcher.getNextColor().getColorId());

        // Colour 2 goes from 2 to 1 and then to 0. After that no colour is left, getNextColor
        // returns null, and the launcher's own map reads 0.
        assertTrue(launcher.decColorId(2, true));
        assertFalse(launcher.decColorId(2, true));
        assertNull(launcher.getNextColor());
        assertEquals(0, (int) launcher.getProgress().get(2));
        // The caller's map is left as it was
        assertEquals(2, (int) regions.get(2));
    }
}
