/*
 * Wraps the private guide_prefs SharedPreferences file with string and boolean accessors whose
 * defaults are fixed at empty string and false. Writes go through apply, so they reach disk
 * asynchronously but later reads in the same process already see them.
 */
package com.elnorix.newguidedesign.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the fetched config, stored as strings, and the flags that SplashActivity
 * derives from it. A missing string reads as "", so callers can compare it directly.
 */
public class AppPrefs {

    /**
     * Package-visible so that PrefsStore writes into the same file.
     */
    static final String FILE_NAME = "guide_prefs";

    private final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
