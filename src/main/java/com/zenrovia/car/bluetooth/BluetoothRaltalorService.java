/*
 * Runs as a started background service that keeps one Bluetooth socket connection to a car device
 * and reports on it. Connection work is split over accept threads (listening, state 1), a
 * ConnectThread (outgoing, state 2) and a ConnectedThread (open socket, state 3). The synchronized
 * methods here cancel and replace those threads, and every state change goes through setState,
 * which broadcasts the new value. The state, device address, car id and polling mode are kept in
 * static fields, so other classes can read them without a reference to the service. onCreate
 * registers this service's callbacks with CarDataParser, onStartCommand connects to a given or
 * saved address, and onDestroy tears everything down. Finished trips and their GPS points are sent
 * as JSON over HTTP by pushTrip and pushGpsData.
 */
package com.zenrovia.car.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zenrovia.car.bluetooth.listener.CarDataStateListener;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.DataCallback;
import com.zenrovia.car.bluetooth.messages.PairCallback;
import com.zenrovia.car.bluetooth.messages.StopCallback;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.net.HttpPostUtils;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.FileUtils;
import com.zenrovia.car.util.LogUtil;

import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BluetoothRaltalorService extends Service {
	/**
	 * start creates these two listening threads, one with the flag true and one with false. Both
	 * are cancelled and cleared by stop and by the three-argument startConnected.
	 */
	private AcceptThread secureAcceptThread;
	private AcceptThread insecureAcceptThread;
	/**
	 * reConnect, cancelConnect, stop and both startConnected overloads cancel and clear this
	 * thread. connect and connectDevice cancel it before replacing it only when state is 2.
	 */
	ConnectThread connectThread;
	/**
	 * Owns the open socket. write forwards bytes to it only while state is 3.
	 */
	ConnectedThread connectedThread;
	BluetoothAdapter bluetoothAdapter;
	static final UUID serviceUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final UUID customUuid = UUID
			.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
	private static final UUID secondaryUuid = UUID
			.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");
	/**
	 * Created once by the two-argument startConnected. Only stopAllThreads interrupts it and
	 * clears it, so it keeps running across disconnects and reconnects.
	 */
	Thread requestThread;
	// 0 none, 1 listening, 2 connecting, 3 connected
	static int state;
	/**
	 * reConnect rebuilds the device from this value and does nothing while it is null. The
	 * two-argument startConnected stores it under mac_address.
	 */
	static String macAddress;
	/**
	 * setState sets this to 2 each time the connection leaves state 3.
	 */
	static int carId;
	// polling: 0 requests, 1 slow requests, 2 paused
	static int requestMode;
	// 0 none or running, 2 ended
	static int tripState;

	/**
	 * Each of these callbacks holds this service. onCreate registers five callbacks with
	 * CarDataParser; onDestroy unregisters three of them and nulls the fields that held them.
	 */
	PairCallback keyValueListener = new ServiceKeyValueListener(this);
	CarDataStateListener stateListener = new ServiceStateListener(this);
	final Handler handler = new ServiceHandler(this);
	private final BroadcastReceiver stateReceiver = new StateReceiver(this);
	StopCallback tripStartListener = new RequestStarter(this);
	DataCallback tripEndListener = new TripCallback(this);

	@Override
	public void onCreate() {
		LogUtil.logDebug("BluetoothRaltalorService",
				"===========onCreate()==============");
		super.onCreate();
		// 获取默认蓝牙适配器
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothAdapter.isEnabled();
		// Besides adapter on/off changes, the receiver also gets the custom cancel-connect action.
		// It stays registered until onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("android.raltalor.BLUETOOTH_CANCEL_CONNECT");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(stateReceiver, intentFilter);

		// The callbacks are registered through static setters, so the parser needs no reference to
		// this service.
		CarDataParser.setStateListener(stateListener);
		CarDataParser.setDeviceInfoListener(keyValueListener);
		CarDataParser.setTripEndListener(tripEndListener);
		CarDataParser.setTripStartListener(tripStartListener);
		CarDataParser.setDeviceWriter(new ByteWriteCallback(this));
	}

	public static int getState() {
		return state;
	}

	public static String getMacAddress() {
		return macAddress;
	}

	// Static bridges used by the helper classes of this package
	static void applyState(BluetoothRaltalorService service, int state) {
		service.setState(state);
	}

	/**
	 * Records the new state and always broadcasts it as txcl.bluetooth.state_change with
	 * extra_state. When leaving state 3 (for example 3 -> 0 in stop), it first saves a trip whose
	 * startTime is non-empty, sets carId to 2 and clears the parser's map data.
	 */
	private synchronized void setState(int state) {
		Log.d("BluetoothRaltalorService", "setState() " + BluetoothRaltalorService.state
				+ " -> " + state);
		// The old value must be captured before the overwrite, or the 3 -> other transition could
		// not be detected.
		int lastState = BluetoothRaltalorService.state;
		BluetoothRaltalorService.state = state;
		if (lastState == 3 && state != 3) {
			if (CarDataParser.currentTripData() != null) {
				if (!CarUtils.isEmpty(CarDataParser.currentTripData().startTime)) {
					CarDataParser.saveCurrentTripData(0);
				}
			}
			setCarId(2);
			CarDataParser.clearMapData();
		}
		// This runs on every setState(3), even a repeated 3 -> 3, so each connection asks for the
		// MCU id again while either stored value is still missing.
		if (state == 3) {
			String mcuId = CarUtils.getPrefString(BluetoothRaltalorService.this,
					"mcuid");
			String vin = CarUtils.getPrefString(BluetoothRaltalorService.this,
					"carvin");
			LogUtil.logDebug("BluetoothRaltalorService", "mcuid=" + mcuId
					+ " vin=" + vin);
			// The literal text null, in any letter case, also counts as missing.
			if (CarUtils.isEmpty(mcuId) || CarUtils.isEmpty(vin)
					|| mcuId.equalsIgnoreCase("null")
					|| vin.equalsIgnoreCase("null")) {
				CarDataParser.requestMcuId();
			}
		}

		Intent intent = new Intent("txcl.bluetooth.state_change");
		intent.putExtra("extra_state", BluetoothRaltalorService.state);
		sendBroadcast(intent);
	}

	public static synchronized int getConnectionState() {
		return state;
	}

	/**
	 * Drops any outgoing or established connection and enters state 1. Accept threads that already
	 * exist are kept running, not restarted.
	 */
	public synchronized void start() {
		Log.d("BluetoothRaltalorService", "start");
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		setState(1);
		if (secureAcceptThread == null) {
			secureAcceptThread = new AcceptThread(this, true);
			secureAcceptThread.start();
		}
		if (insecureAcceptThread == null) {
			insecureAcceptThread = new AcceptThread(this, false);
			insecureAcceptThread.start();
		}
	}

	/**
	 * Returns silently when there is no adapter or it is off. getRemoteDevice throws
	 * IllegalArgumentException for a malformed address. setState(2) runs only after the new thread
	 * has started.
	 */
	public synchronized void connect(String macAddress) {
		LogUtil.logDebug("BluetoothRaltalorService", "connect to: "
				+ macAddress);
		if (bluetoothAdapter == null || bluetoothAdapter.isEnabled() == false) {
			LogUtil.logDebug("BluetoothRaltalorService",
					"connect() mAdapter is not Enabled6 return");
			return;
		}
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
		LogUtil.logDebug("BluetoothRaltalorService", "current state "
				+ BluetoothRaltalorService.state);

		if (BluetoothRaltalorService.state == 2) {
			if (connectThread != null) {
				connectThread.cancel();
				connectThread = null;
			}
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		connectThread = new ConnectThread(this, device);
		connectThread.start();
		setState(2);
	}

	/**
	 * Interrupts and cancels the outgoing attempt and drops the link, ending in state 0. The
	 * accept threads are left running.
	 */
	public synchronized void cancelConnect() {
		LogUtil.logDebug("BluetoothRaltalorService",
				"==============cancelConnect()==============");
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		setState(0);
	}

	/**
	 * Takes the same replacement steps as connect, but for a device that is already resolved and
	 * without checking that the adapter is enabled.
	 */
	public synchronized void connectDevice(BluetoothDevice device, boolean secure) {
		Log.d("BluetoothRaltalorService", "connect to: " + device);
		if (state == 2) {
			if (connectThread != null) {
				connectThread.cancel();
				connectThread = null;
			}
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		setState(2);
	}

	/**
	 * Unlike the two-argument overload, this one also cancels both accept threads. It does not
	 * save the address or start the request thread.
	 */
	public synchronized void startConnected(BluetoothSocket socket,
			BluetoothDevice device, final String socketType) {
		Log.d("BluetoothRaltalorService",
				"connected, Socket Type:" + socketType);
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		if (secureAcceptThread != null) {
			secureAcceptThread.cancel();
			secureAcceptThread = null;
		}
		if (insecureAcceptThread != null) {
			insecureAcceptThread.cancel();
			insecureAcceptThread = null;
		}
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		setState(3);
	}

	/**
	 * Stops all connection threads but leaves requestThread running; only stopAllThreads ends
	 * it.
	 */
	public synchronized void stop() {
		Log.d("BluetoothRaltalorService", "stop");
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		if (secureAcceptThread != null) {
			secureAcceptThread.cancel();
			secureAcceptThread = null;
		}
		if (insecureAcceptThread != null) {
			insecureAcceptThread.cancel();
			insecureAcceptThread = null;
		}
		setState(0);
	}

	/**
	 * Bytes are dropped unless state is 3. An exception thrown while writing is logged, not passed
	 * on.
	 */
	public synchronized void write(byte[] out) {
		try{
			if (state == 3) {
				connectedThread.write(out);
			}
		}catch(Exception ex){
			LogUtil.logError("BluetoothRaltalorService", ex.getMessage());
		}		
	}

	static void handleDisconnect(BluetoothRaltalorService service, boolean needStop) {
		service.connectionFailed(needStop);
	}

	/**
	 * Moves to state 0 whatever needStop is.
	 */
	void connectionFailed(boolean needStop) {
		setState(0);
	}

	static void handleConnectionLost(BluetoothRaltalorService service, boolean needStop) {
		service.connectionLost(needStop);
	}

	/**
	 * Reconnects only when needStop is true. Otherwise the state is left exactly as it was.
	 */
	void connectionLost(boolean needStop) {
		LogUtil.logDebug("BluetoothRaltalorService",
				"================connectionLost()=================");
		LogUtil.logDebug("BluetoothRaltalorService", "reconnect = " + needStop);
		if (needStop) {
			reConnect();
		}
	}

	/**
	 * Needs an enabled adapter and a known macAddress, and otherwise does nothing. The accept
	 * threads are not touched.
	 */
	private void reConnect() {
		if (bluetoothAdapter == null || bluetoothAdapter.isEnabled() == false) {
			LogUtil.logDebug("BluetoothRaltalorService",
					"reConnect() return");
			return;
		}

		LogUtil.logDebug("BluetoothRaltalorService",
				"==============reConnect()==============");
		String macAddress = BluetoothRaltalorService.macAddress;
		if (macAddress != null) {
			// Get a BluetoothDevice object
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
			if (connectedThread != null) {
				connectedThread.cancel();
				connectedThread = null;
			}
			if (connectThread != null) {
				connectThread.cancel();
				connectThread = null;
			}
			// Passing through 0 means a link that was in state 3 gets its trip saved and map data
			// cleared in setState before the new attempt enters 2. Listeners see two broadcasts.
			setState(0);
			connectThread = new ConnectThread(this, device);
			connectThread.start();
			setState(2);
		}
	}

	/**
	 * Persists the address so connectSavedDevice can reconnect after a restart. The request thread
	 * starts only once and survives reconnects.
	 */
	public synchronized void startConnected(BluetoothSocket socket, BluetoothDevice device) {
		LogUtil.logDebug("BluetoothRaltalorService",
				"==============connected()==============");
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		setState(3);
		SharedPreferences sp = getSharedPreferences("raltalor.ini",
				Context.MODE_PRIVATE);
		// commit writes synchronously while the service lock is held. connectSavedDevice reads
		// this key after a restart.
		sp.edit().putString("mac_address", macAddress).commit();
		LogUtil.logDebug("BluetoothRaltalorService",
				"===========SharedPreferences(put)==============");
		if (requestThread == null) {
			requestThread = new Thread(new RequestTask(this));
			requestThread.start();
		}
	}

	/**
	 * The connected thread is cancelled before it is interrupted, so its read ends as a deliberate
	 * disconnect (no reconnect) and join() returns. If that wait is interrupted, connectedThread is
	 * not cleared.
	 */
	private synchronized void stopAllThreads() {
		LogUtil.logDebug("BluetoothRaltalorService",
				"==============stopAllThreads()==============");
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			try {
				connectedThread.cancel();
				connectedThread.interrupt();
				LogUtil.logDebug("BluetoothRaltalorService",
						"waiting for ConnectedThread to terminate");
				connectedThread.join();
				LogUtil.logDebug("BluetoothRaltalorService",
						"done waiting for ConnectedThread to terminate");
				connectedThread = null;
			} catch (InterruptedException e) {
				LogUtil.logError("BluetoothRaltalorService",
						"Interrupted waiting for ConnectedThread to join");
			}
		}
		// An interrupt is the only stop signal the request task gets. The reference is dropped
		// without waiting for the task to finish.
		if (requestThread != null) {
			requestThread.interrupt();
			requestThread = null;
		}
		setState(0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("BluetoothRaltalorService",
				"===========onDestroy()==============");
		// stopAllThreads ends in setState(0), which saves the trip only when leaving state 3. The
		// check below repeats that save for a trip left open when the state was not 3.
		unregisterReceiver(stateReceiver);
		stopAllThreads();
		if (CarDataParser.currentTripData() != null) {
			if (!CarUtils.isEmpty(CarDataParser.currentTripData().startTime)) {
				CarDataParser.saveCurrentTripData(0);
			}
		}
		CarDataParser.clearMapData();
		CarDataParser.clearTripEndListener();
		tripEndListener = null;
		CarDataParser.clearTripStartListener();
		tripStartListener = null;

		CarDataParser.clearDeviceInfoListener();
		keyValueListener = null;

		super.onDestroy();
		// tripDataMap is a static CarDataParser field, cleared directly after super.onDestroy.
		CarDataParser.tripDataMap.clear();

		// Also stops the push service for the application context.
		JPushInterface.stopPush(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug("BluetoothRaltalorService",
				"===========onStartCommand()==============");

		if (intent == null) {
			LogUtil.logDebug("BluetoothRaltalorService",
					"===========intent == null==============");
			if (BluetoothRaltalorService.state == 3) {
				Intent stateIntent = new Intent("txcl.bluetooth.state_change");
				stateIntent.putExtra("extra_state", 3);
				sendBroadcast(stateIntent);
			} else {
				connectSavedDevice();
			}
		} else {
			LogUtil.logDebug("BluetoothRaltalorService",
					"===========intent != null==============");
			String address = intent
					.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
			if (address != null) {
				connect(address);
			} else if (BluetoothRaltalorService.state != 3) {
				connectSavedDevice();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, delivering the
		// null intent handled above.
		return Service.START_STICKY;
	}

	void sendBytes(byte[] bytes, int byteCount) {
		// Each call starts its own WriteThread, so the caller never blocks on the socket.
		new WriteThread(this, bytes, byteCount).start();
	}

	/**
	 * Reads the address stored by startConnected; nothing happens if none was ever saved.
	 */
	private void connectSavedDevice() {
		LogUtil.logDebug("BluetoothRaltalorService",
				"===========SharedPreferences(get)==============");
		SharedPreferences sp = getSharedPreferences("raltalor.ini",
				Context.MODE_PRIVATE);
		String savedMac = sp.getString("mac_address", null);
		if (savedMac != null) {
			connect(savedMac);
		} else {
			LogUtil.logDebug("BluetoothRaltalorService",
					"===========SharedPreferences(get=null)==============");
		}
	}

	static void scheduleTripUpload(BluetoothRaltalorService service, TripData tripData, int type) {
		service.uploadTrip(tripData, type);
	}

	/**
	 * Type 0 drops a trip whose time, mileage or fuel is 0, or whose id CarDataParser already
	 * holds; any other type is always uploaded. For example, a trip with countMil 0 is skipped as
	 * type 0 but sent as type 1. The upload runs on a new thread through TripSaveTask.
	 */
	private void uploadTrip(final TripData tripData,int type) {
		if(type==0){
			if (tripData.countTime == 0 || tripData.countMil == 0
					|| tripData.countOil == 0) {
				return;
			}
			if (CarDataParser.containsTripId(tripData.tripId)) {
				LogUtil.logError("@@@@@@@@@@@@have checkCurrentTripIdIsSaved@@@@@@@@@@@@@");
				return;
			}
		}
		
		new Thread(new TripSaveTask(this, tripData)).start();
	}

	
	public static void setCarId(int carId) {
		BluetoothRaltalorService.carId = carId;
	}

	public static int getCarId() {
		return carId;
	}

	public static void setDataMode(int mode) {
		BluetoothRaltalorService.requestMode = mode;
	}

	public static int getTripState() {
		return tripState;
	}

	public static void setTripState(int tripState) {
		BluetoothRaltalorService.tripState = tripState;
	}

	public static int getDataMode() {
		return requestMode;
	}

	/**
	 * ServiceKeyValueListener calls this when the device reports carvin while no tboxid is stored.
	 * The lookup runs on its own thread.
	 */
	final void requestTBoxId() {
		LogUtil.logDebug("BluetoothRaltalorService",
				"++++++++++++++++getTBoxId+++++++++++++++++");
		new Thread(new TboxIdTask(this)).start();
	}

	static String pushTripData(BluetoothRaltalorService service, TripData tripData) {
		return service.pushTrip(tripData);
	}

	/**
	 * Builds one JSON object from the stored ids and the trip totals and posts it. Returns the
	 * text from HttpPostUtils.postJson, or null if building or posting throws.
	 */
	private String pushTrip(TripData tripData) {
		SharedPreferences sp = getSharedPreferences("raltalor.ini",
				Context.MODE_PRIVATE);
		// Missing preferences fall back to tboxid 0, carid 999 and an empty plate, and are sent as
		// they are. Unlike pushGpsData, a tboxid of 0 is not rejected.
		int tboxid = sp.getInt("tboxid", 0);
		int qicheid = sp.getInt("carid", 999);// 车辆id
		String plateNumber = sp.getString("chepaino", "");

		LogUtil.logDebug(
				"BluetoothRaltalorService",
				"userId="
						+ CarUtils.getPrefInt(BluetoothRaltalorService.this, "userid")
						+ " vin:"
						+ CarUtils.getPrefString(BluetoothRaltalorService.this,
								"carvin")
						+ " mcuid:"
						+ CarUtils.getPrefString(BluetoothRaltalorService.this,
								"mcuid"));
		String result = null;
		try {
			JSONObject json = new JSONObject();
			json.put("tboxid", String.valueOf(tboxid));
			json.put("qicheid", String.valueOf(qicheid));
			json.put("tripID", String.valueOf(tripData.tripId));
			json.put("plateNumber",
					EncodingUtils.getString(plateNumber.getBytes(), "UTF-8"));
			// Both times are the trip date and the time joined by one space.
			json.put("startTime", tripData.date + " " + tripData.startTime);
			json.put("endTime", tripData.date + " " + tripData.endTime);
			// Totals are sent as strings here, while pushGpsData puts raw values.
			json.put("costOil", String.valueOf(tripData.countOil));
			json.put("totalMile", String.valueOf(tripData.countMil));
			json.put("totalTime", String.valueOf(tripData.countTime));
			json.put("heatTime", String.valueOf(tripData.heatCarTime));
			json.put("idleTime", String.valueOf(tripData.idleTime));

			// Each alarm list is added only when CarUtils.isEmpty reports content. If any
			// JSONArray fails to build, the whole upload is abandoned and null is returned.
			if (!CarUtils.isEmpty(tripData.acuteBrake)) {
				json.put("acuteBrakeTimes", new JSONArray(tripData.acuteBrake));
			}
			if (!CarUtils.isEmpty(tripData.acuteRefuel)) {
				json.put("acuteRefuelTimes", new JSONArray(tripData.acuteRefuel));
			}
			if (!CarUtils.isEmpty(tripData.fastChangeRoad)) {
				json.put("fastChangeLineTimes", new JSONArray(
						tripData.fastChangeRoad));
			}
			if (!CarUtils.isEmpty(tripData.frequentChangeRoad)) {
				json.put("frequentChageLineTimes", new JSONArray(
						tripData.frequentChangeRoad));
			}
			if (!CarUtils.isEmpty(tripData.curveAccelerateAlarm)) {
				json.put("curveAccelerates", new JSONArray(
						tripData.curveAccelerateAlarm));
			}
			if (!CarUtils.isEmpty(tripData.collideAlarm)) {
				json.put("carHitTimes", new JSONArray(tripData.collideAlarm));
			}
			if (!CarUtils.isEmpty(tripData.acuteMakeTurn)) {
				json.put("acuteTurnTimes",
						new JSONArray(tripData.acuteMakeTurn));
			}
			if (!CarUtils.isEmpty(tripData.badRoadDriveAlarm)) {
				json.put("badRoadTimes",
						new JSONArray(tripData.badRoadDriveAlarm));
			}
			if (!CarUtils.isEmpty(tripData.turnoverAlarm)) {
				json.put("turnOverTimes", new JSONArray(tripData.turnoverAlarm));
			}
			if (!CarUtils.isEmpty(tripData.shockAlarm)) {
				json.put("exShockTimes", new JSONArray(tripData.shockAlarm));
			}
			if (!CarUtils.isEmpty(tripData.cardoorAlarm)) {
				json.put("exCarDoorTimes",
						new JSONArray(tripData.cardoorAlarm));
			}
			if (!CarUtils.isEmpty(tripData.tirePressureAlarm)) {
				json.put("exTirePressure",
						new JSONArray(tripData.tirePressureAlarm));
			}
			if (!CarUtils.isEmpty(tripData.exceedSpeedAlarm)) {
				json.put("exceedSpeedAlarms",
						new JSONArray(tripData.exceedSpeedAlarm));
			}
			if (!CarUtils.isEmpty(tripData.waterTemperature)) {
				json.put("waterTempAlarms",
						new JSONArray(tripData.waterTemperature));
			}
			if (!CarUtils.isEmpty(tripData.rotateSpeedAlarm)) {
				json.put("rotateSpeedAlarms",
						new JSONArray(tripData.rotateSpeedAlarm));
			}
			if (!CarUtils.isEmpty(tripData.voltageAlarm)) {
				json.put("exVoltageAlarms",
						new JSONArray(tripData.voltageAlarm));
			}
			json.put("comfortDegree", String.valueOf(tripData.shushiRate));

			String content = json.toString();
			LogUtil.logError("push:" + content);
			result = HttpPostUtils.postJson(
					"https://open.carplatform.example/terminalapi.ashx?method=pushtrip",
					content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	static String pushGpsPoints(BluetoothRaltalorService service, TripData tripData) {
		return service.pushGpsData(tripData);
	}

	/**
	 * Returns null without posting when no tboxid is stored. Every point becomes one object
	 * carrying tboxid, trip id, time tag, position, speed and bearing, and all of them go out as a
	 * single array in one request.
	 */
	private String pushGpsData(TripData tripData) {
		SharedPreferences sp = getSharedPreferences("raltalor.ini",
				Context.MODE_PRIVATE);
		int tboxid = sp.getInt("tboxid", 0);
		String result = null;
		if (tboxid == 0) {
			LogUtil.logDebug("packageGpsDataToPush get boxid ==0 return");
			return result;
		}

		try {
			List<GpsPoint> geopts = FileUtils.readGpsInfo(tripData);
			if (geopts == null) {
				// fall back to generated points when none could be read
				geopts = FileUtils.createMockGpsInfo(tripData);
			}
			// An empty list skips the post, so the result stays null.
			if (geopts.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < geopts.size(); i++) {
					GpsPoint geo = geopts.get(i);
					JSONObject json = new JSONObject();
					json.put("tboxid", tboxid);
					json.put("tripID", tripData.tripId);
					json.put("time", geo.getTag());
					json.put("latitude", geo.getLatitude());
					json.put("longitude", geo.getLongitude());
					json.put("speed", geo.getSpeed());
					json.put("direction", geo.getBearing());
					jsonArray.put(json);
				}

				String content = jsonArray.toString();
				LogUtil.logError("push gps:" + content);
				result = HttpPostUtils
						.postJson(
								"https://open.carplatform.example/terminalapi.ashx?method=PushGps",
								content);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

}
