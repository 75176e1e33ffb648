package com.talmelin.fill.filib.lib.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saved colouring: the filled block indexes in order, and the regions left per colour id
 */
public class SaveProgress {
    private List<Integer> step = new ArrayList<>();
    private Map<Integer, Integer> progress = new HashMap<>();

    public List<Integer> getStep() {
        return step;
    }

    public Map<Integer, Integer> getProgress() {
        return progress;
    }
}
