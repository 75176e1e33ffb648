package com.talmelin.fill.filib.lib.img;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One region of a picture: its outline, the rect a tap must hit and its colour id
 */
public class ImgPathWrapper {
    private Path path;
    private RectF touchRect = new RectF();
    private int colorId;
    private boolean colored;

    public ImgPathWrapper(Path path, int colorId, boolean colored) {
        this.path = path;
        this.colorId = colorId;
        this.colored = colored;
        path.computeBounds(touchRect, true);
    }

    public Path getPath() {
        return path;
    }

    public RectF getTouchRect() {
        return touchRect;
    }

    public int getColorId() {
        return colorId;
    }

    public boolean isColored() {
        return colored;
    }

    public void setColored(boolean colored) {
        this.colored = colored;
    }
}
