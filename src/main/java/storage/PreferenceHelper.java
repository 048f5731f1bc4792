/*
 * Writes one boolean preference: apply updates memory at once and saves to disk in the background.
 */
package storage;

import android.content.SharedPreferences;

public final class PreferenceHelper {
    private PreferenceHelper() {}

    public static void setBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
