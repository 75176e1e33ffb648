package com.talmelin.fill.filib.lib.img;

/**
 * One palette colour: its id in the picture and its ARGB value
 */
public class ImgColor {
    private int colorId;
    private int color;

    public ImgColor(int colorId, int color) {
        this.colorId = colorId;
        this.color = color;
    }

    public int getColorId() {
        return colorId;
    }

    public int getColor() {
        return color;
    }
}
