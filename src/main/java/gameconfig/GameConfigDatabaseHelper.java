/*
 * Defines and maintains the SQLite schema of gameconfig.db, which has eight tables: game, config,
 * keyinfo, macroinfo, shadowinfo, gameappinfo, device_info and device_config. SQLiteOpenHelper
 * calls onCreate for a new file and onUpgrade when the stored version is below the one given to
 * the constructor. onUpgrade rebuilds every table. tableExists chooses between rebuilding and
 * plain creation, and copyCommonColumns (built on getColumnNames) carries the rows across. For
 * stored versions of 17 or lower, migrateConfigIds relinks rows in the three key tables to config
 * rows by game and config name. For stored versions of 65 or lower, a preference flag is folded
 * into game.miniInfo.
 */
package gameconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvivel.game.util.AppPreferences;
import text.StringUtil;

import java.util.ArrayList;

/**
 * onCreate and onUpgrade each hold a create statement per table, and onUpgrade holds two. All
 * three copies of a table's statement must stay identical. If they drift, a fresh install and an
 * upgraded install end up with different columns or defaults.
 */
public final class GameConfigDatabaseHelper extends SQLiteOpenHelper {
	public GameConfigDatabaseHelper(Context context) {
		// 120 is the schema version. The helper compares it with the version stored in the file
		// and calls onUpgrade with both numbers when the stored one is lower. Any change to a
		// create statement therefore needs this number raised before existing installs see it. The
		// null argument selects the default cursor factory.
		super(context, "gameconfig.db", null, 120);
	}

