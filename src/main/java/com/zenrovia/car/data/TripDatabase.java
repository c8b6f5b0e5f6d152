/*
 * Stores and reads trip rows in the SQLite table datas, with each row found by its date and trip
 * id together. saveTripData looks the pair up with queryTripByDateAndId, then either inserts a
 * full row or merges the new values into the stored one. The address updaters each change one
 * column, and queryTripsByDate lists one day's trips. Each method that touches the database opens
 * the shared connection through ensureDatabaseOpen, works inside a transaction and closes the
 * connection in finally, so the next call reopens it. Inserts and merges that reach their commit
 * step notify observers of DatasContract.CONTENT_URI.
 */
package com.zenrovia.car.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/*********************************** 历史行车记录 ********************************/
public class TripDatabase {

	/**
	 * Holds the singleton. It stays null until getInstance first runs.
	 */
	private static TripDatabase instance = null;
	/**
	 * The connection is reused only while it is open. Each data method closes it in finally, so
	 * ensureDatabaseOpen normally reopens it on the next call.
	 */
	private SQLiteDatabase database;
	private Context context;

	/**
	 * Constructor
	 */
	public TripDatabase(Context context) {
		// The context builds the database helper and gives the ContentResolver used for change
		// notifications.
		this.context = context;
	}

	/**
	 * Synchronized check-then-create, so two threads calling this together share one instance.
	 */
	public static synchronized TripDatabase getInstance(Context context) {
		// Only the context from the first call is kept. Contexts passed to later calls are
		// ignored.
		if (instance == null) {
			instance = new TripDatabase(context);
		}
		return instance;
	}

	private void ensureDatabaseOpen() {
		// Reopens when there is no connection yet or an earlier method closed it. If openDatabase
		// fails, database stays null and the next beginTransaction throws. insertTripData,
		// updateTripData and queryTripsByDate catch and log that; queryTripByDateAndId passes it
		// to its caller.
		if (database == null || !database.isOpen()) {
			database = openDatabase();
		}
	}

