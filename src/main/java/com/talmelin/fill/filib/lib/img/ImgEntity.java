package com.talmelin.fill.filib.lib.img;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A picture ready to colour: its size, its regions, its palette by colour id (in palette order)
 * and the count of regions per colour id
 */
public class ImgEntity {
    private int width;
    private int height;
    private List<ImgPathWrapper> blocks = new ArrayList<>();
    private Map<Integer, ImgColor> politra = new LinkedHashMap<>();
    private Map<Integer, Integer> progressColoring = new LinkedHashMap<>();

    public ImgEntity(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<ImgPathWrapper> getBlocks() {
        return blocks;
    }

    public Map<Integer, ImgColor> getPolitra() {
        return politra;
    }

    public Map<Integer, Integer> getProgressColoring() {
        return progressColoring;
    }
}
