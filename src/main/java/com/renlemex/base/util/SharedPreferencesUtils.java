/*
 * Lazily created singleton that reads and writes int, long and boolean values in a private
 * preferences file chosen by name on each call; callers supply the file, the key and the default.
 */
package com.renlemex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preferences file.
 */
public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;

    public static synchronized SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    private SharedPreferences sp(Context context, String file) {
        // Uses the application context so an activity passed in is not held; Android caches each
        // file after its first load, so fetching it per call stays cheap.
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String file, String key, int def) {
        return sp(context, file).getInt(key, def);
    }

    public void saveInt(Context context, String file, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp(context, file).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String file, String key, long def) {
        return sp(context, file).getLong(key, def);
    }

    public void saveLong(Context context, String file, String key, long value) {
        sp(context, file).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(Context context, String file, String key, boolean def) {
        return sp(context, file).getBoolean(key, def);
    }

    public void saveBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }
}