	//升级时逐表处理: 1)改名为临时表 2)新建表并转移共有字段 3)删除临时表
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade rebuilds all eight tables, whatever the old version was. Only the miniInfo
		// merge and the config id relink depend on version numbers. SQLiteOpenHelper runs
		// onUpgrade inside one transaction. An exception anywhere rolls back every table and
		// leaves the stored version unchanged, so the same upgrade runs again on the next open.
		if (tableExists(db, "game")) {
			db.execSQL("alter table game rename to game_old");
			// game was renamed just before this, so this statement always builds a fresh table
			// with the current columns. Columns that the old table lacked get their declared
			// defaults in the copied rows, or null where no default is declared.
			db.execSQL("create table if not exists game (_id integer primary key autoincrement,gameName varchar, logoPosX integer default -1,weaponDetectorFactor integer default 0,sightFigureDetectorFactor integer default 0,sightSwitcherDetectorFactor integer default 0,weaponDetectorSize integer default -1,cutoutAdjusted integer default 0,phoneInfoId integer default -1,driverMode integer default 0,sightMode integer default 1,sightSwitcherMode integer default 0,reloadMode integer default 0,figureMode integer default 1,multiFingerMode integer default 0,probeSightMode integer default 0,bagMode integer default 1,simpleAccessoryMode integer default 0,weaponConfig varchar,gameTime integer default 0,miniInfoPos integer default 5242960,sightChooserPos integer default -1,fixedWeaponId integer default -1,showCrosshairs integer default 0,crosshairsX integer default 0,crosshairsY integer default 0,simulatorQuickPause integer default -1,simulatorQuickPauseX integer default -1,simulatorQuickPauseY integer default -1,showWeaponShape integer default -1,smartDetect integer default 0,sightOnByLongPress integer default 0,autoWeaponCanAutoClick integer default 0,showMarkers integer default 0,autoResolution integer default 0,autoResolutionLevels varchar default '',mouseClickAni integer default 1,miniInfo integer default 7966,globalSensitivity integer default 0,userSensitivity varchar default '',separateIntensity integer default 0,handMoveFactor integer default -1,markerAdjustFactor integer default -1,autoResetAccessoryStatus integer default 0,stopAssistOnSightOff integer default 0,mouseUpWhenNoMove integer default 1,mouseUpNoMoveTime integer default 500,bagRegionMode2 integer default 0,detectMode2 integer default 0,showLocation varchar)");
			// _id is copied along with the other shared columns, so row ids survive the rebuild
			// and the autoincrement sequence carries on from them.
			copyCommonColumns(db, "game_old", "game");
			db.execSQL("drop table game_old");
			//把偏好设置中的迷你信息显示开关合并到miniInfo字段
			if (oldVersion <= 65 && newVersion >= 66) {
				AppPreferences preferences = AppPreferences.getInstance();
				// 0x1F1E equals 7966, the same value as the miniInfo column default. It is the
				// fallback when the mini_info key is absent.
				int miniInfo = preferences.prefs.getInt("mini_info", 0x1F1E);
				if (preferences.prefs.getBoolean("show_mini_info", true)) {
					// Bit 0x200 follows show_mini_info. With both defaults, 7966 already has the
					// bit set and stays 7966. With show_mini_info false, 7966 & ~0x200 gives 7454.
					miniInfo |= 0x200;
				} else {
					miniInfo &= ~0x200;
				}
				// There is no where clause, so every game row gets this one value. The value is an
				// int computed just above, and it is concatenated straight into the SQL text.
				db.execSQL("update game set miniInfo=" + miniInfo);
			}
		} else {
			db.execSQL("create table if not exists game (_id integer primary key autoincrement,gameName varchar, logoPosX integer default -1,weaponDetectorFactor integer default 0,sightFigureDetectorFactor integer default 0,sightSwitcherDetectorFactor integer default 0,weaponDetectorSize integer default -1,cutoutAdjusted integer default 0,phoneInfoId integer default -1,driverMode integer default 0,sightMode integer default 1,sightSwitcherMode integer default 0,reloadMode integer default 0,figureMode integer default 1,multiFingerMode integer default 0,probeSightMode integer default 0,bagMode integer default 1,simpleAccessoryMode integer default 0,weaponConfig varchar,gameTime integer default 0,miniInfoPos integer default 5242960,sightChooserPos integer default -1,fixedWeaponId integer default -1,showCrosshairs integer default 0,crosshairsX integer default 0,crosshairsY integer default 0,simulatorQuickPause integer default -1,simulatorQuickPauseX integer default -1,simulatorQuickPauseY integer default -1,showWeaponShape integer default -1,smartDetect integer default 0,sightOnByLongPress integer default 0,autoWeaponCanAutoClick integer default 0,showMarkers integer default 0,autoResolution integer default 0,autoResolutionLevels varchar default '',mouseClickAni integer default 1,miniInfo integer default 7966,globalSensitivity integer default 0,userSensitivity varchar default '',separateIntensity integer default 0,handMoveFactor integer default -1,markerAdjustFactor integer default -1,autoResetAccessoryStatus integer default 0,stopAssistOnSightOff integer default 0,mouseUpWhenNoMove integer default 1,mouseUpNoMoveTime integer default 500,bagRegionMode2 integer default 0,detectMode2 integer default 0,showLocation varchar)");
		}

		// config is rebuilt before keyinfo, macroinfo and shadowinfo because their relink step
		// queries config by name. This order makes config exist with its copied rows at that
		// point, even when it had to be created here.
		if (tableExists(db, "config")) {
			db.execSQL("alter table config rename to config_old");
			db.execSQL("create table if not exists config (_id integer primary key autoincrement,deviceName varchar default 'Sample Device', gameName varchar, configName varchar, locked integer default 0, boundAddress varchar default '', icon varchar default '', mouseResolution integer default 0,shortcut integer default 0,activated varchar)");
			copyCommonColumns(db, "config_old", "config");
			db.execSQL("drop table config_old");
		} else {
			// When config did not exist, it starts empty. Any later relink lookups then find no
			// match and leave each copied configId as it was.
			db.execSQL("create table if not exists config (_id integer primary key autoincrement,deviceName varchar default 'Sample Device', gameName varchar, configName varchar, locked integer default 0, boundAddress varchar default '', icon varchar default '', mouseResolution integer default 0,shortcut integer default 0,activated varchar)");
		}

