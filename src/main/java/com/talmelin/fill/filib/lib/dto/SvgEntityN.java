package com.talmelin.fill.filib.lib.dto;

import java.util.List;

/**
 * A picture as stored in the pack: its size, its palette and its regions (SVG path data)
 */
public class SvgEntityN {
    public int width;
    public int height;
    public List<Color> colors;
    public List<Block> paths;

    public static class Color {
        public int id;
        public String color;
    }

    public static class Block {
        public String d;
        public int colorId;
    }
}
