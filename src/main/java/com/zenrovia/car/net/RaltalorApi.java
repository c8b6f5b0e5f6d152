/*
 * Client for a vehicle terminal web API, built almost entirely on HTTP GET. Each operation puts
 * its parameters into a query URL and fetches the reply through httpGetUtf8, or through
 * httpGetDefault when the caller has already built a URL object. Both return null on a non-200
 * status or an exception. Replies are then read either as a single integer (ids and status codes)
 * or as a JSON array that is mapped into bean lists, trip records or GPS points. Trip loading runs
 * loadTrips, which calls parseTrip for each element and containsTrip to skip duplicates.
 */
package com.zenrovia.car.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.ui.carinfo.CarBrandBean;
import com.zenrovia.car.ui.carinfo.CarGenerationBean;
import com.zenrovia.car.ui.carinfo.CarModelBean;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method is static synchronized on the class object, so a slow request blocks every
 * other call, including downloadBitmap. The nested calls to httpGetUtf8 and httpGetDefault
 * re-enter the lock the caller already holds.
 */
public class RaltalorApi {
	/**
	 * Decodes the image straight from the URL stream. Returns null if opening or reading throws,
	 * and also when BitmapFactory cannot decode the bytes.
	 */
	public static synchronized Bitmap downloadBitmap(String urlStr) {
		URL url;
		try {
			url = new URL(urlStr);
			return BitmapFactory.decodeStream(url.openStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the body as a String only for status 200. Any other status (404, or even 204) and
	 * any exception give null, which every caller here treats as failure. The 6000 ms limit
	 * applies to establishing the connection only.
	 */
	public static synchronized String httpGetUtf8(String path) {
		try {

			URL url = new URL(path);
			// 得到连接对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置提交类型
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			// 获取返回码
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// 获取返回的数据
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// Buffers the raw bytes first. Decoding after the loop keeps a multi-byte UTF-8
				// character that straddles a 1024-byte read boundary intact.
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] dataByte = bos.toByteArray();
				bos.close();
				is.close();
				return new String(dataByte, "UTF-8");
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	
	/**
	 * Same read loop and null-on-failure rules as httpGetUtf8, but it takes a prebuilt URL. The
	 * car-info calls use it so the plate text is URL-encoded before the request. It decodes with
	 * the platform default charset rather than naming UTF-8.
	 */
	public static synchronized String httpGetDefault(URL url) {
		try {
			// 得到连接对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置提交类型
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			// 获取返回码
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// 获取返回的数据
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] dataByte = bos.toByteArray();
				bos.close();
				is.close();
				return new String(dataByte);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns 0 when mobile or password is empty or the request fails. Otherwise it returns the
	 * server's reply parsed as an int, so callers cannot tell a local rejection from a network
	 * failure. A non-numeric reply throws NumberFormatException out to the caller.
	 */
	public static synchronized int registerUser(String mobile, String password,
			String mask, String registerid) {
		if (CarUtils.isEmpty(mobile) || CarUtils.isEmpty(password)) {
			LogUtil.logError("userRegist !!!!!!!!!error!!!!!!!!!!");
			return 0;
		}
		String address = "https://api.vehicle-portal.example/Terminalapi.ashx?method=Reg&Mobil="
				+ mobile
				+ "&Password="
				+ password
				+ "&Mask="
				+ mask
				+ "&registrationid="
				+ registerid + "&Source=L";
		// replace masks every occurrence of the password text. A short password such as "12"
		// therefore also masks matching digits in the mobile number within the logged line.
		LogUtil.logDebug(address.replace(password, "***"));
		String result = RaltalorApi.httpGetUtf8(address);
		if (result == null) return 0;
		return Integer.parseInt(result);
	}

	/**
	 * Same contract as registerUser: 0 for empty input or a null reply, otherwise the numeric
	 * reply.
	 */
	public static synchronized int updatePasswordByMobile(String mobile,
			String password) {
		if (CarUtils.isEmpty(mobile) || CarUtils.isEmpty(password)) {
			LogUtil.logError("userRegist !!!!!!!!!error!!!!!!!!!!");
			return 0;
		}
		String address = "https://api.vehicle-portal.example/Terminalapi.ashx?method=updatepasswordbymobil&mobil="
				+ mobile + "&password=" + password;
		LogUtil.logDebug(address.replace(password, "***"));
		String result = RaltalorApi.httpGetUtf8(address);
		if (result == null) return 0;

		return Integer.parseInt(result);
	}

	/**
	 * Same contract again, keyed by user id instead of mobile number.
	 */
	public static synchronized int updatePasswordByUserId(String userId,
			String password) {
		if (CarUtils.isEmpty(userId) || CarUtils.isEmpty(password)) {
			LogUtil.logError("updateUserPasswordByUserId !!!!!!!!!error!!!!!!!!!!");
			return 0;
		}
		String address = "https://api.vehicle-portal.example/Terminalapi.ashx?method=Updatepassword&Userid="
				+ userId + "&Password=" + password;
		LogUtil.logDebug(address.replace(password, "***"));
		String result = RaltalorApi.httpGetUtf8(address);
		if (result == null) return 0;
		return Integer.parseInt(result);
	}

	/**
	 * Returns the raw reply body for the caller to interpret, or null for empty credentials or a
	 * failed request. The username is logged before the emptiness check.
	 */
	public static synchronized String userLogin(String username, String password) {
		LogUtil.logDebug("userLogin" + username);
		if (CarUtils.isEmpty(username) || CarUtils.isEmpty(password)) {
			LogUtil.logError("userLogin !!!!!!!!!error!!!!!!!!!!");
			return null;
		}

		String address = "https://api.vehicle-portal.example/Terminalapi.ashx?method=login&Mobil="
				+ username + "&Password=" + password+"&Source=L";
		LogUtil.logDebug(address.replace(password, "***"));
		return RaltalorApi.httpGetUtf8(address);
	}

	/**
	 * Returns the raw reply or null. The phone number is the only required input.
	 */
	public static synchronized String getMask(String phone) {
		if (CarUtils.isEmpty(phone)) {
			LogUtil.logError("userLogin !!!!!!!!!error!!!!!!!!!!");
			return null;
		}

		String address = "http://api.vehicle-portal.example/TerminalApi.ashx?method=getmask&mobil="
				+ phone;
		LogUtil.logDebug(address);
		return RaltalorApi.httpGetUtf8(address);
	}

	/**
	 * Sends the request only when both mcuCode and imei are non-empty; vin and carId are passed
	 * through unchecked. Returns the reply parsed as an int, and 0 when either identifier is
	 * missing.
	 */
	public static synchronized int getTboxId(int userId, String vin,
			String mcuCode, String imei, String carId) {

		if (!CarUtils.isEmpty(mcuCode) && !CarUtils.isEmpty(imei)) {
			String address = "http://api.vehicle-portal.example/Terminalapi.ashx?method=gettboxid&Userid="
					+ userId + "&VIN=" + vin + "&MCUID=" + mcuCode + "&IMEI="
					+ imei + "&qicheid=" + carId + "&Tboxtype="+"L";
			LogUtil.logDebug(address);
			String result = RaltalorApi.httpGetUtf8(address);
			return Integer.parseInt(result);
		}
		LogUtil.logError("getTboxId !!!!!!!!!error!!!!!!!!!!");
		return 0;
	}
	
	/**
	 * Needs a positive userid and a non-empty plate, else it logs and returns 0. Any exception,
	 * including Integer.parseInt on a null reply from httpGetDefault, is caught here, so the
	 * result falls back to 0.
	 */
	public static synchronized int registerCarInfo(int userid, String carnum,
			int brandid, int seriesid, int styleid) {
		LogUtil.logDebug("updataCarInfo userid" + userid + " carnum:"
				+ carnum);

		int qicheid = 0;

		if (userid > 0 && !CarUtils.isEmpty(carnum)) {
			URL url;
			try {
				url = new URL(
						"http://api.vehicle-portal.example/Terminalapi.ashx?method=Regqicheinfol&Userid="
								+ userid
								+ "&Chepai="
								+ URLEncoder.encode(carnum, "UTF-8")
								+ "&brandid="
								+ brandid
								+ "&seriesid="
								+ seriesid
								+ "&styleid="
								+ styleid);
				LogUtil.logDebug(url.toString());
				String result = RaltalorApi.httpGetDefault(url);
				qicheid = Integer.parseInt(result);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			LogUtil.logError("updataCarInfo !!!!!!!!!error!!!!!!!!!!");
		}
		return qicheid;
	}

	/**
	 * Same checks and 0 fallback as registerCarInfo, with the existing car's id also sent. Returns
	 * the server's integer reply.
	 */
	public static synchronized int updateCarInfo(int userid, int carId,
			String carnum, int brandid, int seriesid, int styleid) {
		LogUtil.logDebug("updataCarInfo userid" + userid + " carnum:"
				+ carnum);

		int qicheid = 0;

		if (userid > 0 && !CarUtils.isEmpty(carnum)) {
			URL url;
			try {
				url = new URL(
						"http://api.vehicle-portal.example/Terminalapi.ashx?method=updateinfo&Userid="
								+ userid + "&Qicheid=" + carId + "&Chepai="
								+ URLEncoder.encode(carnum, "UTF-8")
								+ "&brandid=" + brandid + "&seriesid="
								+ seriesid + "&styleid=" + styleid);
				LogUtil.logDebug(url.toString());
				String result = RaltalorApi.httpGetDefault(url);
				qicheid = Integer.parseInt(result);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			LogUtil.logError("updataCarInfo !!!!!!!!!error!!!!!!!!!!");
		}
		return qicheid;
	}

	/**
	 * Maps a JSON array of objects with brandid, brandname and brandnav into CarBrandBean items. A
	 * reply of [] yields an empty list. A failed request gives null, and so does any JSONException
	 * such as a missing key, discarding the items already built.
	 */
	public static synchronized List getCarBrands() {
		String address = "http://api.vehicle-portal.example/Terminalapi.ashx?method=Getcarbrand";
		String jsonStr = RaltalorApi.httpGetUtf8(address);
		LogUtil.logDebug(address + "|" + jsonStr);

		if (jsonStr == null) {
			return null;
		}

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			List brandArray = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				int brandid = jsonObj.getInt("brandid");
				String brandname = jsonObj.getString("brandname");
				String brandnav = jsonObj.getString("brandnav");

				CarBrandBean carBrandObj = new CarBrandBean(brandid, brandname,
						brandnav);
				brandArray.add(carBrandObj);
			}

			return brandArray;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the same brandid and brandname keys as getCarBrands but builds CarModelBean items.
	 * Null handling and all-or-nothing parsing are the same.
	 */
	public static synchronized List getCarBrandInfo(int brandid) {
		String address = "http://api.vehicle-portal.example/Terminalapi.ashx?method=Getcarbrandinfo"
				+ "&Carbrandid=" + brandid;
		String jsonStr = RaltalorApi.httpGetUtf8(address);
		LogUtil.logDebug(address + "|" + jsonStr);

		if (jsonStr == null) {
			return null;
		}

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			List brandinfoArray = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				int cid = jsonObj.getInt("brandid");
				String name = jsonObj.getString("brandname");

				CarModelBean carBrandInfoObj = new CarModelBean(cid, name);
				brandinfoArray.add(carBrandInfoObj);
			}

			return brandinfoArray;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * Maps seriesid and seriesname into CarModelBean items. Returns null on a failed request or
	 * any JSON error.
	 */
	public static synchronized List getCarSeries(int brandid) {
		String address = "http://api.vehicle-portal.example/Terminalapi.ashx?method=Getcarseries"
				+ "&Brandid=" + brandid;
		String jsonStr = RaltalorApi.httpGetUtf8(address);
		LogUtil.logDebug(address + "|" + jsonStr);

		if (jsonStr == null) {
			return null;
		}

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			List seriesArray = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				int cid = jsonObj.getInt("seriesid");
				String name = jsonObj.getString("seriesname");

				CarModelBean carSerielObj = new CarModelBean(cid, name);
				seriesArray.add(carSerielObj);
			}

			return seriesArray;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * Maps styleid and stylename into CarGenerationBean items, with the same null rules as the
	 * other list loaders.
	 */
	public static synchronized List getCarStyles(int seriesid) {
		String address = "http://api.vehicle-portal.example/Terminalapi.ashx?method=getcarstyle"
				+ "&Seriesid=" + seriesid;
		LogUtil.logDebug(address);
		String jsonStr = RaltalorApi.httpGetUtf8(address);

		LogUtil.logDebug(address + "|" + jsonStr);

		if (jsonStr == null) {
			return null;
		}

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			List styleArray = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				int cid = jsonObj.getInt("styleid");
				String name = jsonObj.getString("stylename");

				CarGenerationBean carGenerationObj = new CarGenerationBean(cid,
						name);
				styleArray.add(carGenerationObj);
			}

			return styleArray;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks whatever keys the object has, matching names case-insensitively. Scalar values arrive
	 * as strings and are parsed into numbers. Event keys that hold arrays are stored as their JSON
	 * text. A JSONException stops the walk and returns the record filled so far. A
	 * NumberFormatException from a non-numeric value is not caught here, nor by loadTrips, so it
	 * reaches the caller.
	 */
	private static TripData parseTrip(JSONObject jsonObj) {
		TripData tripData = new TripData();

		try {
			Iterator iter = jsonObj.keys();
			while (iter.hasNext()) {

				String key = (String) iter.next();
				if (key.equalsIgnoreCase("xingchengid")) {
					String xingchengid = jsonObj.getString(key);
					tripData.xingchengId = Integer.parseInt(xingchengid);
				} else if (key.equalsIgnoreCase("tboxid")) {
					jsonObj.getString(key);
				} else if (key.equalsIgnoreCase("tripID")) {
					String tripid = jsonObj.getString(key);
					tripData.tripId = Integer.parseInt(tripid);
				} else if (key.equalsIgnoreCase("startTime")) {
					String startTime = jsonObj.getString(key);
					// A single startTime value fills both the date and the start time-of-day
					// through CarUtils. endTime only sets the time-of-day, so the record's date
					// comes from the start.
					tripData.date = CarUtils.toDateOnly(startTime);
					tripData.startTime = CarUtils.toTimeOnly(startTime);

				} else if (key.equalsIgnoreCase("endTime")) {
					String endTime = jsonObj.getString(key);
					tripData.endTime = CarUtils.toTimeOnly(endTime);
				} else if (key.equalsIgnoreCase("costOil")) {
					String costOil = jsonObj.getString(key);
					tripData.countOil = Float.parseFloat(costOil);

				} else if (key.equalsIgnoreCase("totalMile")) {
					String totalMile = jsonObj.getString("totalMile");
					tripData.countMil = Float.parseFloat(totalMile);

				} else if (key.equalsIgnoreCase("totalTime")) {
					String totalTime = jsonObj.getString("totalTime");
					tripData.countTime = Integer.parseInt(totalTime);

				} else if (key.equalsIgnoreCase("heatTime")) {
					String heatTime = jsonObj.getString("heatTime");
					tripData.heatCarTime = Integer.parseInt(heatTime);

				} else if (key.equalsIgnoreCase("idleTime")) {
					String idleTime = jsonObj.getString("idleTime");
					tripData.idleTime = Integer.parseInt(idleTime);

				} else if (key.equalsIgnoreCase("plateNumber")) {
					String plateNumber = jsonObj.getString("plateNumber");
					tripData.carNumber = plateNumber;
				} else if (key.equalsIgnoreCase("acuteBrakeTimes")) {
					JSONArray acutebrake = jsonObj.getJSONArray(key);
					if (acutebrake != null) {
						tripData.acuteBrake = acutebrake.toString();

					}
				} else if (key.equalsIgnoreCase("acuteRefuelTimes")) {
					JSONArray acuterefuel = jsonObj.getJSONArray(key);
					if (acuterefuel != null) {
						tripData.acuteRefuel = acuterefuel.toString();
					}
				} else if (key.equalsIgnoreCase("fastChangeLineTimes")) {
					JSONArray fastchangeroad = jsonObj.getJSONArray(key);
					if (fastchangeroad != null) {
						tripData.fastChangeRoad = fastchangeroad.toString();
					}

				} else if (key.equalsIgnoreCase("frequentChageLineTimes")) {
					JSONArray frequentchangeroad = jsonObj.getJSONArray(key);
					if (frequentchangeroad != null) {
						tripData.frequentChangeRoad = frequentchangeroad
								.toString();
					}
				} else if (key.equalsIgnoreCase("curveAccelerates")) {
					JSONArray curveAccelerates = jsonObj.getJSONArray(key);
					if (curveAccelerates != null) {
						tripData.curveAccelerateAlarm = curveAccelerates
								.toString();
					}
				} else if (key.equalsIgnoreCase("carHitTimes")) {
					JSONArray crash = jsonObj.getJSONArray(key);
					if (crash != null) {
						tripData.collideAlarm = crash.toString();
					}
				} else if (key.equalsIgnoreCase("acuteTurnTimes")) {
					JSONArray acuteturn = jsonObj.getJSONArray(key);
					if (acuteturn != null) {
						tripData.acuteMakeTurn = acuteturn.toString();
					}

				} else if (key.equalsIgnoreCase("badRoadTimes")) {
					JSONArray badroaddrive = jsonObj.getJSONArray(key);
					if (badroaddrive != null) {
						tripData.badRoadDriveAlarm = badroaddrive.toString();
					}

				} else if (key.equalsIgnoreCase("turnOverTimes")) {
					JSONArray turnoveralarm = jsonObj.getJSONArray(key);
					if (turnoveralarm != null) {
						tripData.turnoverAlarm = turnoveralarm.toString();
					}

				} else if (key.equalsIgnoreCase("exShockTimes")) {
					JSONArray shockalarm = jsonObj.getJSONArray(key);
					if (shockalarm != null) {
						tripData.shockAlarm = shockalarm.toString();
					}

				} else if (key.equalsIgnoreCase("exCarDoorTimes")) {
					JSONArray cardooralarm = jsonObj.getJSONArray(key);
					if (cardooralarm != null) {
						tripData.cardoorAlarm = cardooralarm.toString();
					}

				} else if (key.equalsIgnoreCase("exTirePressure")) {
					JSONArray tirepressure = jsonObj.getJSONArray(key);
					if (tirepressure != null) {
						tripData.tirePressureAlarm = tirepressure.toString();
					}

				} else if (key.equalsIgnoreCase("exceedSpeedAlarms")) {
					JSONArray exceedspeedalarm = jsonObj.getJSONArray(key);
					if (exceedspeedalarm != null) {
						tripData.exceedSpeedAlarm = exceedspeedalarm.toString();
					}

				} else if (key.equalsIgnoreCase("waterTempAlarms")) {
					JSONArray watertemperature = jsonObj.getJSONArray(key);
					if (watertemperature != null) {
						tripData.waterTemperature = watertemperature.toString();
					}

				} else if (key.equalsIgnoreCase("rotateSpeedAlarms")) {
					JSONArray rotateSpeedAlarms = jsonObj.getJSONArray(key);
					if (rotateSpeedAlarms != null) {
						tripData.rotateSpeedAlarm = rotateSpeedAlarms
								.toString();
					}

				} else if (key.equalsIgnoreCase("exVoltageAlarms")) {
					JSONArray exVoltageAlarms = jsonObj.getJSONArray(key);
					if (exVoltageAlarms != null) {
						tripData.voltageAlarm = exVoltageAlarms.toString();
					}

				} else if (key.equalsIgnoreCase("comfortDegree")) {
					String comfortDegree = jsonObj.getString(key);
					tripData.shushiRate =Integer.parseInt(comfortDegree);
				}
				// These derived values are recomputed after every key, not once at the end. The
				// last pass therefore sees all parsed fields whatever order the keys come in.
				// Example: countOil 5 and countMil 50 pass 500 and 50 to divideRounded for
				// avagePerOil, and 35 and 1 for cost.
				tripData.avagePerOil = CarUtils.divideRounded(
						tripData.countOil * 100, tripData.countMil);
				tripData.cost = CarUtils
						.divideRounded(tripData.countOil * 7, 1);
				// The score is computed from the partly or fully filled record, so it is only
				// final after the last key.
				tripData.driveScore = CarDataParser.calculateScore(tripData);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logError("HttpRequestUtil", e.toString());
		}
		return tripData;
	}
	
	/**
	 * Linear scan that uses TripData.equals to decide what counts as a duplicate. Loading n trips
	 * this way costs on the order of n squared comparisons.
	 */
	private static boolean containsTrip(List list,TripData trip){
		for(int i=0;i<list.size();i++){
			TripData t = (TripData) list.get(i);
			if(t.equals(trip))
				return true;
		}
		return false;
	}

	/**
	 * Appends to the caller's list instead of returning one. Trips already present, including
	 * those loaded by earlier calls for other dates, are not added again.
	 */
	public static synchronized void loadTrips(List trips, int tboxId, int qicheId,
			String date) {

		String address = "http://api.vehicle-portal.example/TerminalApi.ashx?method=gettripbyday&"
				+ "starttime="
				+ date
				+ "&tboxid="
				+ tboxId
				+ "&qicheid="
				+ qicheId;
		String jsonStr = RaltalorApi.httpGetUtf8(address);
		LogUtil.logError(address + "|" + jsonStr);
		
		// A reply of at most two characters, such as "[]", means no trips, and the list is left
		// unchanged.
		if(CarUtils.isEmpty(jsonStr)||jsonStr.length()<=2) return ;
		
		try {
			JSONArray jsonArr = new JSONArray(jsonStr);
			// If an element fails JSON parsing, the trips added before it stay in the list and the
			// rest are skipped.
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				TripData tripData = parseTrip(obj);
				if (!containsTrip(trips, tripData)) {
					trips.add(tripData);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the trip's GPS points in reply order. It returns null when the request fails, the
	 * reply is at most two characters such as "[]", or any element lacks a key. Numbers arrive as
	 * strings; a non-numeric one throws NumberFormatException, which is not caught here.
	 */
	public static synchronized List getTripTrack(int tripId, int tboxId,
			int carId) {
		String address = "http://api.vehicle-portal.example/Terminalapi.ashx?method=getxingchenggpsbyxingchengid&"
				+ "Xingchengid="
				+ tripId
				+ "&Tboxid="
				+ tboxId
				+ "&Qicheid="
				+ carId;

		LogUtil.logDebug(address);

		String jsonStr = RaltalorApi.httpGetUtf8(address);
		LogUtil.logDebug(jsonStr);

		if (jsonStr == null) {
			return null;
		}
		if(jsonStr.length()<=2) return null;

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			List trackArray = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				double y = Double.parseDouble(jsonObj.getString("locationy"));
				double x = Double.parseDouble(jsonObj.getString("locationx"));
				
				float speed = Float.parseFloat(jsonObj.getString("speed"));
				float dire = Float.parseFloat(jsonObj.getString("direction"));

				GpsPoint geoPoint = new GpsPoint(y, x, speed, dire, "");
				trackArray.add(geoPoint);
			}

			return trackArray;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return null;
	}

}
