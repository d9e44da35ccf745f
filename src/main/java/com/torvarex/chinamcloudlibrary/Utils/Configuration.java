/*
 * Wraps reads and writes of boolean, string and int settings.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class Configuration {

    private final SharedPreferences preferences;

    public Configuration(Context context) {
        // Every instance opens the same private file named "Configuration", so values written
        // through one instance are read by all of them.
        preferences = context.getSharedPreferences("Configuration", Context.MODE_PRIVATE);
    }

    public boolean getShardBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void shardBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getShardString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void shardInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