		if (tableExists(db, "keyinfo")) {
			db.execSQL("alter table keyinfo rename to keyinfo_old");
			db.execSQL("create table if not exists keyinfo (_id integer primary key autoincrement,configId integer, keyName varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,description varchar,locked integer default 0,touch_style integer,touch_continue_count integer,touch_firearms integer default 0,touch_ignore_single_key integer default 0,moba_reverse integer default 0,moba_alone integer default 0,moba_radius integer default 63,ev_sensitivity integer default 3,ev_launch_mode integer default 0,lv_alpha integer default 5,lv_launch_mode integer default 0,lv_mouse_factor integer default 3,fps_style integer,fps_shoot_mode integer,fps_shoot_count integer,fps_shoot_count_left integer default 0,fps_shoot_count_right integer default 0,gyroscope_fps_style integer default 0,gyroscope_fps_shoot_mode integer default 1,gyroscope_fps_shoot_count integer default 25,gyroscope_fps_startkey varchar, slide_style integer,slide_range integer,slide_time integer,slide_delay integer default 0,macro_stopkey varchar,macro_style integer,macro_togglekey varchar,macro_savekey varchar default '',joystick_radius integer,joystick_delay_time integer,joystick_radius_percent integer,joystick_stopkey varchar, joystick_switch_percent integer default 133, joystick_switch_mode integer default 0, joystick_navigate_mode integer default 0, joystick_navigate_by_mouse_stopkey varchar, joystick_navigate_by_mouse_lasting integer default 750, joystick_keep_pressing_mode integer default 0, stuck_up_down integer default 0,stuck_cancel_throw integer default 0,wheel_sensitivity integer default 10,wheel_stopkey varchar, mouse_rect_flag integer default 0,mouse_rect_left integer default 0,mouse_rect_top integer default 0,mouse_rect_right integer default 0,mouse_rect_bottom integer default 0,mouse_radius integer default 60,mouse_lock_unlock integer default 0,mouse_lock_unlock_delay integer default 100,mouse_lock_unlock_call integer default 0,mouse_lock_again integer default 0,mouse_lock_again_delay integer default 200,mouse_lock_again_touch_type integer default 3,mouse_push_joystick_again integer default 0,mouse_push_joystick_again_delay integer default 200,mouse_speed_horizontal_sensitivity integer default 5,mouse_speed_vertical_sensitivity integer default 1,mouse_speed_stopkey varchar, mouse_speed_type integer default 0, mouse_sensitivity integer default 10,mouse_pointer_sensitivity integer default 15,mouse_followed_left integer default 1,mouse_followed_right integer default 1,mouse_followed_stopkey varchar, mouse_targeted_percent integer default 100,mouse_targeted_trigger integer default 0,mouse_targeted_fast integer default 0,mouse_targeted_movable integer default 0,mouse_right_drop integer default 0,mouse_lock_auto_release_delay integer default 0,mouse_stopkey varchar,sight_auto_on integer default 0,detect_size integer default 0,mouse_mapping_keys varchar default '[]',mouse_intensity_toggle_key varchar default '',mouse_intensity_toggle_light integer default 1,mouse_intensity varchar default '[]',mouse_intensity_key varchar default '[]',mouse_intensity_light varchar default '[]',mouse_intensity_adjustment varchar default '[]',mouse_auto_click integer default 0,mouse_auto_click_per_second integer default 5,mouse_auto_click_light integer default 0,mouse_auto_click_toggle_key varchar default '',mouse_mapping_function integer default 0,mouse_mapping_function_data integer default 0,key_event_code integer default 0,sight_auto_slide integer default 0,switch_weapon_target integer default 0,simulator_alpha integer default -1,simulator_posX integer default -1,simulator_posY integer default -1,simulator_size integer default 0)");
			// The copy must come before migrateConfigIds and the drop must come after it. The
			// relink updates new rows found by their old _id, and it reads gameName and configName
			// from keyinfo_old. The new keyinfo has neither of those columns, so both are gone
			// once the old table is dropped.
			copyCommonColumns(db, "keyinfo_old", "keyinfo");
			if (oldVersion <= 17 && newVersion >= 18) {
				// keyinfo_old must still have gameName and configName columns here; otherwise the
				// query in migrateConfigIds fails and the whole upgrade rolls back.
				migrateConfigIds(db, "keyinfo_old", "keyinfo");
			}
			db.execSQL("drop table keyinfo_old");
		} else {
			db.execSQL("create table if not exists keyinfo (_id integer primary key autoincrement,configId integer, keyName varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,description varchar,locked integer default 0,touch_style integer,touch_continue_count integer,touch_firearms integer default 0,touch_ignore_single_key integer default 0,moba_reverse integer default 0,moba_alone integer default 0,moba_radius integer default 63,ev_sensitivity integer default 3,ev_launch_mode integer default 0,lv_alpha integer default 5,lv_launch_mode integer default 0,lv_mouse_factor integer default 3,fps_style integer,fps_shoot_mode integer,fps_shoot_count integer,fps_shoot_count_left integer default 0,fps_shoot_count_right integer default 0,gyroscope_fps_style integer default 0,gyroscope_fps_shoot_mode integer default 1,gyroscope_fps_shoot_count integer default 25,gyroscope_fps_startkey varchar, slide_style integer,slide_range integer,slide_time integer,slide_delay integer default 0,macro_stopkey varchar,macro_style integer,macro_togglekey varchar,macro_savekey varchar default '',joystick_radius integer,joystick_delay_time integer,joystick_radius_percent integer,joystick_stopkey varchar, joystick_switch_percent integer default 133, joystick_switch_mode integer default 0, joystick_navigate_mode integer default 0, joystick_navigate_by_mouse_stopkey varchar, joystick_navigate_by_mouse_lasting integer default 750, joystick_keep_pressing_mode integer default 0, stuck_up_down integer default 0,stuck_cancel_throw integer default 0,wheel_sensitivity integer default 10,wheel_stopkey varchar, mouse_rect_flag integer default 0,mouse_rect_left integer default 0,mouse_rect_top integer default 0,mouse_rect_right integer default 0,mouse_rect_bottom integer default 0,mouse_radius integer default 60,mouse_lock_unlock integer default 0,mouse_lock_unlock_delay integer default 100,mouse_lock_unlock_call integer default 0,mouse_lock_again integer default 0,mouse_lock_again_delay integer default 200,mouse_lock_again_touch_type integer default 3,mouse_push_joystick_again integer default 0,mouse_push_joystick_again_delay integer default 200,mouse_speed_horizontal_sensitivity integer default 5,mouse_speed_vertical_sensitivity integer default 1,mouse_speed_stopkey varchar, mouse_speed_type integer default 0, mouse_sensitivity integer default 10,mouse_pointer_sensitivity integer default 15,mouse_followed_left integer default 1,mouse_followed_right integer default 1,mouse_followed_stopkey varchar, mouse_targeted_percent integer default 100,mouse_targeted_trigger integer default 0,mouse_targeted_fast integer default 0,mouse_targeted_movable integer default 0,mouse_right_drop integer default 0,mouse_lock_auto_release_delay integer default 0,mouse_stopkey varchar,sight_auto_on integer default 0,detect_size integer default 0,mouse_mapping_keys varchar default '[]',mouse_intensity_toggle_key varchar default '',mouse_intensity_toggle_light integer default 1,mouse_intensity varchar default '[]',mouse_intensity_key varchar default '[]',mouse_intensity_light varchar default '[]',mouse_intensity_adjustment varchar default '[]',mouse_auto_click integer default 0,mouse_auto_click_per_second integer default 5,mouse_auto_click_light integer default 0,mouse_auto_click_toggle_key varchar default '',mouse_mapping_function integer default 0,mouse_mapping_function_data integer default 0,key_event_code integer default 0,sight_auto_slide integer default 0,switch_weapon_target integer default 0,simulator_alpha integer default -1,simulator_posX integer default -1,simulator_posY integer default -1,simulator_size integer default 0)");
		}

