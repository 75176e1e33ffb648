/*
 * Builds an ImgEntity from a parsed SvgEntityN, turning each block's SVG path data into an android
 * Path. It paints entities onto a Canvas, either into a bitmap preview or, through draw, as the
 * live picture. compileWrapper fills the palette and the per-colour count of open regions. draw
 * looks the palette up by each block's colour id, so every block's colorId must appear among the
 * palette colours.
 */
package com.talmelin.fill.filib.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.graphics.PathParser;

import com.talmelin.fill.filib.lib.dto.SvgEntityN;
import com.talmelin.fill.filib.lib.img.ImgColor;
import com.talmelin.fill.filib.lib.img.ImgEntity;
import com.talmelin.fill.filib.lib.img.ImgPathWrapper;

/**
 * Turns the packed picture JSON into paths and draws its previews
 */
public class JsonSVG {

    private Paint fill = new Paint (Paint.ANTI_ALIAS_FLAG);
    private Paint line = new Paint (Paint.ANTI_ALIAS_FLAG);

    public JsonSVG () {
        // Only the outline paint is set up here; the fill paint gets its colour per block in draw.
        line.setStyle (Paint.Style.STROKE);
        line.setColor (Color.GRAY);
    }

    /**
     * @param colored the state every region starts in
     */
    public ImgEntity compileWrapper (SvgEntityN svg, boolean colored) {

        ImgEntity entity = new ImgEntity (svg.width, svg.height);
        for (SvgEntityN.Color color : svg.colors) {
            entity.getPolitra ().put (color.id, new ImgColor (color.id, Color.parseColor (color.color)));
            entity.getProgressColoring ().put (color.id, 0);
        }
        for (SvgEntityN.Block block : svg.paths) {
            entity.getBlocks ().add (new ImgPathWrapper (PathParser.createPathFromPathData (block.d), block.colorId, colored));
            // Counts open regions per colour: with colored false, a second block of colour 3 takes
            // its count from 1 to 2; with colored true every count stays 0. The get relies on the
            // palette loop above having put that colour id.
            entity.getProgressColoring ().put (block.colorId, entity.getProgressColoring ().get (block.colorId) + (colored ? 0 : 1));
        }
        return entity;
    }

    public Bitmap getPreviewBitmap (SvgEntityN svg) {
        return getPreviewBitmap (compileWrapper (svg, false), false);
    }

    /**
     * @param colored draws every region filled
     */
    public Bitmap getPreviewBitmap (ImgEntity entity, boolean colored) {

        Bitmap bitmap = Bitmap.createBitmap (entity.getWidth (), entity.getHeight (), Bitmap.Config.ARGB_8888);
        draw (new Canvas (bitmap), entity, colored, null);
        return bitmap;
    }

    /**
     * Filled regions in their colour, open ones white with a grey outline; the open ones of the
     * selected colour (may be null) are tinted with it
     */
    public void draw (Canvas canvas, ImgEntity entity, boolean colored, ImgColor select) {

        canvas.drawColor (Color.WHITE);
        for (ImgPathWrapper block : entity.getBlocks ()) {
            int color = entity.getPolitra ().get (block.getColorId ()).getColor ();
            if (colored || block.isColored ()) {
                fill.setColor (color);
            } else if (select != null && select.getColorId () == block.getColorId ()) {
                // Keeps the colour's RGB and sets alpha to 0x50, so 0xFFFF0000 becomes 0x50FF0000,
                // a faint tint over the white background.
                fill.setColor ((color & 0x00FFFFFF) | 0x50000000);
            } else {
                fill.setColor (Color.WHITE);
            }
            canvas.drawPath (block.getPath (), fill);
            // The grey outline is drawn over every block, filled or not.
            canvas.drawPath (block.getPath (), line);
        }
    }
}
