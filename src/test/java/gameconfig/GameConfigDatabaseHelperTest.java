/*
 * Checks the gameconfig.db schema that starting the activity leaves through MouseProfileStore,
 * both on a fresh install and after upgrades from versions 17 and 65, and checks copyCommonColumns
 * on its own in an in-memory database. The oldDatabase helper writes an old file under the same
 * name and version, so that the next start runs the upgrade path.
 */
package gameconfig;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.ixvivel.game.Screen;

import app.gameconfig.MouseProfileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** gameconfig.db as the start opens it, fresh or left by an older version. */
@RunWith(RobolectricTestRunner.class)
public class GameConfigDatabaseHelperTest {
    /**
     * Uses the shared test application context, so the database file and preferences persist
     * between helper calls within a test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Leaves gameconfig.db at an old version with the given statements run, as an old install would. */
    private void oldDatabase(int version, String... statements) {
        // Deleting first makes sure the old schema is created from scratch rather than added onto
        // an earlier file.
        app.deleteDatabase("gameconfig.db");
        SQLiteDatabase db = app.openOrCreateDatabase("gameconfig.db", Context.MODE_PRIVATE, null);
        for (String statement : statements) {
            db.execSQL(statement);
        }
        // The stored version is what makes the helper pick its upgrade steps when the database is
        // next opened.
        db.setVersion(version);
        db.close();
    }

    /**
     * Starting the screen opens the database through the store singleton, whose db field is read
     * directly.
     */
    private SQLiteDatabase startedDatabase() {
        Screen.start();
        return MouseProfileStore.getInstance().db;
    }

    @Test
    public void firstOpenMakesAllEightTables() {
        SQLiteDatabase db = startedDatabase();
        for (String table : new String[]{"game", "config", "keyinfo", "macroinfo", "shadowinfo",
                "gameappinfo", "device_info", "device_config"}) {
            // Each table must appear exactly once in sqlite_master; the table name is the failure
            // message.
            assertEquals(table, 1, DatabaseUtils.queryNumEntries(db, "sqlite_master",
                    "type = 'table' AND name = ?", new String[]{table}));
        }
    }

    @Test
    public void upgradeFrom17KeepsRowsAndRemapsConfigIds() {
        // Config 'b' of game 'g' has id 9, so keyinfo row 1, which names 'b', should move from
        // configId 2 to 9.
        oldDatabase(17,
                "create table config (_id integer primary key autoincrement, gameName varchar, configName varchar)",
                "insert into config values (5, 'g', 'a'), (9, 'g', 'b')",
                "create table keyinfo (_id integer primary key autoincrement, configId integer, keyName varchar, gameName varchar, configName varchar)",
                "insert into keyinfo values (1, 2, 'W', 'g', 'b'), (2, 2, 'S', 'g', 'missing')");
        SQLiteDatabase db = startedDatabase();
        Cursor cursor = db.rawQuery("select _id, configId, keyName, touch_target from keyinfo order by _id", null);
        cursor.moveToNext();
        // The upgrade also fills the new touch_target column with 'mapping'.
        assertEquals("1 9 W mapping", row(cursor));
        // No config of that name: the copied configId stays.
        cursor.moveToNext();
        assertEquals("2 2 S mapping", row(cursor));
        cursor.close();
        // Both old config rows get deviceName 'Sample Device'.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "config", "deviceName = 'Sample Device'", null));
        // Upgrade temporary tables ending in _old must all be dropped.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name like '%_old'", null));
    }

    private static String row(Cursor cursor) {
        return cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getString(2) + " " + cursor.getString(3);
    }

    /**
     * Stores mini_info as 1 and show_mini_info as the given flag before the version 65 upgrade,
     * then reads the merged column from the single game row.
     */
    private long miniInfoAfterUpgradeFrom65(boolean showMiniInfo) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("show_mini_info", showMiniInfo).putInt("mini_info", 1).commit();
        oldDatabase(65, "create table game (_id integer primary key autoincrement, gameName varchar)",
                "insert into game (gameName) values ('g')");
        return DatabaseUtils.longForQuery(startedDatabase(), "select miniInfo from game", null);
    }

    @Test
    public void upgradeFrom65MergesShowMiniInfoIntoMiniInfo() {
        // Both differ from the column default 7966, which a skipped merge would leave.
        assertEquals(0x201, miniInfoAfterUpgradeFrom65(true));
        // With the flag off, the result equals the stored mini_info unchanged.
        assertEquals(1, miniInfoAfterUpgradeFrom65(false));
    }

    @Test
    public void copyCommonColumnsCopiesOnlySharedColumns() {
        // A null path gives an in-memory database, so this test needs no activity or file.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table a (_id integer primary key, kept varchar, dropped varchar)");
        db.execSQL("create table b (_id integer primary key, kept varchar, added varchar default 'new')");
        db.execSQL("insert into a values (3, 'x', 'y')");
        GameConfigDatabaseHelper.copyCommonColumns(db, "a", "b");
        // _id and kept are copied, the dropped column is ignored, and added keeps its default
        // 'new'.
        assertEquals("3 x new", DatabaseUtils.stringForQuery(db, "select _id || ' ' || kept || ' ' || added from b", null));
        db.close();
    }
}