		if (tableExists(db, "macroinfo")) {
			db.execSQL("alter table macroinfo rename to macroinfo_old");
			// macroinfo follows the same order as keyinfo: create, copy, relink when crossing
			// version 18, then drop.
			db.execSQL("create table if not exists macroinfo (_id integer primary key autoincrement,configId integer, keyName varchar, id varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,interval_time integer,continue_time integer,description varchar,not_repeatable integer default 0,touch_style integer default 0,moba_reverse integer default 0,moba_radius integer default 63,mouse_key_code integer default 0,mouse_key_event integer default 0,mouse_key_time integer default 0,slide_style integer,slide_range integer)");
			copyCommonColumns(db, "macroinfo_old", "macroinfo");
			if (oldVersion <= 17 && newVersion >= 18) {
				// As with keyinfo, this needs gameName and configName in macroinfo_old; the new
				// macroinfo keeps neither.
				migrateConfigIds(db, "macroinfo_old", "macroinfo");
			}
			db.execSQL("drop table macroinfo_old");
		} else {
			db.execSQL("create table if not exists macroinfo (_id integer primary key autoincrement,configId integer, keyName varchar, id varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,interval_time integer,continue_time integer,description varchar,not_repeatable integer default 0,touch_style integer default 0,moba_reverse integer default 0,moba_radius integer default 63,mouse_key_code integer default 0,mouse_key_event integer default 0,mouse_key_time integer default 0,slide_style integer,slide_range integer)");
		}

