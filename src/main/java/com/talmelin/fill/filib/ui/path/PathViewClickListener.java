package com.talmelin.fill.filib.ui.path;

/**
 * A tap on PathView, in picture coordinates
 */
public interface PathViewClickListener {
    void clickPoint(Integer x, Integer y);
}