	/**
	 * Returns null instead of throwing when the helper cannot give a writable database.
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			// A new helper is built on each open. Any exception is logged and swallowed here.
			DatabaseHelper helper = new DatabaseHelper(context);
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return db;
	}

	public synchronized long saveTripData(TripData tripData) {
		long ret = -1;
		// The lookup key is the pair of date and tripId. This query closes the connection, so the
		// insert or update below reopens it. The result is the new row id from the insert (-1 on
		// failure) or the count of rows the update changed.
		TripData existTripData = queryTripByDateAndId(tripData.date, tripData.tripId);
		if (existTripData != null) {
			LogUtil.logDebug("TripDB", "-------------Exist current data+++++++++++++++");
			// Merge path: only non-empty or positive new fields overwrite stored ones, as
			// updateTripData describes.
			ret = updateTripData(tripData, existTripData);
		} else {
			LogUtil.logDebug("TripDB", "-------------not Exist current data+++++++++++++++");
			ret = insertTripData(tripData);
		}
		return ret;
	}

	/**
	 * 新建一条行程
	 * 
	 * @param mTripData
	 * @return
	 */
	@SuppressLint("NewApi")
	public synchronized long insertTripData(TripData mTripData) {
		ensureDatabaseOpen();
		// Stays -1 if an exception happens before the insert, which is also the value
		// insertWithOnConflict returns on error.
		long result = -1L;
		boolean success = false;
		LogUtil.logError(
				"TripDB",
				"TripData " + mTripData.tripId + "|carNumber " + mTripData.carNumber + 
						"|date " + mTripData.date + "|startTime " + mTripData.startTime + 
						"|endTime " + mTripData.endTime + "|countOil " + mTripData.countOil + 
						"|countMil " + mTripData.countMil + "|avageMilOil " + mTripData.avagePerOil + 
						"|countTime " + mTripData.countTime + "|heatCarTime " + mTripData.heatCarTime + 
						"|acuteBrake " + mTripData.acuteBrake + "|idleTime " + mTripData.idleTime + 
						"|acuteRefuel " + mTripData.acuteRefuel + "|fastChangeLine " + mTripData.fastChangeRoad + 
						"|frequentChangeLine " + mTripData.frequentChangeRoad + "|acuteMakeTurn " + mTripData.acuteMakeTurn + 
						"|waterTemperature " + mTripData.waterTemperature + "|startAddress " + mTripData.startAddress + 
						"|endAddress " + mTripData.endAddress + "|receiveStart " + mTripData.receiveStart + 
						"|receiveEnd " + mTripData.receiveEnd + "|drivePositions "	+ mTripData.drivePositions + 
						"|cost " + mTripData.cost);
		try {
			// The insert below uses CONFLICT_REPLACE. A row that clashes on a unique or primary
			// key is deleted and this one takes its place instead of the insert failing. Which
			// columns are unique depends on the table definition.
			database.beginTransaction();
			ContentValues values = new ContentValues();

			// Every column listed is written, including empty strings and zeros, unlike the
			// selective merge in updateTripData. cost, points and the event-record strings get no
			// column here; cost is worked out again from count_oil when rows are read back.
			values.put("trip_id", mTripData.tripId);
			values.put("xingcheng_id", mTripData.xingchengId);
			values.put("car_num", mTripData.carNumber);
			values.put("date", mTripData.date);
			values.put("start_time", mTripData.startTime);
			values.put("end_time", mTripData.endTime);
			values.put("start_address", mTripData.startAddress);
			values.put("end_address", mTripData.endAddress);
			values.put("count_oil", mTripData.countOil);
			values.put("count_mil", mTripData.countMil);
			values.put("count_time", mTripData.countTime);
			values.put("heat_car_time", mTripData.heatCarTime);
			values.put("idle_time", mTripData.idleTime);
			values.put("acute_brake", mTripData.acuteBrake);
			values.put("acute_refuel", mTripData.acuteRefuel);
			values.put("fast_change_road", mTripData.fastChangeRoad);
			values.put("frequent_change_road", mTripData.frequentChangeRoad);
			values.put("acute_make_turn", mTripData.acuteMakeTurn);
			values.put("water_temperature", mTripData.waterTemperature);
			values.put("drive_positions", mTripData.drivePositions);
			values.put("drive_score", mTripData.driveScore);
			values.put("avage_milperoil", mTripData.avagePerOil);
			values.put("receive_start", mTripData.receiveStart);
			values.put("receive_end", mTripData.receiveEnd);
			values.put("shushi_rate", mTripData.shushiRate);
			values.put("badroad_drive_alarm", mTripData.badRoadDriveAlarm);
			values.put("curve_accelerat_alarm", mTripData.curveAccelerateAlarm);
			values.put("collide_alarm", mTripData.collideAlarm);
			values.put("turnover_alarm", mTripData.turnoverAlarm);
			values.put("shock_alarm", mTripData.shockAlarm);
			values.put("cardoor_alarm", mTripData.cardoorAlarm);
			values.put("tire_pressure_alarm", mTripData.tirePressureAlarm);
			values.put("exceedSpeed_alarm", mTripData.exceedSpeedAlarm);
			values.put("rotatespeed_alarm", mTripData.rotateSpeedAlarm);
			values.put("voltage_alarm", mTripData.voltageAlarm);

			// Inserting Row
			result = database.insertWithOnConflict("datas",
					null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// Set only once the insert call has returned without throwing. It gates the
			// notifyChange below.
			success = true;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.logException(e);
		} finally {
			if (database != null) {
				// endTransaction commits only if setTransactionSuccessful ran; otherwise the
				// insert is rolled back. Closing here is why the next call has to reopen.
				database.endTransaction();
				database.close();
				if (success) {
					// Observers of the trip URI hear about the change only when the insert reached
					// its commit step.
					context.getContentResolver().notifyChange(
							DatasContract.CONTENT_URI, null);
				}
				LogUtil.logDebug("TripDB",
						"++++++++++++++++!!!!!!Save data success!!!!!!!+++++++++++++++");
			}
		}
		return result;
	}

	/**
	 * 更新一条行程
	 * 
	 * @param mTripData
	 * @return
	 */
	public synchronized int updateTripData(TripData mTripData,
			TripData oldTripData) {
		ensureDatabaseOpen();
		LogUtil.logDebug("TripDB", "-------------updateHandBandData");
		// 0 is returned when the update throws or when no row matches the date and trip id.
		int result = 0;
		boolean success = false;
		try {
			database.beginTransaction();

			ContentValues values = new ContentValues();

			// trip_id and xingcheng_id are always written. Every other column is written only when
			// the new value counts as present, so blank or zero fields from a partial record never
			// wipe stored data.
			values.put("trip_id", mTripData.tripId);
			values.put("xingcheng_id", mTripData.xingchengId);
			if (!CarUtils.isEmpty(mTripData.carNumber)) {
				values.put("car_num", mTripData.carNumber);
			}
			if (!CarUtils.isEmpty(mTripData.date)) {
				values.put("date", mTripData.date);
			}
			// Start time is first-write-wins: it is set only while the stored row has none.
			// Example: stored "", new "08:10" gives "08:10"; stored "08:10", new "08:30" keeps
			// "08:10".
			if (!CarUtils.isEmpty(mTripData.startTime)
					&& CarUtils.isEmpty(oldTripData.startTime)) {
				values.put("start_time", mTripData.startTime);
			}
			// End time, by contrast, takes any non-empty new value, so it follows the latest
			// record.
			if (!CarUtils.isEmpty(mTripData.endTime)) {
				values.put("end_time", mTripData.endTime);
			}
			// Same first-write-wins rule as start_time, so a trip keeps its first start address.
			if (!CarUtils.isEmpty(mTripData.startAddress)
					&& CarUtils.isEmpty(oldTripData.startAddress)) {
				values.put("start_address", mTripData.startAddress);
			}
			if (!CarUtils.isEmpty(mTripData.endAddress)) {
				values.put("end_address", mTripData.endAddress);
			}
			// Numeric totals use greater than zero as their presence test. A real zero or a
			// negative reading cannot be stored through this path.
			if (mTripData.countOil > 0) {
				values.put("count_oil", mTripData.countOil);
			}
			if (mTripData.countMil > 0) {
				values.put("count_mil", mTripData.countMil);
			}
			if (mTripData.countTime > 0) {
				values.put("count_time", mTripData.countTime);
			}
			if (mTripData.heatCarTime > 0) {
				values.put("heat_car_time", mTripData.heatCarTime);
			}
			if (mTripData.idleTime > 0) {
				values.put("idle_time", mTripData.idleTime);
			}
			if (!CarUtils.isEmpty(mTripData.acuteBrake)) {
				values.put("acute_brake", mTripData.acuteBrake);
			}
			if (!CarUtils.isEmpty(mTripData.acuteRefuel)) {
				values.put("acute_refuel", mTripData.acuteRefuel);
			}
			if (!CarUtils.isEmpty(mTripData.fastChangeRoad)) {
				values.put("fast_change_road",
						mTripData.fastChangeRoad);
			}
			if (!CarUtils.isEmpty(mTripData.frequentChangeRoad)) {
				values.put("frequent_change_road",
						mTripData.frequentChangeRoad);
			}
			if (!CarUtils.isEmpty(mTripData.acuteMakeTurn)) {
				values.put("acute_make_turn",
						mTripData.acuteMakeTurn);
			}
			if (mTripData.receiveStart > 0) {
				values.put("receive_start", mTripData.receiveStart);
			}
			if (mTripData.receiveEnd > 0) {
				values.put("receive_end", mTripData.receiveEnd);
			}
			if (mTripData.shushiRate > 0) {
				values.put("shushi_rate", mTripData.shushiRate);
			}
			if (!CarUtils.isEmpty(mTripData.waterTemperature)) {
				values.put("water_temperature",
						mTripData.waterTemperature);
			}
			// Route segments build up over time. A non-empty new segment is appended to the stored
			// route after a "|" separator. Example: stored "p1;p2", new "p3" gives "p1;p2|p3".
			// With an empty stored route, the new segment is stored as it is.
			if (!CarUtils.isEmpty(mTripData.drivePositions)) {
				if (!CarUtils.isEmpty(oldTripData.drivePositions)) {
					values.put("drive_positions",
							new StringBuilder(String.valueOf(oldTripData.drivePositions))
									.append("|")
									.append(mTripData.drivePositions)
									.toString());
				} else {
					values.put("drive_positions",
							mTripData.drivePositions);
				}
			}
			if (mTripData.driveScore > 0) {
				values.put("drive_score", mTripData.driveScore);
			}
			if (mTripData.avagePerOil > 0) {
				values.put("avage_milperoil", mTripData.avagePerOil);
			}
			if (mTripData.receiveStart > 0) {
				values.put("receive_start", mTripData.receiveStart);
			}
			if (mTripData.receiveEnd > 0) {
				values.put("receive_end", mTripData.receiveEnd);
			}
			if (mTripData.shushiRate > 0) {
				values.put("shushi_rate", mTripData.shushiRate);
			}
			if (!CarUtils.isEmpty(mTripData.curveAccelerateAlarm)) {
				values.put("curve_accelerat_alarm",
						mTripData.curveAccelerateAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.collideAlarm)) {
				values.put("collide_alarm", mTripData.collideAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.badRoadDriveAlarm)) {
				values.put("badroad_drive_alarm",
						mTripData.badRoadDriveAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.turnoverAlarm)) {
				values.put("turnover_alarm",
						mTripData.turnoverAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.shockAlarm)) {
				values.put("shock_alarm", mTripData.shockAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.cardoorAlarm)) {
				values.put("cardoor_alarm", mTripData.cardoorAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.tirePressureAlarm)) {
				values.put("tire_pressure_alarm",
						mTripData.tirePressureAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.exceedSpeedAlarm)) {
				values.put("exceedSpeed_alarm",
						mTripData.exceedSpeedAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.rotateSpeedAlarm)) {
				values.put("rotatespeed_alarm",
						mTripData.rotateSpeedAlarm);
			}
			if (!CarUtils.isEmpty(mTripData.voltageAlarm)) {
				values.put("voltage_alarm", mTripData.voltageAlarm);
			}

			// Update Row
			result = database.update(
					"datas",
					values,
					"date=? and trip_id=?",
					new String[] { String.valueOf(mTripData.date),
							String.valueOf(mTripData.tripId) });
			// update returns the count of rows changed. A match on zero rows still counts as
			// success here and still sends the notification.
			success = true;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.logException(e);
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
			// Unlike insertTripData, the notification is sent outside the null check on database.
			if (success) {
				context.getContentResolver().notifyChange(
						DatasContract.CONTENT_URI, null);
			}
		}
		return result;
	}

	/**
	 * 更新当前行程的起始位置
	 * 
	 * @param date
	 * @param tripId
	 * @param startAdress
	 * @return
	 */
	public synchronized int updateStartAddress(String date, int tripId,
			String startAdress) {
		// Writes only the start address and replaces any stored value, unlike the first-write-wins
		// rule in updateTripData. No change notification is sent. Returns the number of rows
		// changed, 0 on failure or when nothing matches.
		ensureDatabaseOpen();
		int result = 0;
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			// A null address is stored as SQL NULL.
			values.put("start_address", startAdress);
			// String.valueOf turns a null date into the text "null", which then matches only rows
			// whose date is that text.
			result = database
					.update("datas", values, "date=? and trip_id=?",
							new String[] { String.valueOf(date),
									String.valueOf(tripId) });
			database.setTransactionSuccessful();
			LogUtil.logDebug("TripDB",
					"-------------updateStartAddressData Success date:" + date
							+ " tripId:" + tripId + "startAddress:"
							+ startAdress);
		} catch (Exception e) {
			LogUtil.logException(e);
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		return result;
	}

	/**
	 * 更新当前行程的终点位置
	 * 
	 * @param date
	 * @param tripId
	 * @param endAddress
	 * @return
	 */
	public synchronized int updateEndAddress(String date, int tripId,
			String endAddress) {
		// Mirrors updateStartAddress for the end column, with the same row-count result and no
		// notification.
		ensureDatabaseOpen();
		int result = 0;
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("end_address", endAddress);
			result = database
					.update("datas", values, "date=? and trip_id=?",
							new String[] { String.valueOf(date),
									String.valueOf(tripId) });
			database.setTransactionSuccessful();
			LogUtil.logDebug("TripDB",
					"-------------updateEndAddressData success! date:" + date
							+ " tripId:" + tripId + "endAddress:" + endAddress);
		} catch (Exception e) {
			LogUtil.logException(e);
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		return result;
	}

	public synchronized TripData queryTripByDateAndId(String date, int id) {
		LogUtil.logDebug("TripDB", "++++++++++++date:" + date + " id:" + id);
		// Returns a TripData built from the first row matching date and id, or null when none
		// matches.
		ensureDatabaseOpen();
		boolean result = false;
		Cursor cursor = null;
		TripData cur_data = null;
		try {
			// There is no catch block here. A failure in the query leaves the transaction
			// uncommitted, closes the connection in finally and reaches the caller.
			database.beginTransaction();
			cursor = database.query("datas", null, "date=? and trip_id=?",
					new String[] { String.valueOf(date), String.valueOf(id) },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				cur_data = cursorToTrip(cursor);
				result = true;
			}
			database.setTransactionSuccessful();
		} finally {
			if (database != null) {
				// The connection is closed before the cursor. cursorToTrip has already copied the
				// row into a TripData, so the cursor is only released afterwards.
				database.endTransaction();
			}
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		LogUtil.logDebug("TripDB", "-------------checkDateExist return "
				+ result);
		return cur_data;
	}

	public synchronized TripData cursorToTrip(Cursor cursor) {
		// Columns are read by position starting at index 1; index 0 is never read. The positions
		// must match the table's column order as noted on each line, and also the constructor's
		// parameter order, which places xingcheng_id after shushi_rate. The constructor sets cost
		// to count_oil × 7.5, e.g. 4.0 gives 30.0.
		TripData tripData = new TripData(cursor.getInt(1), // trip_id
				cursor.getString(2), // car_num
				cursor.getString(3), // date
				cursor.getString(4), // start_time
				cursor.getString(5), // end_time
				cursor.getString(6), // start_address
				cursor.getString(7), // end_address
				cursor.getFloat(8), // count_oil
				cursor.getFloat(9), // count_mil
				cursor.getInt(10),// count_time
				cursor.getInt(11),// heat_car_time
				cursor.getInt(12),// idle_time
				cursor.getString(13), // acute_brake
				cursor.getString(14), // acute_refuel
				cursor.getString(15), // fast_change_road
				cursor.getString(16), // frequent_change_road
				cursor.getString(17), // acute_make_turn
				cursor.getString(18), // water_temperature
				cursor.getString(19), // drive_positions
				cursor.getInt(20), // drive_score
				cursor.getFloat(21), // avage_milperoil
				cursor.getInt(22),// receive_start
				cursor.getInt(23),// receive_end
				cursor.getInt(24),// shushi_rate
				cursor.getInt(25), // xingcheng_id
				cursor.getString(26), // curve_accelerat_alarm
				cursor.getString(27), // collide_alarm
				cursor.getString(28), // badroad_drive_alarm
				cursor.getString(29), // turnover_alarm
				cursor.getString(30), // shock_alarm
				cursor.getString(31), // cardoor_alarm
				cursor.getString(32), // tire_pressure_alarm
				cursor.getString(33), // exceedSpeed_alarm
				cursor.getString(34), // rotatespeed_alarm
				cursor.getString(35)// voltage_alarm
		);
		return tripData;
	}

	/**
	 * 读取某天的行程数据
	 * 
	 * @param date
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized List queryTripsByDate(String date) {

		LogUtil.logDebug("TripDB", "-------------queryAllTripData");

		// A raw List holding TripData objects. It is empty when no trip has that date or the query
		// fails before the first row.
		List cur_data_list = new ArrayList();

		TripData tripData = null;
		Cursor cursor = null;
		ensureDatabaseOpen();

		try {
			// Sorted by start_time in descending order, so the latest stored start comes first in
			// the list.
			String selectquery = "select * from 'datas'"
								 + " where date=? order by start_time desc";
			database.beginTransaction();
			cursor = database.rawQuery(selectquery,
					new String[] { String.valueOf(date) });
			while (cursor.moveToNext()) {
				tripData = cursorToTrip(cursor);
				if (tripData != null) {
					LogUtil.logDebug(
							"TripDB",
							"queryCurrentDateAllTripData tripId "
									+ tripData.tripId + "|carNumber "
									+ tripData.carNumber + "|date "
									+ tripData.date + "|startTime "
									+ tripData.startTime + "|endTime "
									+ tripData.endTime + "|countOil "
									+ tripData.countOil + "|countMil "
									+ tripData.countMil + "|avageMilOil "
									+ tripData.avagePerOil + "|countTime "
									+ tripData.countTime + "|heatCarTime "
									+ tripData.heatCarTime + "|acuteBrake "
									+ tripData.acuteBrake + "|idleTime "
									+ tripData.idleTime + "|acuteRefuel "
									+ tripData.acuteRefuel + "|fastChangeLine "
									+ tripData.fastChangeRoad
									+ "|frequentChangeLine "
									+ tripData.frequentChangeRoad
									+ "|acuteMakeTurn "
									+ tripData.acuteMakeTurn
									+ "|waterTemperature "
									+ tripData.waterTemperature
									+ "|startAddress " + tripData.startAddress
									+ "|endAddress " + tripData.endAddress
									+ "|receiveStart " + tripData.receiveStart
									+ "|receiveEnd " + tripData.receiveEnd
									+ "|drivePositions "
									+ tripData.drivePositions + "|cost "
									+ tripData.cost);
					cur_data_list.add(tripData);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// An exception partway through the loop is logged, and the rows collected so far are
			// still returned.
			LogUtil.logException(e);
		} finally {
			if (database != null) {
				database.endTransaction();
			}
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		LogUtil.logDebug("TripDB",
				"+++++++++++++++++queryAllTripData size:"
						+ cur_data_list.size());
		return cur_data_list;
	}
}
