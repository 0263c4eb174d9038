package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the reminder state (slot flags, language, screen density) in one SharedPreferences file,
 * so a value set through one instance is read by the next, in a receiver or the activity.
 */
public class PreferencesHelper {
    private static final String PREFS_NAME = "reminder_prefs";
    private final SharedPreferences mPreferences;

    public PreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