		if (tableExists(db, "shadowinfo")) {
			db.execSQL("alter table shadowinfo rename to shadowinfo_old");
			// shadowinfo uses the same rebuild pattern. Its macro_style default here is -1, while
			// keyinfo declares macro_style with no default.
			db.execSQL("create table if not exists shadowinfo (_id integer primary key autoincrement,configId integer, keyName varchar, id varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,fire_simulator_gpkey integer,relock_mouse_touch_type integer default 3,relock_mouse_delay integer default 200,repush_joystick_touch_type integer default 3,repush_joystick_delay integer default 200,macro_stopkey varchar,macro_style integer default -1,macro_togglekey varchar,macro_savekey varchar default '',description varchar)");
			copyCommonColumns(db, "shadowinfo_old", "shadowinfo");
			if (oldVersion <= 17 && newVersion >= 18) {
				// This relies on the same precondition as the keyinfo and macroinfo relinks:
				// shadowinfo_old must carry gameName and configName.
				migrateConfigIds(db, "shadowinfo_old", "shadowinfo");
			}
			db.execSQL("drop table shadowinfo_old");
		} else {
			db.execSQL("create table if not exists shadowinfo (_id integer primary key autoincrement,configId integer, keyName varchar, id varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,fire_simulator_gpkey integer,relock_mouse_touch_type integer default 3,relock_mouse_delay integer default 200,repush_joystick_touch_type integer default 3,repush_joystick_delay integer default 200,macro_stopkey varchar,macro_style integer default -1,macro_togglekey varchar,macro_savekey varchar default '',description varchar)");
		}

		if (tableExists(db, "gameappinfo")) {
			db.execSQL("alter table gameappinfo rename to gameappinfo_old");
			// gameappinfo, device_info and device_config are only rebuilt and copied. None of them
			// goes through a version-specific step.
			db.execSQL("create table if not exists gameappinfo (_id integer primary key autoincrement,appName varchar, pkName varchar, iconUrl varchar)");
			copyCommonColumns(db, "gameappinfo_old", "gameappinfo");
			db.execSQL("drop table gameappinfo_old");
		} else {
			db.execSQL("create table if not exists gameappinfo (_id integer primary key autoincrement,appName varchar, pkName varchar, iconUrl varchar)");
		}

		if (tableExists(db, "device_info")) {
			db.execSQL("alter table device_info rename to device_info_old");
			db.execSQL("create table if not exists device_info (_id integer primary key autoincrement,name varchar,address varchar,customizedName varchar default '')");
			copyCommonColumns(db, "device_info_old", "device_info");
			db.execSQL("drop table device_info_old");
		} else {
			db.execSQL("create table if not exists device_info (_id integer primary key autoincrement,name varchar,address varchar,customizedName varchar default '')");
		}

