package com.talmelin.fill.filib.ui.path.v;

import android.view.ViewGroup;

import com.talmelin.fill.filib.lib.img.ImgColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The palette of the picture being coloured: regions left per colour id, in palette order, and
 * the circle shown for each open colour
 */
public class ColorLauncher {

    private Map<Integer, ImgColor> colorMap = new LinkedHashMap<>();
    private Map<Integer, Integer> progress = new HashMap<>();
    private Map<Integer, CCView> circles = new HashMap<>();

    public void setColorMap(Map<Integer, ImgColor> colorMap) {
        this.colorMap = colorMap;
    }

    public void setProgress(Map<Integer, Integer> progress) {
        this.progress = new HashMap<>(progress);
    }

    public Map<Integer, Integer> getProgress() {
        return progress;
    }

    public ImgColor getColorObj(Integer colorId) {
        return colorMap.get(colorId);
    }

    /**
     * The open colour ids, in palette order
     */
    public List<Integer> getColorIds() {
        List<Integer> ids = new ArrayList<>();
        for (Integer colorId : colorMap.keySet())
            if (progress.containsKey(colorId) && progress.get(colorId) > 0)
                ids.add(colorId);
        return ids;
    }

    /**
     * The first open colour, or null when the picture is done
     */
    public ImgColor getNextColor() {
        List<Integer> ids = getColorIds();
        return ids.isEmpty() ? null : colorMap.get(ids.get(0));
    }

    /**
     * Takes one region off the colour. When it is finished, its circle goes and the next colour's
     * circle becomes active, unless restore says that saved steps are being replayed
     *
     * @return true while the colour has regions left
     */
    public boolean decColorId(Integer colorId, boolean restore) {
        int left = progress.get(colorId) - 1;
        progress.put(colorId, left);
        if (left > 0)
            return true;
        CCView circle = circles.remove(colorId);
        if (!restore && circle != null) {
            ((ViewGroup) circle.getParent()).removeView(circle);
            ImgColor next = getNextColor();
            if (next != null && circles.containsKey(next.getColorId())) {
                noActiveAllView();
                circles.get(next.getColorId()).setActive(true);
            }
        }
        return false;
    }

    public void addCircleView(Integer colorId, CCView ccView) {
        circles.put(colorId, ccView);
    }

    public void noActiveAllView() {
        for (CCView ccView : circles.values())
            ccView.setActive(false);
    }
}
