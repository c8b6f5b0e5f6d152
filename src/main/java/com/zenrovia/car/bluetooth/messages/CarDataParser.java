/*
 * Decodes a byte-stuffed protocol from a vehicle device, turns each frame into trip, event,
 * parameter and fault data held in static state, and builds the frames sent back. Incoming bytes
 * go from parseStream, which cuts out spans from a BB byte to the next EE, to parseFrame and
 * unescapeFrame, and then to parseKeyData, which routes the payload on its first byte. Handlers
 * add JSON records to the TripData kept per trip id in tripDataMap, bump counters and notify
 * whichever single callback is stored in the static listener fields. Outbound frames are built by
 * escapeFrame or escapeFrameWithoutChecksum and go out only through writeDataToDevice and the
 * registered deviceWriter. A trip is opened by event type 1 in startTrip and closed either by
 * event type 2 in endTrip or by saveCurrentTripData, which uses the totals from the latest 0x30
 * frame.
 */
package com.zenrovia.car.bluetooth.messages;

import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.listener.ByteArrayListener;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 帧头为BB，帧尾为EE；帧数据中出现AA、BB、EE时，分别以AA 0A、AA 0B、AA 0E转义
 */
public class CarDataParser {
	private static final String TAG = CarDataParser.class.getSimpleName();

	/**
	 * SensorCallback instances fed by parseStrokeParameters with each 0x30 frame. The list is raw
	 * and holds duplicates if the same listener is added twice.
	 */
	public static List runningListeners = new ArrayList();

	/**
	 * Maps a boxed trip id to its TripData. startTrip and endTrip add entries, and the event
	 * parsers look entries up by the id in bytes 7 and 8. An event whose id has no entry still
	 * updates counters and listeners, but its record is not stored.
	 */
	public static HashMap tripDataMap = new HashMap();

	/**
	 * Set by startTrip; currentTripData and saveCurrentTripData read the entry stored under this
	 * id.
	 */
	private static int currentTripId = 0;

	/**
	 * Built from the two software version bytes as "a.b". Bytes 2 and 3 give 2.3, but bytes 1 and
	 * 10 give "1.10", which parses to 1.1.
	 */
	private static float hardwareVersion = 1.0F;
	private static boolean versionReceived = false;

	/**
	 * Filled only through addTripId and searched by containsTripId; duplicates are kept.
	 */
	public static List savedTripIds = new ArrayList();

	/**
	 * TripEvent entries appended by most event parsers; this class only appends to the list.
	 */
	public static List dataRecords = new ArrayList();
	// 行程的标志
	public static boolean tripActive = false;
	/**
	 * Last value seen for parameter id 2. A fall to zero while engineRpm is zero triggers
	 * saveCurrentTripData in parseCarRunningParameters.
	 */
	public static int carSpeed = 0;
	/**
	 * Last value seen for parameter id 1 in a single-item 0x40 frame.
	 */
	public static int engineRpm = 0;
	/**
	 * Incremented by parseTurnRecord and sent as the running count to the event listener;
	 * startTrip resets it, and no trip end does.
	 */
	public static int turnCount = 0;
	/**
	 * True when the trip's device timestamp is more than 30 seconds from the phone clock. In
	 * endTrip it stops clearStateListener from being called.
	 */
	private static boolean oldDataFlag = false;
	// 行程结束后需要重新下发时间的标志
	private static boolean resendTimeFlag = false;
	/**
	 * Set by startTrip for a fresh trip and cleared by the next 0x30 frame, so only the first
	 * stroke frame of a trip compares clocks.
	 */
	private static boolean firstRunFlag = false;

	/**
	 * Reset in startTrip; no method in this class reads it.
	 */
	private static double tripDistance = 0.0;
	/**
	 * Per-trip event counts, zeroed at trip start, at each trip end and in resetTripCounters.
	 * countC is shared: parseSpeedRecord and parseAcuteMakeTurn both increment it. The running
	 * totals declared below are copied from 0x30 frames and zeroed the same way.
	 */
	public static int acuteBrakeCount = 0;
	public static int acuteRefuelCount = 0;
	public static int countC = 0;
	public static int fastChangeRoadCount = 0;
	public static int frequentChangeRoadCount = 0;
	// 累计行驶里程
	private static float countMil = 0.0F;
	// 累计行驶时间
	private static int countTime = 0;
	// 累计耗油
	private static float countOil = 0.0F;
	// 怠速时间
	private static int idleTime = 0;
	// 热车时间
	private static int heatCarTime = 0;
	// 疏失率
	private static int shushiRate = 0;

	/**
	 * The previous event payload, decoded with the platform default charset. An identical payload
	 * arriving next is only acknowledged and not processed again. Identical bytes always decode to
	 * equal strings.
	 */
	private static String lastEventString = "";

	/**
	 * Start time text set by startTrip, taken either from the phone clock or from the frame.
	 */
	private static String tripDateString = "";

	private static int reservedCount = 0;

	private static double reservedValueA = 0.0;
	private static double reservedValueB = 0.0;

	/**
	 * Lowercase hex digits, so faultCodeToString writes letters in lowercase: 0x01AB becomes
	 * "P01ab".
	 */
	private static final char[] HEX_DIGITS = new char[] {
			 '0',  '1',  '2',  '3',  '4',  '5',
			 '6',  '7',  '8',  '9',  'a',  'b',
			 'c',  'd',  'e',  'f' };

	/**
	 * Nulls the EmptyCallback slot. endTrip calls this only for fresh data, while
	 * saveCurrentTripData always calls it.
	 */
	public static void clearStateListener() {
		stateListener = null;
	}

	/**
	 * 行程监听
	 * 
	 * @param pTripListener
	 */
	public static void setTripListener(final SimpleCallback pTripListener) {
		// onEvent on this callback runs after each driving event that is appended to dataRecords.
		tripListener = pTripListener;
	}

	public static void clearTripListener() {
		tripListener = null;
	}

	public static void setParsedDataListener(
			final RawBytesListener pRawDataListener) {
		// Receives the unescaped 0x07 payload unchanged, type byte included, through
		// notifyRawData.
		rawDataListener = pRawDataListener;
	}

	public static void clearParsedDataListener() {
		rawDataListener = null;
	}

	public static void setTripResetListener(final StartCallback pTripResetListener) {
		if (tripResetListener != null) {
			tripResetListener = null;
		}

		// onStart on this callback runs after a finished trip has been passed to tripEndListener,
		// in both endTrip and saveCurrentTripData.
		tripResetListener = pTripResetListener;
	}

	public static void setStateListener(final ResetCallback pTripInitListener) {
		if (tripInitListener != null) {
			tripInitListener = null;
		}

		// Stored as tripInitListener. startTrip calls its onReset after resetting the counters and
		// before the new TripData is put in the map.
		tripInitListener = pTripInitListener;
	}

	public static void clearTripResetListener() {
		tripResetListener = null;
	}

	public static void setDeviceWriter(final ByteArrayListener pDeviceWriter) {
		if (deviceWriter != null) {
			deviceWriter = null;
		}

		// Sole outbound path: while this is null, writeDataToDevice logs and drops every frame.
		deviceWriter = pDeviceWriter;
	}

	public static void setFaultListener(final ListCallback pFaultListener) {
		// Gets the formatted fault code list from a 0x50 frame, and only when the list is not
		// empty.
		faultListener = pFaultListener;
	}

	public static void clearFaultListener() {
		faultListener = null;
	}

	public static void setEventListener(final StatusCallback pEventListener) {
		// Called by notifyEvent with an event code, the matching running count and a description
		// string.
		eventListener = pEventListener;
	}

	public static void clearEventListener() {
		eventListener = null;
	}

	public static void setRunningListener(final ResultCallback pRunningListener) {
		// Gets one onResult call per live parameter from 0x40, 0x41 and 0x42 frames.
		runningListener = pRunningListener;
	}

	public static void clearRunningListener() {
		runningListener = null;
	}

	public static void addRunningListener(
			final SensorCallback pRunningListener) {
		// No duplicate check is made, so a listener added twice receives onSensor twice per 0x30
		// frame.
		if ((runningListeners != null)) {
			runningListeners.add(pRunningListener);
		}
	}

	public static void removeRunningListener(
			final SensorCallback pRunningListener) {
		if (runningListeners != null) {
			// Matches by equals, and each hit calls List.remove(Object), which deletes the first
			// equal element.
			for (int i = 0; i < runningListeners.size(); i++) {
				SensorCallback l = (SensorCallback) runningListeners.get(i);
				if (l.equals(pRunningListener)) {
					runningListeners.remove(pRunningListener);
				}
			}
		}
	}

	public static void setDeviceInfoListener(
			final PairCallback pDeviceInfoListener) {
		// onPair is called with key "mcuid" from parseMcuId and with key "carvin" from
		// parseVinState and parseVin.
		deviceInfoListener = pDeviceInfoListener;
	}

	public static void clearDeviceInfoListener() {
		deviceInfoListener = null;
	}

	public static void setTripEndListener(final DataCallback pTripEndListener) {
		// onData receives the finished TripData with type 1 from endTrip, or with the argument of
		// saveCurrentTripData.
		tripEndListener = pTripEndListener;
	}

	public static void clearTripEndListener() {
		tripEndListener = null;
	}

	public static void setTripStartListener(final StopCallback pTripStartListener) {
		// onStop on this callback is invoked from startTrip when a trip begins.
		tripStartListener = pTripStartListener;
	}

	public static void clearTripStartListener() {
		tripStartListener = null;
	}

	public static void setVersionListener(final FrameCallback pVersionListener) {
		// onFrame receives the four raw version bytes and the big-endian 16-bit PID version.
		versionListener = pVersionListener;
	}

	public static void clearVersionListener() {
		versionListener = null;
	}

