/*
 * Reads a mouse's stored settings from the default shared preferences, with one JSON-text entry
 * per setting and device. init stores the single instance, and getInstance returns null until it
 * has run. DeviceSettingsFragment also reads prefs directly for the pairing reminder flag.
 */
package com.ixvivel.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import text.StringUtil;

public final class AppPreferences {
    private static AppPreferences instance;

    public final SharedPreferences prefs;

    private AppPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Called by the start before anything reads getInstance(). */
    public static void init(Context context) {
        instance = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    // Each call returns a new array, so a caller may change it and still compare it with a new
    // read of the stored one.
    public int[] getSensitivity(String deviceId) {
        // The key is the prefix plus the device id, e.g.
        // "mouse_user_sensitivity_00:11:22:33:44:55". With nothing stored, the result is {50, 50}.
        return read(StringUtil.concat("mouse_user_sensitivity_", deviceId), new int[]{50, 50});
    }

    public int[] getKeys(String deviceId) {
        // With nothing stored, the result is {0, 0, 0}.
        return read(StringUtil.concat("mouse_user_key_", deviceId), new int[]{0, 0, 0});
    }

    public int[] getKeyTypes(String deviceId) {
        return read(StringUtil.concat("mouse_user_key_type_", deviceId), new int[]{0, 0, 0});
    }

    // The value is stored as the JSON text of the array; the default stands when none is stored.
    private int[] read(String key, int[] fallback) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return fallback;
        }
        try {
            // The stored array's length wins over the default's, so "[70,40,10]" gives three
            // sensitivity values. Text that is not a JSON array, or that holds a value getInt
            // cannot turn into an int, gives the default.
            JSONArray array = new JSONArray(json);
            int[] values = new int[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getInt(i);
            }
            return values;
        } catch (JSONException e) {
            return fallback;
        }
    }
}
