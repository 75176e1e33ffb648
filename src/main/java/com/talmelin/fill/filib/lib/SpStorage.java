/*
 * Wraps one private SharedPreferences file, named by SpKey.STORAGE_KEY, with typed getters and
 * setters. Each put applies its own edit: a read right after sees the new value in memory, while
 * the write to disk happens later in the background.
 */
package com.talmelin.fill.filib.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file that FsSingle shares
 */
public class SpStorage {

    private SharedPreferences sp;

    public SpStorage (Context context) {
        sp = context.getSharedPreferences (SpKey.STORAGE_KEY, Context.MODE_PRIVATE);
    }

    public void put (String key, int value) {
        sp.edit ().putInt (key, value).apply ();
    }

    public void put (String key, boolean value) {
        sp.edit ().putBoolean (key, value).apply ();
    }

    public void put (String key, String value) {
        sp.edit ().putString (key, value).apply ();
    }

    public int getInt (String key, int def) {
        return sp.getInt (key, def);
    }

    public boolean getBoolean (String key, boolean def) {
        return sp.getBoolean (key, def);
    }
}
