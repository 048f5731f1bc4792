/*
 * Keeps mouse configs as rows of deviceName, gameName and configName in the "config" table of the
 * database that the helper opens. init opens the database and stores the one shared instance, and
 * getInstance returns null until init has run, so every other method depends on init having been
 * called first. hasConfig, saveConfig and getConfigNames all use the same db handle. The first two
 * match a row on all three values through one shared where clause.
 */
package app.gameconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import gameconfig.GameConfigDatabaseHelper;

/** The mouse configs kept in the config table of gameconfig.db. */
public final class MouseProfileStore {
    /**
     * The three placeholders are bound by position, so each argument array must list deviceName,
     * gameName and configName in that order.
     */
    private static final String SAME_CONFIG = "deviceName = ? AND gameName = ? AND configName = ?";

    private static MouseProfileStore instance;

    public final SQLiteDatabase db;

    private MouseProfileStore(SQLiteDatabase db) {
        this.db = db;
    }

    /** Called by the start; opening the database creates or upgrades it. */
    public static void init(Context context) {
        instance = new MouseProfileStore(new GameConfigDatabaseHelper(context).getWritableDatabase());
    }

    public static MouseProfileStore getInstance() {
        return instance;
    }

    /**
     * Counts the matching rows without loading them: one or more gives true, zero gives false.
     */
    public boolean hasConfig(String deviceName, String gameName, String configName) {
        return DatabaseUtils.queryNumEntries(db, "config", SAME_CONFIG,
                new String[]{deviceName, gameName, configName}) > 0;
    }

    /** Stores a config; a row with the same three values is replaced, so none is doubled. */
    public void saveConfig(String deviceName, String gameName, String configName) {
        // Deleting first means a second save of the same three values still leaves one row. The
        // replacement is a fresh insert, so its place in getConfigNames' _id order is the one
        // insert gives it, not the old row's.
        db.delete("config", SAME_CONFIG, new String[]{deviceName, gameName, configName});
        ContentValues values = new ContentValues();
        values.put("deviceName", deviceName);
        values.put("gameName", gameName);
        values.put("configName", configName);
        db.insert("config", null, values);
    }

    /** The config names of a device name and game, oldest first. */
    public ArrayList<String> getConfigNames(String deviceName, String gameName) {
        ArrayList<String> names = new ArrayList<>();
        // Only rows where both deviceName and gameName match are read, sorted by _id. When nothing
        // matches, the list comes back empty.
        Cursor cursor = db.query("config", new String[]{"configName"}, "deviceName = ? AND gameName = ?",
                new String[]{deviceName, gameName}, null, null, "_id");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