	/**
	 * Each slot holds at most one callback: setters replace it, clear methods null it, and each
	 * call through a slot is guarded by a null check.
	 */
	private static ByteArrayListener deviceWriter;
	private static ListCallback faultListener;
	private static StatusCallback eventListener;
	private static ResultCallback runningListener;
	private static SimpleCallback tripListener;
	private static DataCallback tripEndListener;
	private static RawBytesListener rawDataListener;
	private static PairCallback deviceInfoListener;
	private static StartCallback tripResetListener;
	private static ResetCallback tripInitListener;
	private static EmptyCallback stateListener;
	private static StopCallback tripStartListener;
	private static FrameCallback versionListener;

	/**
	 * Returns 1 when the bytes were handed to deviceWriter and 0 when no writer is set; sendFrame
	 * discards the result.
	 */
	public static int writeDataToDevice(final byte[] sendBuffer) {
		if (deviceWriter != null) {
			deviceWriter.onBytes(sendBuffer);
			return 1;
		} else {
			LogUtil.logError(TAG, "writeDataToDevice return");
		}

		return 0;
	}

	/**
	 * Zeroes the collection buffer so a new frame starts from clean bytes at index 0.
	 */
	static void clearBytes(final byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) 0;
		}
	}

	/**
	 * Collects each span from a BB byte to the next EE into a buffer of size count, which fits any
	 * frame in this chunk, and parses it. Escaping keeps BB and EE out of frame bodies, so a bare
	 * BB always starts a new frame. isHead is local, so a frame still open at the end of the chunk
	 * is dropped rather than joined with the next call: BB 30 .. EE BB 01 parses the first frame
	 * and discards "BB 01". Always returns 0.
	 */
	public static synchronized int parseStream(final byte[] srcBuffers,
			final int count) {
		boolean isHead = false;
		byte[] bytes = new byte[count];
		int posIndex = 0;
		for (int i = 0; i < count; i++) {
			// frame head
			if (srcBuffers[i] == (byte) 0xBB) {
				isHead = true;
				// A second head discards the unfinished frame: BB 01 BB 02 EE parses only BB 02
				// EE.
				clearBytes(bytes);
				posIndex = 0;
			}

			if ((isHead)) {
				bytes[posIndex] = srcBuffers[i];
				posIndex++;
			}

			// frame tail
			if ((srcBuffers[i] == (byte) 0xEE) && (isHead)) {
				// posIndex is now the frame length, head and tail included.
				parseFrame(bytes, posIndex);
				isHead = false;
			}
		}

		return 0;
	}

	/**
	 * Exceptions from any parser, such as an index past the end of a short frame, are logged here
	 * and do not stop the stream loop. Returns 1 when unescapeFrame rejects the frame and 0
	 * otherwise.
	 */
	static synchronized int parseFrame(final byte[] bytes, final int len) {
		LogUtil.logError(TAG, "parser receive:" + CarUtils.bytesToHex(bytes)
				+ "\n" + "byte length:" + len);
		byte[] realBytes = unescapeFrame(bytes, len);

		LogUtil.logDebug(TAG,
				"parserKeyData before:" + CarUtils.bytesToHex(realBytes));
		if (realBytes == null) {
			return 1;
		}

		try {
			parseKeyData(realBytes);
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString() + "!!!!!!!!"
					+ CarUtils.bytesToHex(realBytes));
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Works in two passes: the first counts AA 0A, AA 0B and AA 0E pairs to size the output, and
	 * the second copies while replacing each pair with AA, BB or EE. Head and tail are stripped,
	 * and no other byte is checked or removed. Example: BB 01 AA 0B 02 EE with len 6 counts one
	 * pair, allocates 6-2-1 = 3 bytes and returns 01 BB 02. An AA followed by any other byte is
	 * kept, and the next byte is copied normally.
	 */
	public static synchronized byte[] unescapeFrame(final byte[] bytes,
			final int len) {
		byte[] ret = null;
		int dataLen = 0;
		byte[] RealDataBuffer = null;
		// Returns null without a BB head or EE tail. parseStream always passes such frames, but
		// external callers may not.
		if (bytes[0] != (byte) 0xBB) {
			LogUtil.logDebug(TAG,
					"++++++++ fisrtdata!=ee  " + CarUtils.bytesToHex(bytes));
			return ret;
		}
		if (bytes[len - 1] != (byte) 0xEE) {
			LogUtil.logDebug(TAG,
					"++++++++ last data!=ee  " + CarUtils.bytesToHex(bytes));
			return ret;
		}

		// i stops before the tail, so bytes[i + 1] is at most the tail and never past len.
		for (int i = 1; i < len - 1; i++) {
			if (bytes[i] == (byte) 0xAA) {
				switch (bytes[i + 1]) {
				case 0x0A:
					dataLen++;
					break;
				case 0x0E:
					dataLen++;
					break;
				case 0x0B:
					dataLen++;
					break;
				default:
					break;
				}
			}
		}

		// Length is len minus head, tail and one byte per escape pair.
		RealDataBuffer = new byte[len - 2 - dataLen];
		dataLen = 0;

		for (int i = 1; i < len - 1; i++) {
			RealDataBuffer[dataLen] = bytes[i];
			if (bytes[i] == (byte) 0xAA) {
				switch (bytes[i + 1]) {
				case 0x0A:
					RealDataBuffer[dataLen] = (byte) 0xAA;
					i++;
					break;
				case 0x0E:
					RealDataBuffer[dataLen] = (byte) 0xEE;
					i++;
					break;
				case 0x0B:
					RealDataBuffer[dataLen] = (byte) 0xBB;
					i++;
					break;
				default:
					break;
				}
			}
			dataLen++;
		}

		ret = RealDataBuffer;

		return ret;
	}

	// 计算校验位并转义，加上帧头和帧尾
	public static synchronized byte[] escapeFrame(final byte[] inputBytes) {
		// Sum of the bytes as they are written after escaping, wrapping at 8 bits. A payload byte
		// BB therefore adds AA + 0B, not BB.
		byte checkValue = 0;

		int index = 0;

		for (int i = 0; i < inputBytes.length; i++) {
			if ((inputBytes[i] == (byte) 0xAA) || (inputBytes[i] == (byte) 0xBB)
					|| (inputBytes[i] == (byte) 0xEE)) {
				index++;
			}
		}
		// Room for the head, the escaped data, a checksum escaped to two bytes and the tail.
		// Payload {01} yields BB 01 01 EE in the first four bytes; an empty payload yields BB 00
		// EE.
		byte[] outputBytes = new byte[inputBytes.length + index + 4];
		outputBytes[0] = (byte) 0xBB;
		index = 1;
		for (int i = 0; i < inputBytes.length; i++) {
			if (inputBytes[i] == (byte) 0xAA) {
				outputBytes[index] = (byte) 0xAA;
				checkValue += outputBytes[index];
				index++;
				outputBytes[index] = (byte) 0x0A;
				checkValue += outputBytes[index];
			} else if (inputBytes[i] == (byte) 0xBB) {
				outputBytes[index] = (byte) 0xAA;
				checkValue += outputBytes[index];
				index++;
				outputBytes[index] = (byte) 0x0B;
				checkValue += outputBytes[index];
			} else if (inputBytes[i] == (byte) 0xEE) {
				outputBytes[index] = (byte) 0xAA;
				checkValue += outputBytes[index];
				index++;
				outputBytes[index] = (byte) 0x0E;
				checkValue += outputBytes[index];
			} else {
				outputBytes[index] = inputBytes[i];
				checkValue += outputBytes[index];
			}
			index++;
		}
		// The checksum is escaped like the data, so BB and EE stay unique as frame markers.
		if (checkValue == (byte) 0xBB) {
			outputBytes[index] = (byte) 0xAA;
			index++;
			outputBytes[index] = (byte) 0x0B;
		} else if (checkValue == (byte) 0xEE) {
			outputBytes[index] = (byte) 0xAA;
			index++;
			outputBytes[index] = (byte) 0x0E;
		} else if (checkValue == (byte) 0xAA) {
			outputBytes[index] = (byte) 0xAA;
			index++;
			outputBytes[index] = (byte) 0x0A;
		} else {
			outputBytes[index] = (byte) (checkValue & 0xFF);
		}

		outputBytes[index + 1] = (byte) 0xEE;
		return outputBytes;
	}

	/**
	 * Same stuffing as escapeFrame, but no check byte is added; the caller appends its own, as
	 * sendStatusFrame does. Payload {07, AA} gives BB 07 AA 0A EE in the first five bytes.
	 */
	public static synchronized byte[] escapeFrameWithoutChecksum(final byte[] inputBytes) {
		int index = 0;
		for (int i = 0; i < inputBytes.length; i++) {
			if ((inputBytes[i] == (byte) 0xAA) || (inputBytes[i] == (byte) 0xBB)
					|| (inputBytes[i] == (byte) 0xEE)) {
				index++;
			}
		}
		byte[] outputBytes = new byte[inputBytes.length + index + 3];
		outputBytes[0] = (byte) 0xBB;
		index = 1;
		for (int i = 0; i < inputBytes.length; i++) {
			if (inputBytes[i] == (byte) 0xAA) {
				outputBytes[index] = (byte) 0xAA;
				index++;
				outputBytes[index] = (byte) 0x0A;
			} else if (inputBytes[i] == (byte) 0xBB) {
				outputBytes[index] = (byte) 0xAA;
				index++;
				outputBytes[index] = (byte) 0x0B;
			} else if (inputBytes[i] == (byte) 0xEE) {
				outputBytes[index] = (byte) 0xAA;
				index++;
				outputBytes[index] = (byte) 0x0E;
			} else {
				outputBytes[index] = inputBytes[i];
			}
			index++;
		}
		outputBytes[index] = (byte) 0xEE;

		return outputBytes;
	}

	/**
	 * Thin wrapper that drops writeDataToDevice's return value.
	 */
	public static synchronized void sendFrame(final byte[] outbuffer) {
		writeDataToDevice(outbuffer);
	}

	/**
	 * Routes on the first unescaped byte, and unknown types are ignored. 0x01 also replies with
	 * the phone time, 0x13 only records the id, and 0x41 and 0x42 share one parser.
	 */
	public static synchronized void parseKeyData(final byte[] parserBytes) {
		LogUtil.logDebug(TAG, "parserKeyData:" + CarUtils.bytesToHex(parserBytes));
		switch (parserBytes[0]) {
		case 0x01:
			parseMcuId(parserBytes);
			sendFrame(buildTimeFrame());
			return;
		case 0x07:
			notifyRawData(parserBytes);
			return;
		case 0x14:
			parseVinState(parserBytes);
			return;
		case 0x13:
			parseMcuId(parserBytes);
			return;
		case 0x18:
			parseDeviceVersion(parserBytes);
			return;
		case 0x20:
			parseDevicePostEvent(parserBytes);
			return;
		case 0x30:
			parseStrokeParameters(parserBytes);
			return;
		case 0x40:
			parseCarRunningParameters(parserBytes);
			return;
		case 0x41:
			parseCarRunningParametersEx(parserBytes);
			return;
		case 0x42:
			parseCarRunningParametersEx(parserBytes);
			return;
		case 0x50:
			parseFaultCodes(parserBytes);
			return;
		}
	}
	/**
	 * Needs the type byte plus 12 id bytes. The id is reported as a hex string of the 12 bytes and
	 * is followed by a VIN request. A shorter frame makes the code ask for the id again.
	 * charString only feeds the log.
	 */
	static synchronized void parseMcuId(final byte[] data) {
		if (data.length >= 13) {
			byte[] mcuidBytes = new byte[12];
			char[] charString = new char[12];
			for (int i = 1; i <= 12; i++) {
				mcuidBytes[i - 1] = data[i];
				charString[i - 1] = ((char) data[i]);
			}
			String mcuidCharString = new String(charString);
			String mcuid = CarUtils.bytesToHex(mcuidBytes);
			LogUtil.logDebug(TAG, "get mucid " + mcuid + " \n" + "mcuidCharString:"
					+ mcuidCharString);
			if (deviceInfoListener != null) {
				deviceInfoListener.onPair("mcuid", mcuid);
			}

			requestVin();
		} else {
			requestMcuId();
		}
	}
	/**
	 * data[1] is the read status. Status 0 does nothing, statuses 2 and 3 go to parseVin, and any
	 * other value reports a value made from the clock.
	 */
	static synchronized void parseVinState(byte[] data) {
		int isCorrect = data[1];
		LogUtil.logInfo("++++++++++parserVin state:" + isCorrect);
		switch (isCorrect) {
		case 0x02:
			parseVin(data);
			break;
		case 0x03:
			parseVin(data);
			break;
		case 0x00:
			break;
		default:
			// 读取失败时以时间戳生成替代的车架号
			long time = Math.round((double) System.currentTimeMillis()) * 44L;
			if (deviceInfoListener != null) {
				deviceInfoListener.onPair("carvin",
						Long.toString(time) + Long.toString(Math.round((double) System.currentTimeMillis()) * 88L));
			}
			break;
		}
	}
	/**
	 * Takes 17 bytes from index 2 and casts each to char. A byte of 0x80 or above sign-extends to
	 * a char near U+FF80. Returns null unless the status is 2 and at least 19 bytes are present.
	 */
	static synchronized String parseVin(final byte[] data) {
		if ((data.length < 19) || (data[1] != 0x02)) {
			return null;
		}
		char[] charString = new char[17];
		for (int i = 2; i < 19; i++) {
			charString[(i - 2)] = ((char) data[i]);
		}
		String carvin = new String(charString);

		if (deviceInfoListener != null) {
			deviceInfoListener.onPair("carvin", carvin);
		}

		LogUtil.logDebug(TAG, carvin + "");
		return carvin;
	}

	/**
	 * Layout: hardware bytes 1 and 2, software bytes 3 and 4, PID version in bytes 5 and 6 with
	 * the high byte first, unlike the little-endian trip ids. A software minor byte of 0x80 or
	 * above gives a string such as "1.-5". parseFloat then throws, versionListener is not called,
	 * and parseFrame logs the error.
	 */
	static synchronized void parseDeviceVersion(final byte[] data) {
		if (data.length < 7) {
			return;
		}
		versionReceived = true;
		byte deviceVersion1 = data[1];
		byte deviceVersion2 = data[2];
		byte softwareVersion1 = data[3];
		byte softwareVersion2 = data[4];
		int pidVersion = (data[5] & 0xFF) << 8 | data[6] & 0xFF;
		hardwareVersion = Float.parseFloat(softwareVersion1 + "."
				+ softwareVersion2);
		LogUtil.logInfo("deviceVersion1:" + deviceVersion1
				+ "deviceVersion2:" + deviceVersion2 + "softwareVersion1:"
				+ softwareVersion1 + "softwareVersion2:" + softwareVersion2
				+ "mHardwareVersion:" + hardwareVersion);

		if (versionListener != null) {
			versionListener.onFrame(deviceVersion1, deviceVersion2,
					softwareVersion1, softwareVersion2, pidVersion);
		}
		return;
	}
    /**
     * Payload is type 1, then year modulo 100, month shifted from Calendar's zero-based value to
     * 1-12, then day, hour, minute and second, escaped with a checksum. At 13:05:09 the last three
     * bytes are 0D 05 09.
     */
    static synchronized byte[] buildTimeFrame() {
        Calendar instance = Calendar.getInstance();
        byte[] bytes = new byte[] { (byte) 1,
                (byte) ((instance.get(Calendar.YEAR) % 100) & 0xFF),
                (byte) ((instance.get(Calendar.MONTH) + 1) & 0xFF),
                (byte) (instance.get(Calendar.DAY_OF_MONTH) & 0xFF),
                (byte) (instance.get(Calendar.HOUR_OF_DAY) & 0xFF),
                (byte) (instance.get(Calendar.MINUTE) & 0xFF),
                (byte) (instance.get(Calendar.SECOND) & 0xFF) };
        return escapeFrame(bytes);
    }

    public static void sendTimeFrame()
    {
        sendFrame(buildTimeFrame());
    }
	/**
	 * Layout: [0] frame type, [1..6] year offset from 2000, month, day, hour, minute, second,
	 * [7..8] trip id with the low byte first, [9] event type, then event-specific data. Every
	 * processed or repeated frame is acknowledged with buildEventFrame echoing type, timestamp and
	 * event type. After the acknowledgement of an event type 2, the phone time is sent if
	 * resendTimeFlag is set.
	 */
	static synchronized void parseDevicePostEvent(final byte[] parserBytes) {
		byte frameType = parserBytes[0];
		byte year = parserBytes[1];
		byte month = parserBytes[2];
		byte day = parserBytes[3];
		byte hour = parserBytes[4];
		byte minute = parserBytes[5];
		byte second = parserBytes[6];
		// Bytes 34 12 give 0x1234, which is 4660.
		int tripId = (int) ((parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8);
		byte eventType = parserBytes[9];
		String eventString = new String(parserBytes);
		// A payload identical to the previous one is acknowledged but not handled again, so its
		// counters and records are not added twice.
		if (lastEventString.equals(eventString)) {
			LogUtil.logWarn(TAG, "parserDevicePostEvent not dealwith equal string ");
			sendFrame(buildEventFrame(frameType, eventType, year, month,
					day, hour, minute, second));
			if (resendTimeFlag && eventType == 0x02) {
				sendTimeFrame();
				resendTimeFlag = false;
			}
			return;
		}

		switch (eventType) {
		case 1:
			LogUtil.logDebug(TAG, "tripStart: " + CarUtils.bytesToHex(parserBytes));
			startTrip(year, month, day, hour, minute, second, tripId);
			break;
		case 2:
			LogUtil.logDebug(TAG, "tripEnd: " + CarUtils.bytesToHex(parserBytes));
			endTrip(parserBytes);
			break;
		case 4:
			int TripDataTempE = (int) ((parserBytes[10] & 0xFF) | (parserBytes[11] & 0xFF) << 8);
			break;
		case 6:
			int TripDataTempD = (int) ((parserBytes[10] & 0xFF) | (parserBytes[11] & 0xFF) << 8);
			break;
		case 7:
			int TripDataTemp = (int) ((parserBytes[10] & 0xFF) | (parserBytes[11] & 0xFF) << 8);
			break;
		case 0x10:
			parseAcuteBrake(parserBytes);
			break;
		case 0x11:
			parseAcuteRefuel(parserBytes);
			break;
		case 0x12:
			parseFastChangeRoad(parserBytes);
			break;
		case 0x13:
			parseTurnRecord(parserBytes);
			break;
		case 0x14:
			parseCollisionRecord(parserBytes);
			break;
		case 0x15:
			parseFrequentChangeRoad(parserBytes);
			break;
		case 0x16:
			parseSpeedRecord(parserBytes);
			break;
		case 0x17:
			parseAcuteMakeTurn(parserBytes);
			break;
		case 0x18:
			parseExtraCollisionRecord(parserBytes);
			break;
		case 0x19:
			parseStatusRecord(parserBytes);
			break;
		case 0x20:
			parseParameterStates20(parserBytes);
			break;
		case 0x21:
			parseParameterStates21(parserBytes);
			break;
		case 0x30:
			parseParameterStates30(parserBytes);
			break;
		case 0x31:
			parseParameterStates31(parserBytes);
			break;
		case 0x32:
			parseParameterStates32(parserBytes);
			break;
		case 0x33:
			parseStateRecord(parserBytes);
			break;
		case 0x34:
			parseEvent34(parserBytes);
			break;
		}

		// Stored before the acknowledgement for every event type, known or not, so only the
		// payload received right before can match.
		lastEventString = eventString;

		sendFrame(buildEventFrame(frameType, eventType, year, month,
				day, hour, minute, second));

		// The time goes out after the acknowledgement of a trip end, and only once per setting of
		// the flag.
		if (resendTimeFlag && eventType == 0x02) {
			sendTimeFrame();
			resendTimeFlag = false;
		}
	}
	private static synchronized void notifyEvent(final int pEventType,
			final int event,
			final String additionalData) {
		if (eventListener != null) {
			eventListener.onStatus(pEventType, event, additionalData);
		}
	}
	/**
	 * Resets the service trip state from 2 to 0, clears the per-trip counters, stamps the start
	 * time and stores a new TripData under tripId, replacing any entry with that id. An exception
	 * is only logged, and if it comes before the put, no TripData is stored for the trip.
	 */
	static synchronized void startTrip(final int year, final int month,
			final int day, final int hour, final int minute, final int second,
			final int tripId) {
		try {
			if (BluetoothRaltalorService.getTripState() == 2) {
				BluetoothRaltalorService.setTripState(0);
			}

			TripData tripData = new TripData();
			currentTripId = tripId;

			String currentDateTime = null;
			// A date of year 0, month 1, day 1 is handled as an unset device clock, and the phone
			// time is used instead.
			if ((year == 0) && (month == 1) && (day == 1)) {
				tripData.startTime = CarUtils.getCurrentTime();
				currentDateTime = CarUtils.getCurrentDateTime();
				tripDateString = CarUtils.getCurrentTime();
			} else {
				tripData.startTime = CarUtils.formatTime(hour, minute, second);
				currentDateTime = CarUtils.formatDateTime(year + 2000, month, day, hour, minute,
						second);
				tripDateString = CarUtils.formatTime(hour, minute, second);
			}
			tripData.tripId = tripId;

			LogUtil.logError(TAG, "tripStartInit date:" + tripData.date
					+ " startTime:" + tripData.startTime + " tripId:" + tripData.tripId);

			turnCount = 0;
			carSpeed = 0;
			tripDistance = 0.0;
			tripActive = true;
			acuteBrakeCount = 0;
			acuteRefuelCount = 0;
			countC = 0;
			fastChangeRoadCount = 0;
			frequentChangeRoadCount = 0;

			// The difference is taken as an absolute value, so a device clock 45 seconds ahead or
			// behind both mark the data as old, with receiveStart 0.
			long secondsBetweenDateTime = Math.abs(CarUtils.secondsUntilNow(currentDateTime));
			if ((secondsBetweenDateTime > 30)) {
				oldDataFlag = true;
				tripData.receiveStart = 0;
			} else {
				tripData.receiveStart = 1;
				firstRunFlag = true;
				oldDataFlag = false;
			}

			LogUtil.logDebug(TAG, "tripStartInit OldData ＝ "
					+ oldDataFlag + " between time " + secondsBetweenDateTime);

			// The listeners run before the put, so currentTripData called from them returns the
			// earlier entry for this id, or null.
			if (tripStartListener != null) {
				tripStartListener.onStop();
			}

			if (tripInitListener != null) {
				tripInitListener.onReset();
			}

			tripDataMap.put(currentTripId, tripData);

			LogUtil.logInfo("tripInit finish!!!!!!!!");
		} catch (Exception e) {
			LogUtil.logError(e.toString());
		}
	}
	/**
	 * Reads fixed offsets up to byte 36, so the payload needs at least 37 bytes. Otherwise the
	 * outer catch logs the error after the trip state has already been set to 2. Fuel in bytes
	 * 10-11 is in hundredths and distance in bytes 12-13 in tenths, both low byte first, and the
	 * three times are 32-bit little-endian. Example: E8 03 gives 1000, so countOil is 10.0, and F4
	 * 01 gives 500, so countMil is 50.0.
	 */
	static synchronized void endTrip(final byte[] parserBytes) {
		try {
			int len = 1;

			BluetoothRaltalorService.setTripState(2);
			int year = parserBytes[len++];
			int month = parserBytes[len++];
			int day = parserBytes[len++];

			int hour = parserBytes[len++];
			int minute = parserBytes[len++];
			int second = parserBytes[len++];
			int tripId = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

			byte toolsR1 = parserBytes[36];

			String currentDateTime = CarUtils.formatDateTime(year + 2000, month, day, hour, minute,
					second);

			// No absolute value is taken here, unlike startTrip, so a device clock ahead of the
			// phone counts as fresh data.
			long secondsBetweenDateTime = CarUtils.secondsUntilNow(currentDateTime);

			if ((secondsBetweenDateTime > 30)) {
				oldDataFlag = true;
			} else {
				oldDataFlag = false;
			}

			LogUtil.logError(TAG, "parserTripEnd year:" + (year + 2000) + " month:"
					+ month + " day:" + day + " hour:" + hour + " minute:" + minute + "tripId:"
					+ tripId + "  OldData:" + oldDataFlag);

			int tripfuel = (int) ((parserBytes[10] & 0xFF) | (parserBytes[11] & 0xFF) << 8);
			int trip = (int) ((parserBytes[12] & 0xFF) | (parserBytes[13] & 0xFF) << 8);
			int tripRunTime = (int) ((parserBytes[14] & 0xFF)
					| (parserBytes[15] & 0xFF) << 8 | (parserBytes[16] & 0xFF) << 16 | (parserBytes[17] & 0xFF) << 24);
			int tripHeatCarTime = (int) ((parserBytes[18] & 0xFF)
					| (parserBytes[19] & 0xFF) << 8 | (parserBytes[20] & 0xFF) << 16 | (parserBytes[21] & 0xFF) << 24);
			int tripIdleTime = (int) ((parserBytes[22] & 0xFF)
					| (parserBytes[23] & 0xFF) << 8 | (parserBytes[24] & 0xFF) << 16 | (parserBytes[25] & 0xFF) << 24);

			int TripDescriptionAlt = (int) ((parserBytes[26] & 0xFF) | (parserBytes[27] & 0xFF) << 8);
			int TripDescription = (int) ((parserBytes[28] & 0xFF) | (parserBytes[29] & 0xFF) << 8);
			int tripAccelSlowdownLevel1 = (int) ((parserBytes[30] & 0xFF) | (parserBytes[31] & 0xFF) << 8);
			int tripAccelSlowdownLevel2 = (int) ((parserBytes[32] & 0xFF) | (parserBytes[33] & 0xFF) << 8);

			int tripAccelSlowdownLevel3 = (int) ((parserBytes[34] & 0xFF) | (parserBytes[35] & 0xFF) << 8);

			LogUtil.logDebug(TAG, ""
					+ tripfuel / 100.0F + "");

			LogUtil.logDebug(TAG, "累计行驶里程:" + trip / 10.0F + "");

			LogUtil.logDebug(TAG, "累计行驶时间:" + tripRunTime + "");

			// An unset device date drops this trip's TripData and counters without notifying any
			// listener.
			if ((year + 2000 == 2000) && (month == 1) && (day == 1)) {
				LogUtil.logInfo("***********Time not correct**************");
				resetTripCounters(tripId);
				return;
			}

			// A TripData is created when no start event was stored for this id.
			TripData tripData = (TripData) tripDataMap.get(tripId);
			if (tripData == null) {
				tripData = new TripData();
				tripDataMap.put(tripId, tripData);
				LogUtil.logDebug(TAG, "++++++++++++new TripData+++++++++++++");
			}

			// The date from the end frame is used only when the trip has none yet.
			if (CarUtils.isEmpty(tripData.date)) {
				LogUtil.logDebug(TAG, "++++++++++++not save parserTripEnd date is null+++++++++++++");

				String date = CarUtils.formatDate(year + 2000, month, day);

				tripData.date = date;
				tripData.date = tripData.date;
				if (CarUtils.isEmpty(tripData.endAddress)) {
					tripData.endAddress = "";
				}
			}

			tripData.tripId = tripId;
			tripData.receiveEnd = 1;
			tripData.idleTime = tripIdleTime;
			tripData.heatCarTime = tripHeatCarTime;
			tripData.countMil = (trip / 10.0F);
			tripData.countTime = tripRunTime;
			tripData.countOil = (tripfuel / 100.0F);
			// Fuel per 100 distance units; with the example values it is divideRounded(1000.0,
			// 50.0). Cost is the fuel amount times 7, passed through the same helper.
			tripData.avagePerOil = CarUtils.divideRounded(tripData.countOil * 100.0F, tripData.countMil);
			tripData.cost = CarUtils.divideRounded(tripData.countOil * 7.0F, 1.0F);
			tripData.endTime = CarUtils.formatTime(hour, minute, second);
			String datetime = tripData.date + " " + tripData.endTime;
			// Start time is worked back from the end date and time by the run time, and it
			// replaces the start time set by startTrip.
			tripData.startTime = CarUtils.formatTimeBefore(datetime, tripRunTime);
			tripData.shushiRate = toolsR1;

			if (!oldDataFlag) {
				clearStateListener();
			}

			// The score counts the event records collected for this trip in tripDataMap.
			tripData.driveScore = calculateScore(tripData);
			// Listener exceptions are logged here so the counter reset below still runs.
			try {
				if (tripEndListener != null) {
					tripEndListener.onData(tripData, 1);
				}

				if (tripResetListener != null) {
					tripResetListener.onStart();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			acuteBrakeCount = 0;
			acuteRefuelCount = 0;
			countC = 0;
			fastChangeRoadCount = 0;
			frequentChangeRoadCount = 0;

			idleTime = 0;
			heatCarTime = 0;
			countMil = 0.0F;
			countTime = 0;
			countOil = 0.0F;
			shushiRate = 0;

			tripActive = false;
		} catch (Exception e) {
			LogUtil.logError(e.toString());
		}
	}

	/**
	 * Returns null when no trip with currentTripId is stored.
	 */
	public static synchronized TripData currentTripData() {
		return (TripData) tripDataMap.get(currentTripId);
	}

	public static synchronized void addTripId(final Integer tripId) {
		savedTripIds.add(tripId);
	}

	public static synchronized boolean containsTripId(final Integer tripId) {
		boolean contains = false;
		for (int i = 0; i < savedTripIds.size(); i++) {
			// == covers null against null and identical objects, and equals covers separate boxes
			// of the same value, such as two Integer objects holding 1000.
			if (tripId == savedTripIds.get(i)
					|| (tripId != null && tripId.equals(savedTripIds.get(i)))) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Closes the trip from the running totals of the latest 0x30 frame and marks it with
	 * receiveEnd 0, while endTrip uses 1. The totals are zeroed afterward, so another trigger
	 * returns at the first check until a new 0x30 frame arrives. When no TripData exists, the trip
	 * state is still set to 2 before returning.
	 */
	public static synchronized void saveCurrentTripData(final int type) {
		if ((countMil == 0) || (countTime == 0)) {
			LogUtil.logError(TAG, "++++++++++++saveCurrentTripData mCountMil==0||mCountTime==0 return+++++++++++++");
			return;
		}

		try {
			BluetoothRaltalorService.setTripState(2);

			LogUtil.logDebug(TAG, "++++++++++++saveCurrentTripData+++++++++++++");

			TripData tripData = (TripData) tripDataMap.get(currentTripId);
			if (tripData == null) {
				LogUtil.logDebug(TAG, "++++++++++++mTripDataMap == NULL return+++++++++++++");
				return;
			}

			if (CarUtils.isEmpty(tripData.date)) {
				LogUtil.logWarn(TAG, "++++++++++++not save saveCurrentTripData date is null+++++++++++++");

				tripData.date = CarUtils.getCurrentDate();
				if (CarUtils.isEmpty(tripData.startTime)) {
					tripData.startTime = "";
				}
				if (CarUtils.isEmpty(tripData.endAddress)) {
					tripData.endAddress = "";
				}
			}

			tripData.idleTime = idleTime;
			tripData.heatCarTime = heatCarTime;
			tripData.countMil = countMil;
			tripData.countTime = countTime;
			tripData.countOil = countOil;
			tripData.receiveEnd = 0;

			tripData.shushiRate = shushiRate;
			if (tripData.countMil > 0.0D) {
				tripData.avagePerOil = (tripData.countOil * 100.0F / tripData.countMil);
			} else {
				tripData.avagePerOil = tripData.countOil;
			}
			// setScale(1, 4) rounds half up to one decimal: 3.0 fuel over 40.0 distance gives 7.5,
			// and 7.25 gives 7.3.
			tripData.avagePerOil = new BigDecimal(tripData.avagePerOil).setScale(1, 4).floatValue();

			tripData.cost = (tripData.countOil * 7.0F);
			tripData.cost = new BigDecimal(tripData.cost).setScale(1, 4).floatValue();

			tripData.endTime = CarUtils.getCurrentTime();

			clearStateListener();
			tripData.driveScore = calculateScore(tripData);
			try {
				if (tripEndListener != null) {
					tripEndListener.onData(tripData, type);
				}

				if (tripResetListener != null) {
					tripResetListener.onStart();
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
			acuteBrakeCount = 0;
			acuteRefuelCount = 0;
			countC = 0;
			fastChangeRoadCount = 0;
			frequentChangeRoadCount = 0;

			idleTime = 0;
			heatCarTime = 0;
			countMil = 0.0F;
			countTime = 0;
			countOil = 0.0F;
			shushiRate = 0;

			tripActive = false;
		} catch (Exception e) {
			LogUtil.logError(e.toString());
		}
	}

	/**
	 * Clears counters and totals and drops the TripData for mTripId; tripActive and turnCount are
	 * left as they are.
	 */
	public static synchronized void resetTripCounters(final int mTripId) {
		acuteBrakeCount = 0;
		acuteRefuelCount = 0;
		countC = 0;
		fastChangeRoadCount = 0;
		frequentChangeRoadCount = 0;
		removeMapData(Integer.valueOf(mTripId));

		idleTime = 0;
		heatCarTime = 0;
		countMil = 0.0F;
		countTime = 0;
		countOil = 0.0F;
		shushiRate = 0;
	}

	/**
	 * 计算驾驶分数
	 * 
	 * @param pTripData
	 *            行程实体类
	 * @return 分数
	 */
	public static synchronized int calculateScore(final TripData pTripData) {
		int score = 0;

		int num = CarUtils.getJsonArrayLength(pTripData.acuteBrake)
				+ CarUtils.getJsonArrayLength(pTripData.acuteRefuel)
				+ CarUtils.getJsonArrayLength(pTripData.acuteMakeTurn)
				+ CarUtils.getJsonArrayLength(pTripData.fastChangeRoad)
				+ CarUtils.getJsonArrayLength(pTripData.frequentChangeRoad);

		if (num > 10) {
			score = 30;
		} else if (num > 8 && num <= 10) {
			score = 40;
		} else if (num > 6 && num <= 8) {
			score = 50;
		} else if (num > 4 && num <= 6) {
			score = 60;
		} else if (num > 2 && num <= 4) {
			score = 70;
		} else if (num > 0 && num <= 2) {
			score = 80;
		} else {
			score = 100;
		}

		return score;
	}

	/**
	 * Event bytes: 10 and 11 are raw, byte 12 is signed and divided by 10 (25 becomes "2.5"), and
	 * 13-14 form a little-endian 16-bit value. The record is stored only when the trip is in
	 * tripDataMap, but the counter, event notification, dataRecords entry and onEvent always
	 * happen.
	 */
	static synchronized void parseAcuteBrake(final byte[] parserBytes) {
		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;
		byte TripDataTemp1 = parserBytes[10];
		byte TripDataTemp2 = parserBytes[11];
		Float TripDataTemp3 = parserBytes[12] / 10.0F;
		int TripDataTemp4 = (int) ((parserBytes[13] & 0xFF) | (parserBytes[14] & 0xFF) << 8);
		String createtime = null;
		createtime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		TripData tripData = (TripData) tripDataMap.get(tripId);
		if (tripData != null) {
			if (CarUtils.isEmpty(tripData.acuteBrake)) {
				tripData.acuteBrake = new SpeedChangeRecord(createtime,
						TripDataTemp1, TripDataTemp2, TripDataTemp3.toString(),
						TripDataTemp4).toJson();
			} else {
				tripData.acuteBrake = new SpeedChangeRecord(createtime,
						TripDataTemp1, TripDataTemp2, TripDataTemp3.toString(),
						TripDataTemp4).appendToJson(tripData.acuteBrake);
			}
		}

		String event_des = String.format(
				"",
				new Object[] { Integer.valueOf(TripDataTemp1),
						Integer.valueOf(TripDataTemp2),
						Float.valueOf(TripDataTemp3 / 10.0F),
						Integer.valueOf(TripDataTemp4) });

		acuteBrakeCount += 1;
		notifyEvent(8195, acuteBrakeCount, event_des);

		dataRecords.add(new TripEvent(parserBytes[9], TripDataTemp1,
				TripDataTemp2, createtime, event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * Same layout and flow as parseAcuteBrake, stored as a SpeedShiftRecord in acuteRefuel with
	 * its own counter.
	 */
	static synchronized void parseAcuteRefuel(final byte[] parserBytes) {
		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;
		byte TripDataTemp1 = parserBytes[10];
		byte TripDataTemp2 = parserBytes[11];
		Float TripDataTemp3 = parserBytes[12] / 10.0F;
		int TripDataTemp4 = (int) ((parserBytes[13] & 0xFF) | (parserBytes[14] & 0xFF) << 8);
		String createtime = null;
		createtime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		TripData tripData = (TripData) tripDataMap.get(tripId);
		if (tripData != null) {
			if (CarUtils.isEmpty(tripData.acuteRefuel)) {
				tripData.acuteRefuel = new SpeedShiftRecord(createtime, TripDataTemp1,
						TripDataTemp2, TripDataTemp3.toString(), TripDataTemp4)
						.toJson();
			} else {
				tripData.acuteRefuel = new SpeedShiftRecord(createtime, TripDataTemp1,
						TripDataTemp2, TripDataTemp3.toString(), TripDataTemp4)
						.appendToJson(tripData.acuteRefuel);
			}
		}

		String event_des = String.format(
				"",
				new Object[] { Integer.valueOf(TripDataTemp1),
						Integer.valueOf(TripDataTemp2),
						Float.valueOf(TripDataTemp3 / 10.0F),
						Integer.valueOf(TripDataTemp4) });
		acuteRefuelCount += 1;
		notifyEvent(8194, acuteRefuelCount, event_des);

		dataRecords.add(new TripEvent(parserBytes[9], TripDataTemp1,
				TripDataTemp2, createtime, event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * Bytes 10 and 11 are raw and bytes 12-13 hold a little-endian 16-bit value. It is stored as a
	 * MotionRecord in fastChangeRoad and counted in fastChangeRoadCount.
	 */
	static synchronized void parseFastChangeRoad(final byte[] parserBytes) {
		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;
		byte TripDataTemp1 = parserBytes[10];
		byte TripDataTemp2 = parserBytes[11];
		String s2 = TripDataTemp2 == 0 ? "" : "";
		int TripDataTemp3 = (int) ((parserBytes[12] & 0xFF) | (parserBytes[13] & 0xFF) << 8);
		String createtime = CarUtils.formatDateTime(parserBytes[1]+2000,
				parserBytes[2], parserBytes[3], parserBytes[4], parserBytes[5],
				parserBytes[6]);

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).fastChangeRoad)) {
				((TripData) tripDataMap.get(tripId)).fastChangeRoad = new MotionRecord(
						createtime, TripDataTemp1, TripDataTemp2,
						TripDataTemp3).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).fastChangeRoad = new MotionRecord(
						createtime, TripDataTemp1, TripDataTemp2,
						TripDataTemp3)
						.appendToJson(((TripData) tripDataMap.get(tripId)).fastChangeRoad);
			}
		}

		String event_des = String.format("",
				new Object[] { Integer.valueOf(TripDataTemp1), s2,
						Integer.valueOf(TripDataTemp3) });

		fastChangeRoadCount += 1;
		notifyEvent(8196, fastChangeRoadCount, event_des);

		dataRecords.add(new TripEvent(parserBytes[9], TripDataTemp1,
				TripDataTemp2, createtime, event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * Three single bytes at 10-12 go into a TurnRecord and into the three-value TripEvent
	 * constructor; turnCount is the count sent.
	 */
	static synchronized void parseTurnRecord(final byte[] parserBytes) {
		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte TripDataTemp1 = parserBytes[10];
		byte TripDataTemp2 = parserBytes[11];
		byte TripDataTemp3 = parserBytes[12];

		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		String event_des = null;

		String s2 = TripDataTemp3 == 0 ? "" : "";
		event_des = String.format("",
				new Object[] { Integer.valueOf(TripDataTemp1),
						Integer.valueOf(TripDataTemp2), s2 });

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).turnRecords)) {
				((TripData) tripDataMap.get(tripId)).turnRecords = new TurnRecord(
						startTime, TripDataTemp1, TripDataTemp2, TripDataTemp3)
						.toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).turnRecords = new TurnRecord(
						startTime, TripDataTemp1, TripDataTemp2, TripDataTemp3)
						.appendToJson(((TripData) tripDataMap.get(tripId)).turnRecords);
			}
		}

		turnCount += 1;
		notifyEvent(8198, turnCount, event_des);
		dataRecords.add(new TripEvent(parserBytes[9], TripDataTemp1,
				TripDataTemp2, TripDataTemp3, startTime, event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * Five single bytes at 10-14 are stored as a CollisionRecord. No counter, event, dataRecords
	 * entry or onEvent follows.
	 */
	static synchronized void parseCollisionRecord(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte TripDataTemp1 = parserBytes[10];
		byte TripDataTemp2 = parserBytes[11];

		byte TripDataTemp3 = parserBytes[12];
		byte TripDataTemp4 = parserBytes[13];
		byte TripDataTemp5 = parserBytes[14];

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).collisionRecords)) {
				((TripData) tripDataMap.get(tripId)).collisionRecords = new CollisionRecord(
						startTime, TripDataTemp1, TripDataTemp2, TripDataTemp3,
						TripDataTemp4, TripDataTemp5).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).collisionRecords = new CollisionRecord(
						startTime, TripDataTemp1, TripDataTemp2, TripDataTemp3,
						TripDataTemp4, TripDataTemp5)
						.appendToJson(((TripData) tripDataMap.get(tripId)).collisionRecords);
			}
		}
	}
	/**
	 * One byte at 10 is stored as a SpeedRecord and appended to dataRecords. countC rises after
	 * onEvent and no notifyEvent is sent, so the next parseAcuteMakeTurn count includes speed
	 * records.
	 */
	static synchronized void parseSpeedRecord(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = parserBytes[7] & 0xFF | (parserBytes[8] & 0xFF) << 8;
		byte TripDataTemp1 = parserBytes[10];

		String event_des = String.format("", new Object[] { Integer
				.valueOf(TripDataTemp1) });

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).speedRecords)) {
				((TripData) tripDataMap.get(tripId)).speedRecords = new SpeedRecord(
						startTime, TripDataTemp1).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).speedRecords = new SpeedRecord(
						startTime, TripDataTemp1)
						.appendToJson(((TripData) tripDataMap.get(tripId)).speedRecords);
			}
		}

		dataRecords.add(new TripEvent(parserBytes[9], TripDataTemp1, 0,
				startTime, event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}

		countC += 1;
	}
	/**
	 * Bytes 10 and 11 are raw and 12-13 form a little-endian 16-bit value. It is stored in
	 * acuteMakeTurn, and the shared countC is sent as the count.
	 */
	static synchronized void parseAcuteMakeTurn(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte TripDataTemp1 = parserBytes[10];
		byte TripDataTemp2 = parserBytes[11];
		String s2 = TripDataTemp2 == 0 ? "" : "";
		int TripDataTemp4 = (int) ((parserBytes[12] & 0xFF) | (parserBytes[13] & 0xFF) << 8);

		String event_des = String.format("",
				new Object[] { Integer.valueOf(TripDataTemp1), s2,
						Integer.valueOf(TripDataTemp4) });

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).acuteMakeTurn)) {
				((TripData) tripDataMap.get(tripId)).acuteMakeTurn = new SpeedDirectionRecord(
						startTime, TripDataTemp1, TripDataTemp2, TripDataTemp4)
						.toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).acuteMakeTurn = new SpeedDirectionRecord(
						startTime, TripDataTemp1, TripDataTemp2, TripDataTemp4)
						.appendToJson(((TripData) tripDataMap.get(tripId)).acuteMakeTurn);
			}
		}

		countC += 1;
		notifyEvent(8200, countC, event_des);
		dataRecords.add(new TripEvent(parserBytes[9], TripDataTemp1,
				TripDataTemp2, TripDataTemp4, startTime, event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * Same five-byte layout as parseCollisionRecord, passed in byte order 10 to 14 and stored in
	 * extraCollisionRecords, with no notification.
	 */
	static synchronized void parseExtraCollisionRecord(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte TripDataTemp2 = parserBytes[10];
		byte TripDataTemp1 = parserBytes[11];

		byte TripDataTemp4 = parserBytes[12];
		byte TripDataTemp5 = parserBytes[13];
		byte TripDataTemp6 = parserBytes[14];

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).extraCollisionRecords)) {
				((TripData) tripDataMap.get(tripId)).extraCollisionRecords = new CollisionRecord(
						startTime, TripDataTemp2, TripDataTemp1, TripDataTemp4,
						TripDataTemp5, TripDataTemp6).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).extraCollisionRecords = new CollisionRecord(
						startTime, TripDataTemp2, TripDataTemp1, TripDataTemp4,
						TripDataTemp5, TripDataTemp6)
						.appendToJson(((TripData) tripDataMap.get(tripId)).extraCollisionRecords);
			}
		}
	}
	/**
	 * Stores the single byte at 10 as a StatusRecord, with no notification.
	 */
	private static synchronized void parseStatusRecord(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte data = parserBytes[10];

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).statusRecords)) {
				((TripData) tripDataMap.get(tripId)).statusRecords = new StatusRecord(
						startTime, data).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).statusRecords = new StatusRecord(
						startTime, data)
						.appendToJson(((TripData) tripDataMap.get(tripId)).statusRecords);
			}
		}
	}
	/**
	 * Byte 10 is the value and byte 11 the name byte of a ParameterStateRecord kept in
	 * parameterStates20, with no notification.
	 */
	private static synchronized void parseParameterStates20(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte value = parserBytes[10];
		byte ParametersStateName = parserBytes[11];

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).parameterStates20)) {
				((TripData) tripDataMap.get(tripId)).parameterStates20 = new ParameterStateRecord(
						startTime, value, ParametersStateName).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).parameterStates20 = new ParameterStateRecord(
						startTime, value, ParametersStateName)
						.appendToJson(((TripData) tripDataMap.get(tripId)).parameterStates20);
			}
		}
	}
	/**
	 * Same as parseParameterStates20, kept in parameterStates21.
	 */
	private static synchronized void parseParameterStates21(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte value = parserBytes[10];
		byte ParametersStateName = parserBytes[11];

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).parameterStates21)) {
				((TripData) tripDataMap.get(tripId)).parameterStates21 = new ParameterStateRecord(
						startTime, value, ParametersStateName).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).parameterStates21 = new ParameterStateRecord(
						startTime, value, ParametersStateName)
						.appendToJson(((TripData) tripDataMap.get(tripId)).parameterStates21);
			}
		}
	}
	/**
	 * Stores bytes 10 and 11 in parameterStates30, and also appends a TripEvent and calls onEvent.
	 */
	private static synchronized void parseParameterStates30(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte data = parserBytes[10];
		byte data2 = parserBytes[11];

		String stateText = "";
		if (data == 0) {
			stateText = "";
		} else if (data == 1) {
			stateText = "";
		}

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).parameterStates30)) {
				((TripData) tripDataMap.get(tripId)).parameterStates30 = new ParameterStateRecord(
						startTime, data, data2).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).parameterStates30 = new ParameterStateRecord(
						startTime, data, data2)
						.appendToJson(((TripData) tripDataMap.get(tripId)).parameterStates30);
			}
		}

		String event_des = String.format("",
				new Object[] { stateText, Integer.valueOf(data2) });

		dataRecords.add(new TripEvent(parserBytes[9], data, data2, startTime,
				event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	private static synchronized void parseParameterStates31(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte data = parserBytes[10];
		// Signed byte minus 40: 0x64 (100) gives 60, and 0xC8 (-56 as a byte) gives -96.
		int data2 = parserBytes[11] - 40;

		String stateText = "";
		if (data == 0) {
			stateText = "";
		} else if (data == 1) {
			stateText = "";
		} else if (data == 0xFF) {
			stateText = "";
		} else {
			stateText = "";
		}

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).parameterStates31)) {
				((TripData) tripDataMap.get(tripId)).parameterStates31 = new ParameterStateRecord(
						startTime, data, data2).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).parameterStates31 = new ParameterStateRecord(
						startTime, data, data2)
						.appendToJson(((TripData) tripDataMap.get(tripId)).parameterStates31);
			}
		}

		String event_des = String.format("",
				new Object[] { stateText, Integer.valueOf(data2) });

		dataRecords.add(new TripEvent(parserBytes[9], data, data2, startTime,
				event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * Same flow as parseParameterStates30, kept in parameterStates32.
	 */
	private static synchronized void parseParameterStates32(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte data = parserBytes[10];
		byte data2 = parserBytes[11];

		String stateText = "";
		if (data == 0) {
			stateText = "";
		} else if (data == 1) {
			stateText = "";
		}

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).parameterStates32)) {
				((TripData) tripDataMap.get(tripId)).parameterStates32 = new ParameterStateRecord(
						startTime, data, data2).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).parameterStates32 = new ParameterStateRecord(
						startTime, data, data2)
						.appendToJson(((TripData) tripDataMap.get(tripId)).parameterStates32);
			}
		}

		String event_des = String.format("",
				new Object[] { stateText, Integer.valueOf(data2) });

		dataRecords.add(new TripEvent(parserBytes[9], data, data2, startTime,
				event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	private static synchronized void parseStateRecord(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte data = parserBytes[10];
		byte data2 = parserBytes[11];

		String stateText = "";
		if (data == 0) {
			stateText = "";
		} else if (data == 1) {
			stateText = "";
		}

		// Byte 11 divided by 10 and stored as text: 123 becomes "12.3".
		Float vpa = data2 / 10.0F;

		if (tripDataMap.get(tripId) != null) {
			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).stateRecords)) {
				((TripData) tripDataMap.get(tripId)).stateRecords = new StateRecord(
						startTime, data, vpa.toString()).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).stateRecords = new StateRecord(
						startTime, data, vpa.toString()).appendToJson(((TripData) tripDataMap
						.get(tripId)).stateRecords);
			}
		}

		String event_des = String.format("",
				new Object[] { stateText, vpa });

		dataRecords.add(new TripEvent(parserBytes[9], data, 0, 0, startTime,
				event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * The byte at 10 is stored as a CountRecord, and notifyEvent is sent with a null description.
	 */
	private static synchronized void parseFrequentChangeRoad(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		int tripId = (parserBytes[7] & 0xFF) | (parserBytes[8] & 0xFF) << 8;

		byte data = parserBytes[10];

		String event_des = String.format("", new Object[] { Integer
				.valueOf(data) });

		if (tripDataMap.get(tripId) != null) {

			if (CarUtils.isEmpty(((TripData) tripDataMap.get(tripId)).frequentChangeRoad)) {
				((TripData) tripDataMap.get(tripId)).frequentChangeRoad = new CountRecord(
						startTime, data).toJson();
			} else {
				((TripData) tripDataMap.get(tripId)).frequentChangeRoad = new CountRecord(
						startTime, data)
						.appendToJson(((TripData) tripDataMap.get(tripId)).frequentChangeRoad);
			}
		}

		frequentChangeRoadCount += 1;
		notifyEvent(8197, frequentChangeRoadCount, null);
		dataRecords.add(new TripEvent(parserBytes[9], data, 0, startTime,
				event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * Reads no trip id and stores nothing in tripDataMap; it only appends a TripEvent and calls
	 * onEvent.
	 */
	static synchronized void parseEvent34(final byte[] parserBytes) {
		String startTime = CarUtils.formatDateTime(parserBytes[1]+2000, parserBytes[2],
				parserBytes[3], parserBytes[4], parserBytes[5], parserBytes[6]);

		byte data = parserBytes[10];
		byte data2 = parserBytes[11];

		String stateText = "";
		switch (data) {
		case 0:
			stateText = "";
			break;
		case 1:
			stateText = "";
			break;
		case 2:
			stateText = "";
			break;
		case 3:
			stateText = "";
			break;
		case 4:
			stateText = "";
			break;
		case 5:
			stateText = "";
			break;
		case 6:
			stateText = "";
			break;
		}
		String event_des = String.format("",
				new Object[] { stateText, Integer.valueOf(data2) });

		dataRecords.add(new TripEvent(parserBytes[9], data, data2, startTime,
				event_des));

		if (tripListener != null) {
			tripListener.onEvent();
		}
	}
	/**
	 * The 8-byte acknowledgement has the frame type, the six timestamp bytes and the event type
	 * last; the trip id is not repeated.
	 */
	public static synchronized byte[] buildEventFrame(byte type, byte action, byte year, byte month, byte day, byte hour, byte minute, byte second) 
    {
        byte[] info =  new byte[]{type, 
                (byte) (year & 0xFF), 
                (byte) (month & 0xFF), 
                (byte) (day & 0xFF), 
                (byte) (hour & 0xFF), 
                (byte) (minute & 0xFF), 
                (byte) (second & 0xFF), 
                action};
        return escapeFrame(info);
	}
	/**
	 * An empty payload gives head, checksum 00 and tail. requestDeviceVersion, requestMcuId,
	 * requestVin, requestEmptyFrame, requestStrokeData and requestStrokeFrame all send these same
	 * bytes.
	 */
	private static synchronized byte[] buildEmptyFrame() {
		byte[] bytes = new byte[0];
		return escapeFrame(bytes);
	}

	public static synchronized void requestDeviceVersion() {
		LogUtil.logInfo("++++++++++++++readDeviceVersionParameters+++++++++++++++");
		sendFrame(buildEmptyFrame());
	}

	public static synchronized void requestMcuId() {
		LogUtil.logInfo("++++++++++++++readMCUIDParameters+++++++++++++++");
		sendFrame(buildEmptyFrame());
	}

	public static synchronized void requestVin() {
		LogUtil.logInfo("++++++++++++++readVINParameters+++++++++++++++");
		sendFrame(buildEmptyFrame());
	}

	static synchronized void notifyRawData(final byte[] data) {
		if (rawDataListener != null) {
			rawDataListener.onBytes(data);
		}
	}
	/**
	 * Payload is 07 00, four size bytes, then four crc bytes, with a checksum from escapeFrame.
	 * Nothing is sent unless crc has length 4, and size must have at least four elements.
	 */
	public static synchronized void sendParamFrame(
			final byte[] crc, final byte[] size) {
		byte frameBytes[] = new byte[10];

		frameBytes[0] = 0x07;

		frameBytes[1] = 0x00;
		if (crc.length == 4) {
			for (int i = 0; i < 4; i++) {
				frameBytes[2 + i] = size[i];
				frameBytes[6 + i] = crc[i];
			}

			sendFrame(escapeFrame(frameBytes));
		}
	}
	public static synchronized void requestEmptyFrame() {
		byte[] sendBuffer = buildEmptyFrame();
		sendFrame(sendBuffer);
	}
	/**
	 * Payload is 07 01, two size bytes, four address bytes, the data, and a last byte summing
	 * everything before it over the raw bytes before escaping. Example: data {01}, size {00, 01}
	 * and a zero address give 07 01 00 01 00 00 00 00 01 0A.
	 */
	public static synchronized void sendStatusFrame(
			final byte[] data, final byte[] address,
			byte[] size) {
		int totalLen = data.length + 9;
		byte frameBytes[] = new byte[totalLen];
		frameBytes[0] = 0x07;

		frameBytes[1] = 0x01;
		frameBytes[2] = size[0];
		frameBytes[3] = size[1];

		frameBytes[4] = address[0];
		frameBytes[5] = address[1];
		frameBytes[6] = address[2];
		frameBytes[7] = address[3];
		for (int i = 0; i < data.length; i++) {
			frameBytes[8 + i] = data[i];
		}

		// 最后一个字节为前面所有字节之和
		byte b = 0;
		for (int i = 0; i < totalLen - 1; i++) {
			b = (byte) (b + frameBytes[i]);
		}

		frameBytes[(totalLen - 1)] = (byte) (b & 0xFF);
		sendFrame(escapeFrameWithoutChecksum(frameBytes));
	}
	public static synchronized void requestStrokeData() {
		LogUtil.logDebug(TAG, "+++++++++++readStrokeData++++++");
		sendFrame(buildEmptyFrame());
	}
	public static synchronized void requestStrokeFrame() {
		byte[] sendBuffer = buildEmptyFrame();
		sendFrame(sendBuffer);
	}
	/**
	 * Uses the same offsets as endTrip, with byte 9 as a flag, so it needs at least 37 bytes. The
	 * totals are copied into the static running fields that saveCurrentTripData later uses, and
	 * then pushed to each SensorCallback.
	 */
	static synchronized void parseStrokeParameters(final byte[] parserBytes) {
		int len = 1;

		int year = parserBytes[(len++)];
		int month = parserBytes[(len++)];
		int day = parserBytes[(len++)];

		int hour = parserBytes[(len++)];
		int minute = parserBytes[(len++)];
		int second = parserBytes[(len++)];
		int tripId = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);
		byte frameFlag = parserBytes[(len++)];

		LogUtil.logDebug(TAG, "parserStrokeParameters year-" + year
				+ " month-" + month + "day-" + day + " hour-" + hour
				+ " minute-" + minute);

		int tripfuel = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

		int trip = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

		int tripRunTime = (int) ((parserBytes[(len++)] & 0xFF)
				| (parserBytes[(len++)] & 0xFF) << 8
				| (parserBytes[(len++)] & 0xFF) << 16 | (parserBytes[(len++)] & 0xFF) << 24);

		int tripHeatCarTime = (int) ((parserBytes[(len++)] & 0xFF)
				| (parserBytes[(len++)] & 0xFF) << 8
				| (parserBytes[(len++)] & 0xFF) << 16 | (parserBytes[(len++)] & 0xFF) << 24);

		int tripIdleTime = (int) ((parserBytes[(len++)] & 0xFF)
				| (parserBytes[(len++)] & 0xFF) << 8
				| (parserBytes[(len++)] & 0xFF) << 16 | (parserBytes[(len++)] & 0xFF) << 24);

		int TripDescriptionAlt = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

		int TripDescription = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

		int tripAccelSlowdownLevel1 = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

		int tripAccelSlowdownLevel2 = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

		int tripAccelSlowdownLevel3 = (int) ((parserBytes[(len++)] & 0xFF) | (parserBytes[(len++)] & 0xFF) << 8);

		// 行程开始后的第一帧：设备时间与本机相差较大时，行程结束后重新下发时间
		if (firstRunFlag) {
			String currentDateTime = CarUtils.formatDateTime(year + 2000, month, day,
					hour, minute, second);
			long secondsBetweenDateTime = Math.abs(CarUtils.secondsUntilNow(currentDateTime));
			// A gap of more than 10 seconds sets resendTimeFlag, and the time is sent after the
			// next trip end acknowledgement.
			if ((secondsBetweenDateTime > 10)) {
				resendTimeFlag = true;
			}

			firstRunFlag = false;
		}

		shushiRate = parserBytes[36];
		countMil = trip / 10.0F;
		countTime = tripRunTime;
		countOil = tripfuel / 100.0F;
		idleTime = tripIdleTime;
		heatCarTime = tripHeatCarTime;

		if (runningListeners != null) {
			for (int i = 0; i < runningListeners.size(); i++) {
				SensorCallback listener = (SensorCallback) runningListeners
						.get(i);
				listener.onSensor(countTime, countMil, countOil, shushiRate,
						idleTime);
			}
		}
	}
	/**
	 * Handles one item: id from bytes 8 and 7 passed in that order, rate in byte 9, value from
	 * bytes 10 and 11; frames under 13 bytes are skipped. The trip is saved when speed (id 2)
	 * falls from above zero to zero while RPM is zero, or RPM (id 1) falls to zero while speed is
	 * zero. A repeated zero does not trigger again, because the last value must be above zero.
	 */
	static synchronized void parseCarRunningParameters(final byte[] parserBytes) {
		LogUtil.logDebug(TAG,
				"parserCarRunningParameters:" + CarUtils.bytesToHex(parserBytes));

		if (parserBytes.length < 13) {
			LogUtil.logDebug(TAG, "bytes lenth not enough to parser");
			return;
		}

		int len = 0;
		byte dataType = parserBytes[(len++)];
		byte year = parserBytes[(len++)];
		byte month = parserBytes[(len++)];
		byte day = parserBytes[(len++)];

		byte hour = parserBytes[(len++)];
		byte minute = parserBytes[(len++)];
		byte second = parserBytes[(len++)];
		byte id = parserBytes[(len++)];
		byte id1 = parserBytes[(len++)];
		byte hz = parserBytes[(len++)];
		byte valuel = parserBytes[(len++)];
		byte valueh = parserBytes[(len++)];

		int value1 = parserBytes[10];
		int value2 = parserBytes[11];
		int value3 = value2 * 256 + value1;
		int value = CarUtils.toUnsignedShort(
				parserBytes[10], parserBytes[11]);
		LogUtil.logDebug(TAG, "value1=" + value1 + "value2=" + value2
				+ "value3=" + value3 + "value=" + value + "src[11]="
				+ parserBytes[11] + "src[10]=" + parserBytes[10]);

		int mId = CarUtils.toUnsignedShort(id1, id);
		if (runningListener != null) {
			runningListener.onResult(mId, value, hz, null);
		}

		// 车速、转速都回到0时保存当前行程
		if (mId == 2) {
			int lastSpeed = carSpeed;
			carSpeed = value;
			if ((lastSpeed > 0) && (carSpeed == 0) && (engineRpm == 0)) {
				saveCurrentTripData(0);
			}
		} else if (mId == 1) {
			int lastRpm = engineRpm;
			engineRpm = value;
			if ((lastRpm > 0) && (carSpeed == 0) && (engineRpm == 0)) {
				saveCurrentTripData(0);
			}
		}
	}
	/**
	 * Items of 5 bytes start at offset 8, and their number is capped to what the length holds.
	 * Length 23 holds (23-8)/5 = 3 items, so a declared count of 5 processes 3. Ids 8, 9, 11, 4097
	 * and 4098 are decoded as signed. Only id 2 updates carSpeed, and no save is triggered here.
	 */
	static synchronized void parseCarRunningParametersEx(final byte[] parserBytes) {
		LogUtil.logDebug(TAG,
				"parserCarRunningParametersEx:" + CarUtils.bytesToHex(parserBytes));

		int totalCount = parserBytes.length;
		if (totalCount < 13) {
			LogUtil.logDebug(TAG, "bytes lenth not enough to parser");
			return;
		}

		int len = 0;
		byte dataType = parserBytes[(len++)];
		byte year = parserBytes[(len++)];
		byte month = parserBytes[(len++)];
		byte day = parserBytes[(len++)];

		byte hour = parserBytes[(len++)];
		byte minute = parserBytes[(len++)];
		byte second = parserBytes[(len++)];

		int subCount = parserBytes[(len++)] & 0xFF;

		// 每项5个字节：编号2字节、频率1字节、数值2字节
		totalCount -= 8;
		int count = totalCount / 5;

		if (count < subCount) {
			subCount = count;
		}

		for (int i = 0; i < subCount; i++) {
			LogUtil.logDebug(TAG, "parserCarRunningParameters for:" + CarUtils.bytesToHex(parserBytes));

			byte id = parserBytes[(8 + i * 5)];
			byte id1 = parserBytes[(8 + i * 5 + 1)];
			byte hz = parserBytes[(8 + i * 5 + 2)];

			int mId = CarUtils.toUnsignedShort(id1, id);

			int value = 0;
			switch (mId) {
			case 8:
			case 9:
			case 11:
			case 4097:
			case 4098:
				int valuel = parserBytes[(8 + i * 5 + 3)];
				int valueh = parserBytes[(8 + i * 5 + 4)];
				LogUtil.logWarn(TAG, "+++++valueLow ="
						+ valuel + " valueHigh+" + valueh);
				value = CarUtils.toSignedShort(
						(int) parserBytes[(8 + i * 5 + 3)],
						(int) parserBytes[(8 + i * 5 + 4)]);

				LogUtil.logWarn(TAG, mId + " |value:" + value);
				break;
			default:
				value = CarUtils.toUnsignedShort(
						parserBytes[(8 + i * 5 + 3)], parserBytes[(8 + i * 5 + 4)]);
				break;
			}

			LogUtil.logDebug(TAG, mId + " value=" + value + "count:" + subCount
					+ "" + id + "" + id1 + "" + i);
			if (runningListener != null) {
				runningListener.onResult(mId, value, hz, null);
			}

			if (mId == 2) {
				carSpeed = value;
			}
		}
	}
	/**
	 * Byte 9 is a signed count, so a value above 127 gives no codes. Each code is two bytes with
	 * the high byte first. A frame shorter than 10 + 2 × count bytes throws, and parseFrame
	 * catches it.
	 */
	static synchronized void parseFaultCodes(final byte[] data) {
		LogUtil.logDebug(TAG, "Fault code bytes:" + CarUtils.bytesToHex(data));
		int len = 1;
		byte mYear = data[(len++)];
		byte mMonth = data[(len++)];
		byte mDay = data[(len++)];
		byte mhour = data[(len++)];
		byte minute = data[(len++)];
		byte mSecond = data[(len++)];

		byte reserved1 = data[(len++)];
		byte reserved2 = data[(len++)];
		byte faultCount = data[(len++)];

		List faultCodeList = new ArrayList();
		for (int i = 0; i < faultCount; i++) {
			LogUtil.logDebug(TAG, "parserFaultData:" + CarUtils.bytesToHex(data));

			byte faultCode1 = data[(len++)];
			byte faultCode2 = data[(len++)];

			int faultCode = (faultCode1 << 8) & 0xFF00
					| (faultCode2 & 0xFF);
			String strFaultCode = faultCodeToString(faultCode);
			faultCodeList.add(strFaultCode);
			LogUtil.logDebug(TAG, "Faultcode:" + strFaultCode);
		}

		if (faultCodeList.size() > 0 && faultListener != null)
			faultListener.onList(faultCodeList);
	}
	/**
	 * The top two bits choose P, C, B or U. The next two bits give one digit and the low 12 bits
	 * give three hex digits: 0x4123 becomes "C0123".
	 */
	static synchronized String faultCodeToString(final int faultCode) {
		char[] buffer = new char[5];
		switch (0xC000 & faultCode) {
		case 0x0000:
			buffer[0] = 'P';
			break;
		case 0x4000:
			buffer[0] = 'C';
			break;
		case 0x8000:
			buffer[0] = 'B';
			break;
		case 0xC000:
			buffer[0] = 'U';
			break;
		}
		buffer[1] = HEX_DIGITS[(0x3 & (faultCode >> 12))];
		buffer[2] = HEX_DIGITS[(0xF & (faultCode >> 8))];
		buffer[3] = HEX_DIGITS[(0xF & (faultCode >> 4))];
		buffer[4] = HEX_DIGITS[(0xF & (faultCode >> 0))];

		return String.valueOf(buffer);
	}
	/**
	 * Same bytes as buildEmptyFrame: head, checksum 00 and tail.
	 */
	static synchronized byte[] buildLotsFrame() {
		byte[] bytes = new byte[0];

		return escapeFrame(bytes);
	}
	public static synchronized void requestLotsParameters() {
		LogUtil.logDebug(TAG, "+++++++++++readLotsParameters++++++");
		byte[] sendBuffer = buildLotsFrame();
		sendFrame(sendBuffer);
	}
	public static synchronized void sendEmptyData() {
		byte[] bytes = buildEmptyPayload();
		sendFrame(bytes);
	}
	/**
	 * Passes a zero-length array to the writer as it is, with no head, checksum or tail.
	 */
	public static synchronized void sendEmptyFrame() {
		byte[] bytes = new byte[0];
		sendFrame(bytes);
	}
	static synchronized byte[] buildEmptyPayload() {
		byte[] bytes = new byte[0];

		return escapeFrame(bytes);
	}

	/**
	 * Removes the entry whose key equals id while iterating. Any exception, including one from a
	 * null id when the map is not empty, is logged.
	 */
	public static synchronized void removeMapData(final Integer id) {
		LogUtil.logDebug(TAG, "removeMapData:id " + id);
		try {
			Iterator it = tripDataMap.keySet().iterator();
			while (it.hasNext()) {
				Integer key = (Integer) it.next();
				if (id.equals(key)) {
					it.remove();
					tripDataMap.remove(key);
				}
			}

		} catch (Exception e) {
			LogUtil.logError(e.toString());
		}
	}

	public static synchronized void clearMapData() {
		LogUtil.logDebug(TAG, "clearMapData ");
		try {
			tripDataMap.clear();
		} catch (Exception e) {
			LogUtil.logError(e.toString());
		}
	}
}
