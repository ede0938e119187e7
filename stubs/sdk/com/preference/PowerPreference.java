// Stand-in for the PowerPreference library, which no reachable registry serves (see README): a small
// replacement over SharedPreferences with only the members that the app calls. Unset keys read as ""
// and 0, as the callers expect.
package com.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PowerPreference {
    private static PowerPreference defaultFile;
    private final SharedPreferences preferences;

    private PowerPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context) {
        defaultFile = new PowerPreference(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public static PowerPreference getDefaultFile() {
        return defaultFile;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
