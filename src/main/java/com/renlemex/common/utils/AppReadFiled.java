/*
 * Singleton front over one private SharedPreferences file, giving typed reads with fixed defaults
 * and writes that each store one key through apply.
 */
package com.renlemex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (one SharedPreferences file). Absent values read as "", 0, false,
 * -1 (long) and -0.1f (float).
 */
public class AppReadFiled {
    private static final String FILE = "app_read_filed";
    private static AppReadFiled instance;

    public static synchronized AppReadFiled getInstance() {
        if (instance == null) {
            instance = new AppReadFiled();
        }
        return instance;
    }

    /**
     * The application context is used so the preferences never keep an Activity alive; the context
     * must not be null, which is why UserInfoHelper checks it before calling here.
     */
    private SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after a save already sees the new value.
     */
    public void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key) {
        // The default -1 tells a missing long apart from a stored 0.
        return sp(context).getLong(key, -1);
    }

    public void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public void savBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public float getFloat(Context context, String key) {
        return sp(context).getFloat(key, -0.1f);
    }

    public void savFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }
}
