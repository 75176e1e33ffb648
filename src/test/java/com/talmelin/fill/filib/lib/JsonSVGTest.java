/*
 * Compiles a two-colour 40x20 picture through JsonSVG and checks the results. It checks the
 * palette keyed by colour id, the number of regions per colour, and each region's touch rectangle
 * taken from its path bounds. It also checks that the preview paints only the regions marked
 * coloured.
 */
package com.talmelin.fill.filib.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.gson.Gson;
import com.talmelin.fill.filib.lib.dto.SvgEntityN;
import com.talmelin.fill.filib.lib.img.ImgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JsonSVGTest {

    /**
     * Region 0 is a blue square over 0..20 and region 1 a red triangle over x 20..40. Region 2 is
     * a 4x4 blue square drawn with relative commands from (2,2). Colour 3 therefore owns two
     * regions and colour 7 owns one.
     */
    private static final String PICTURE = "{width:40,height:20,colors:[{id:7,color:'#FF0000'},{id:3,color:'#0000FF'}],"
            + "paths:[{d:'M0,0H20V20H0Z',colorId:3},{d:'M20,0L40,0L40,20Z',colorId:7},{d:'M2,2h4v4h-4z',colorId:3}]}";

    @Test
    public void compilesRegionsPaletteAndCountsAndDrawsFilledOnly() {
        JsonSVG jsonSVG = new JsonSVG();
        ImgEntity entity = jsonSVG.compileWrapper(new Gson().fromJson(PICTURE, SvgEntityN.class), false);
        assertEquals(Color.RED, entity.getPolitra().get(7).getColor());
        assertEquals(2, (int) entity.getProgressColoring().get(3));
        assertEquals(1, (int) entity.getProgressColoring().get(7));
        assertEquals(new RectF(20, 0, 40, 20), entity.getBlocks().get(1).getTouchRect());
        // Relative commands
        assertEquals(new RectF(2, 2, 6, 6), entity.getBlocks().get(2).getTouchRect());
        assertFalse(entity.getBlocks().get(0).isColored());

        entity.getBlocks().get(0).setColored(true);
        // Only region 0 is coloured, so (10,10) inside it reads blue while (38,10) in the
        // uncoloured triangle stays white.
        Bitmap preview = jsonSVG.getPreviewBitmap(entity, false);
        assertEquals(40, preview.getWidth());
        assertEquals(Color.BLUE, preview.getPixel(10, 10));
        assertEquals(Color.WHITE, preview.getPixel(38, 10));
    }
}
