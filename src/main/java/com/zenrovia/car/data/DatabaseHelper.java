/*
 * Creates and versions the app's SQLite database with the tables user, carinfo and datas. On first
 * open, onCreate builds all three through the create methods. When a stored database is older than
 * version 2, onUpgrade rebuilds datas through migrateDatasTable, which reuses createDatasTable so
 * that a migrated table gets the same schema as a fresh one.
 */
package com.zenrovia.car.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenrovia.car.util.LogUtil;

class DatabaseHelper extends SQLiteOpenHelper {
	
	private static String TAG = "DatabaseHelper";

	public DatabaseHelper(Context context) {
		// SQLiteOpenHelper compares version 2 with the stored version to choose between onCreate
		// and onUpgrade, so raising it needs a matching case in onUpgrade.
		super(context, "database_raltalor.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.logError(TAG, "+++++++++++++++onCreate++++++++++++++++");
		createUserTable(db);
		createCarInfoTable(db);
		createDatasTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.logError(TAG, "+++++++++++++++onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
		// The branch is picked by the target version, not the stored one, so an upgrade from 1 to
		// 2 runs the datas migration, and any other target version falls to default and changes
		// nothing.
		switch (newVersion) {
			case 2:
				migrateDatasTable(db);
				break;

			default:
				break;
		}
	}
	
	void createUserTable(SQLiteDatabase db) {
		String createSQL = "CREATE TABLE user (_id"
				+ " INTEGER PRIMARY KEY autoincrement,name"
				+ " TEXT NOT NULL,email"
				+ " TEXT NOT NULL,token"
				+ " TEXT NOT NULL,birthday"
				+ " TEXT NOT NULL,sex"
				+ " TEXT NOT NULL);";
		db.execSQL(createSQL);
	}
	
	void createCarInfoTable(SQLiteDatabase db) {
		// Because car_number is UNIQUE, a plain insert of a second row with the same number fails.
		String createSQL = "CREATE TABLE carinfo (_id"
				+ " INTEGER PRIMARY KEY autoincrement,car_number"
				+ " TEXT UNIQUE NOT NULL,car_brand"
				+ " TEXT NOT NULL,car_year"
				+ " INTEGER DEFAULT 0,car_kilometers"
				+ " INTEGER DEFAULT 0,recent_maintenance_time"
				+ " TEXT NOT NULL);";
		db.execSQL(createSQL);
	}
	
	void createDatasTable(SQLiteDatabase db) {
		String createSQL = "CREATE TABLE datas (_id"
				+ " INTEGER PRIMARY KEY autoincrement,trip_id"
				+ " INTEGER DEFAULT 0,car_num"
				+ " TEXT,date"
				+ " TEXT NOT NULL,start_time"
				+ " TEXT NOT NULL,end_time"
				+ " TEXT NOT NULL,start_address"
				+ " TEXT,end_address"
				+ " TEXT,count_oil"
				+ " REAL DEFAULT 0,count_mil"
				+ " REAL DEFAULT 0,count_time"
				+ " INTEGER DEFAULT 0,heat_car_time"
				+ " INTEGER DEFAULT 0,idle_time"
				+ " INTEGER DEFAULT 0,acute_brake"
				+ " TEXT,acute_refuel"
				+ " TEXT,fast_change_road"
				+ " TEXT,frequent_change_road"
				+ " TEXT,acute_make_turn"
				+ " TEXT,water_temperature"
				+ " TEXT,drive_positions"
				+ " TEXT,drive_score"
				+ " INTEGER DEFAULT 0,avage_milperoil"
				+ " REAL DEFAULT 0,receive_start"
				+ " INTEGER DEFAULT 0,receive_end"
				+ " INTEGER DEFAULT 0,shushi_rate"
				+ " INTEGER DEFAULT 0,xingcheng_id"
				+ " INTEGER DEFAULT 0,curve_accelerat_alarm"
				+ " TEXT,collide_alarm"
				+ " TEXT,badroad_drive_alarm"
				+ " TEXT,turnover_alarm"
				+ " TEXT,shock_alarm"
				+ " TEXT,cardoor_alarm"
				+ " TEXT,tire_pressure_alarm"
				+ " TEXT,exceedSpeed_alarm"
				+ " TEXT,rotatespeed_alarm"
				+ " TEXT,voltage_alarm"
				+ " TEXT);";
		db.execSQL(createSQL);
	}
	
	private void migrateDatasTable(SQLiteDatabase db) {
		LogUtil.logError(TAG, "+++++++++++updateTables2+++++++++++++++");
		// Renaming first keeps the old rows while createDatasTable makes a new datas table with
		// the current columns.
		db.execSQL("ALTER TABLE datas RENAME TO __temp__datas");
		createDatasTable(db);
		// Copied rows get defaults or NULL for columns left out of this list, such as xingcheng_id
		// and the alarm columns, and they get new _id values. The old table must have every listed
		// column or the INSERT fails.
		String fields = "trip_id,"
						+ "car_num ,"
						+ "date,"
						+ "start_time,"
						+ "end_time,"
						+ "start_address,"
						+ "end_address,"
						+ "count_oil,"
						+ "count_mil,"
						+ "count_time,"
						+ "heat_car_time,"
						+ "idle_time,"
						+ "acute_brake,"
						+ "acute_refuel,"
						+ "fast_change_road,"
						+ "frequent_change_road,"
						+ "acute_make_turn,"
						+ "water_temperature,"
						+ "drive_positions ,"
						+ "drive_score,"
						+ "avage_milperoil,"
						+ "receive_start,"
						+ "receive_end,"
						+ "shushi_rate";
		db.execSQL("INSERT INTO datas(" + fields + ") " +
				   "SELECT " + fields + " FROM __temp__datas");
		db.execSQL("DROP TABLE __temp__datas");
	}

}
