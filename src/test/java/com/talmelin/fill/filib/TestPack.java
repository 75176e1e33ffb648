package com.talmelin.fill.filib;

import com.talmelin.fill.filib.lib.fs.FsSingle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Each test gets a new app: the pack is opened afresh, as the launcher opens it, and AsyncTasks
 * run inline so that only the main looper needs idling
 */
public final class TestPack {

    public static void reset() throws Exception {
        Field instance = FsSingle.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void open() throws Exception {
        reset();
        FsSingle.init("fill.bin", RuntimeEnvironment.getApplication());
    }
}