		// device_config also has a configId column, but it is copied as is and is not relinked by
		// migrateConfigIds.
		if (tableExists(db, "device_config")) {
			db.execSQL("alter table device_config rename to device_config_old");

			db.execSQL("create table if not exists device_config (_id integer primary key autoincrement,deviceInfoId integer,gameName varchar,configId integer)");
			copyCommonColumns(db, "device_config_old", "device_config");
			db.execSQL("drop table device_config_old");
		} else {
			db.execSQL("create table if not exists device_config (_id integer primary key autoincrement,deviceInfoId integer,gameName varchar,configId integer)");
		}
	}

	//按gameName和configName查出新的config _id, 写回新表的configId
	public static void migrateConfigIds(SQLiteDatabase db, String oldTable, String newTable) {
		// Reads every row of the old table, with no selection. For each row it runs a
		// parameterized lookup in config on the exact pair of gameName and configName. One extra
		// query is issued per row.
		Cursor cursor = db.query(oldTable, new String[]{"_id", "gameName", "configName"}, null, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int oldId = cursor.getInt(cursor.getColumnIndex("_id"));
				String gameName = cursor.getString(cursor.getColumnIndex("gameName"));
				String configName = cursor.getString(cursor.getColumnIndex("configName"));

				// Both names are bound as selection arguments, so quotes or other characters in a
				// game or config name do not alter the query.
				Cursor configCursor = db.query("config", new String[]{"_id"}, "gameName = ? AND configName = ?", new String[]{gameName, configName}, null, null, null, null);
				if (configCursor != null) {
					// Only the first matching config row is used. The query has no order by, so
					// with duplicate name pairs which row comes first is not fixed. When nothing
					// matches, the row keeps its copied configId.
					if (configCursor.moveToNext()) {
						int newConfigId = configCursor.getInt(configCursor.getColumnIndex("_id"));
						ContentValues values = new ContentValues();
						values.put("configId", newConfigId);
						// Rows are matched by _id because copyCommonColumns copied _id unchanged.
						// Example: keyinfo_old row 7 has game A and config B, and the config row
						// for A and B sits at _id 3. keyinfo row 7 then gets configId 3.
						db.update(newTable, values, "_id = ?", new String[]{String.valueOf(oldId)});
					}
					// The inner cursor is closed on every pass, whether or not a match was found,
					// so one cursor per old row is not left open during the scan.
					configCursor.close();
				}
			}
			cursor.close();
		}
	}

	/**
	 * Counts sqlite_master entries of type table with this exact name, so a view or index with the
	 * same name is not counted. The name is bound as a parameter and compared case-sensitively
	 * against the name stored when the table was created.
	 */
	public static boolean tableExists(SQLiteDatabase db, String tableName) {
		boolean exists = false;
		Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =?", new String[]{tableName});
		// count(*) always returns one row, so this branch runs for every call. Table names are
		// unique within the schema, so the count is 0 or 1.
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0) {
				exists = true;
			}
			cursor.close();
		}
		return exists;
	}

	public static ArrayList<String> getColumnNames(SQLiteDatabase db, String tableName) {
		ArrayList<String> columnNames = new ArrayList<>();
		// The table name is concatenated into the statement text rather than bound, so callers
		// must pass a plain table name like the ones this class uses.
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String columnName = cursor.getString(cursor.getColumnIndex("name"));
				columnNames.add(columnName);
			}
			cursor.close();
		}
		return columnNames;
	}

	//通过查询表格动态获取表格字段，将来数据库升级省事情
	public static void copyCommonColumns(SQLiteDatabase db, String oldTableName, String newTableName) {
		// The shared list keeps the old table's column order. Columns found only in the old table
		// are dropped. Columns found only in the new table take their defaults.
		ArrayList<String> oldColumns = getColumnNames(db, oldTableName);
		ArrayList<String> newColumns = getColumnNames(db, newTableName);
		ArrayList<String> commonColumns = new ArrayList<>();
		for (String columnName : oldColumns) {
			if (newColumns.contains(columnName)) {
				commonColumns.add(columnName);
			}
		}
		// Example: old columns _id, gameName, obsolete and new columns _id, gameName, showLocation
		// share _id and gameName. The statement becomes: insert into game (_id,gameName) select
		// _id,gameName from game_old.
		String columnsToCopy = "";
		for (String columnName : commonColumns) {
			// A comma goes before every name except the first, so the list has no leading or
			// trailing comma.
			if (!columnsToCopy.isEmpty()) {
				columnsToCopy = columnsToCopy.concat(",");
			}
			columnsToCopy = StringUtil.concat(columnsToCopy, columnName);
		}
		// The same list names both the target and the selected columns, so each value lands in the
		// column of the same name wherever it sits in either table. If the tables share no column,
		// the list is empty, the statement is invalid and execSQL throws. Inside onUpgrade that
		// rolls back the whole upgrade.
		db.execSQL("insert into " + newTableName + " (" + columnsToCopy + ") select " + columnsToCopy + " from " + oldTableName);
	}

	/**
	 * Runs only when the database file is new, inside the helper's transaction. It creates all
	 * eight tables empty at the current schema, and onUpgrade does not run for that file until the
	 * constructor's version is raised again.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		//修改表结构时在这里
		String create_game = "create table if not exists game (_id integer primary key autoincrement,gameName varchar, logoPosX integer default -1,weaponDetectorFactor integer default 0,sightFigureDetectorFactor integer default 0,sightSwitcherDetectorFactor integer default 0,weaponDetectorSize integer default -1,cutoutAdjusted integer default 0,phoneInfoId integer default -1,driverMode integer default 0,sightMode integer default 1,sightSwitcherMode integer default 0,reloadMode integer default 0,figureMode integer default 1,multiFingerMode integer default 0,probeSightMode integer default 0,bagMode integer default 1,simpleAccessoryMode integer default 0,weaponConfig varchar,gameTime integer default 0,miniInfoPos integer default 5242960,sightChooserPos integer default -1,fixedWeaponId integer default -1,showCrosshairs integer default 0,crosshairsX integer default 0,crosshairsY integer default 0,simulatorQuickPause integer default -1,simulatorQuickPauseX integer default -1,simulatorQuickPauseY integer default -1,showWeaponShape integer default -1,smartDetect integer default 0,sightOnByLongPress integer default 0,autoWeaponCanAutoClick integer default 0,showMarkers integer default 0,autoResolution integer default 0,autoResolutionLevels varchar default '',mouseClickAni integer default 1,miniInfo integer default 7966,globalSensitivity integer default 0,userSensitivity varchar default '',separateIntensity integer default 0,handMoveFactor integer default -1,markerAdjustFactor integer default -1,autoResetAccessoryStatus integer default 0,stopAssistOnSightOff integer default 0,mouseUpWhenNoMove integer default 1,mouseUpNoMoveTime integer default 500,bagRegionMode2 integer default 0,detectMode2 integer default 0,showLocation varchar)";
		// game is created first here, but onCreate queries no other table, so the order of these
		// creates does not matter. It matters only in onUpgrade, where config must come before the
		// key tables.
		db.execSQL(create_game);
		String create_config = "create table if not exists config (_id integer primary key autoincrement,deviceName varchar default 'Sample Device', gameName varchar, configName varchar, locked integer default 0, boundAddress varchar default '', icon varchar default '', mouseResolution integer default 0,shortcut integer default 0,activated varchar)";
		db.execSQL(create_config);
		// keyinfo references config only through its integer configId column. No foreign key is
		// declared, so deleting a config row leaves keyinfo rows pointing at a missing id.
		String create_keyinfo = "create table if not exists keyinfo (_id integer primary key autoincrement,configId integer, keyName varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,description varchar,locked integer default 0,touch_style integer,touch_continue_count integer,touch_firearms integer default 0,touch_ignore_single_key integer default 0,moba_reverse integer default 0,moba_alone integer default 0,moba_radius integer default 63,ev_sensitivity integer default 3,ev_launch_mode integer default 0,lv_alpha integer default 5,lv_launch_mode integer default 0,lv_mouse_factor integer default 3,fps_style integer,fps_shoot_mode integer,fps_shoot_count integer,fps_shoot_count_left integer default 0,fps_shoot_count_right integer default 0,gyroscope_fps_style integer default 0,gyroscope_fps_shoot_mode integer default 1,gyroscope_fps_shoot_count integer default 25,gyroscope_fps_startkey varchar, slide_style integer,slide_range integer,slide_time integer,slide_delay integer default 0,macro_stopkey varchar,macro_style integer,macro_togglekey varchar,macro_savekey varchar default '',joystick_radius integer,joystick_delay_time integer,joystick_radius_percent integer,joystick_stopkey varchar, joystick_switch_percent integer default 133, joystick_switch_mode integer default 0, joystick_navigate_mode integer default 0, joystick_navigate_by_mouse_stopkey varchar, joystick_navigate_by_mouse_lasting integer default 750, joystick_keep_pressing_mode integer default 0, stuck_up_down integer default 0,stuck_cancel_throw integer default 0,wheel_sensitivity integer default 10,wheel_stopkey varchar, mouse_rect_flag integer default 0,mouse_rect_left integer default 0,mouse_rect_top integer default 0,mouse_rect_right integer default 0,mouse_rect_bottom integer default 0,mouse_radius integer default 60,mouse_lock_unlock integer default 0,mouse_lock_unlock_delay integer default 100,mouse_lock_unlock_call integer default 0,mouse_lock_again integer default 0,mouse_lock_again_delay integer default 200,mouse_lock_again_touch_type integer default 3,mouse_push_joystick_again integer default 0,mouse_push_joystick_again_delay integer default 200,mouse_speed_horizontal_sensitivity integer default 5,mouse_speed_vertical_sensitivity integer default 1,mouse_speed_stopkey varchar, mouse_speed_type integer default 0, mouse_sensitivity integer default 10,mouse_pointer_sensitivity integer default 15,mouse_followed_left integer default 1,mouse_followed_right integer default 1,mouse_followed_stopkey varchar, mouse_targeted_percent integer default 100,mouse_targeted_trigger integer default 0,mouse_targeted_fast integer default 0,mouse_targeted_movable integer default 0,mouse_right_drop integer default 0,mouse_lock_auto_release_delay integer default 0,mouse_stopkey varchar,sight_auto_on integer default 0,detect_size integer default 0,mouse_mapping_keys varchar default '[]',mouse_intensity_toggle_key varchar default '',mouse_intensity_toggle_light integer default 1,mouse_intensity varchar default '[]',mouse_intensity_key varchar default '[]',mouse_intensity_light varchar default '[]',mouse_intensity_adjustment varchar default '[]',mouse_auto_click integer default 0,mouse_auto_click_per_second integer default 5,mouse_auto_click_light integer default 0,mouse_auto_click_toggle_key varchar default '',mouse_mapping_function integer default 0,mouse_mapping_function_data integer default 0,key_event_code integer default 0,sight_auto_slide integer default 0,switch_weapon_target integer default 0,simulator_alpha integer default -1,simulator_posX integer default -1,simulator_posY integer default -1,simulator_size integer default 0)";
		db.execSQL(create_keyinfo);
		String create_macroinfo = "create table if not exists macroinfo (_id integer primary key autoincrement,configId integer, keyName varchar, id varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,interval_time integer,continue_time integer,description varchar,not_repeatable integer default 0,touch_style integer default 0,moba_reverse integer default 0,moba_radius integer default 63,mouse_key_code integer default 0,mouse_key_event integer default 0,mouse_key_time integer default 0,slide_style integer,slide_range integer)";
		db.execSQL(create_macroinfo);
		String create_shadowinfo = "create table if not exists shadowinfo (_id integer primary key autoincrement,configId integer, keyName varchar, id varchar, posX integer,posY integer,touch_target varchar default 'mapping',style integer,fire_simulator_gpkey integer,relock_mouse_touch_type integer default 3,relock_mouse_delay integer default 200,repush_joystick_touch_type integer default 3,repush_joystick_delay integer default 200,macro_stopkey varchar,macro_style integer default -1,macro_togglekey varchar,macro_savekey varchar default '',description varchar)";
		db.execSQL(create_shadowinfo);
		String create_gameappinfo = "create table if not exists gameappinfo (_id integer primary key autoincrement,appName varchar, pkName varchar, iconUrl varchar)";
		db.execSQL(create_gameappinfo);

		// device_info stores customizedName with an empty-string default, so rows inserted without
		// it hold '' rather than null.
		String create_device_info = "create table if not exists device_info (_id integer primary key autoincrement,name varchar,address varchar,customizedName varchar default '')";
		db.execSQL(create_device_info);
		// device_config has integer columns deviceInfoId and configId but declares no foreign
		// keys, so the schema does not check either id against device_info or config.
		String create_device_config = "create table if not exists device_config (_id integer primary key autoincrement,deviceInfoId integer,gameName varchar,configId integer)";
		db.execSQL(create_device_config);
	}
}
