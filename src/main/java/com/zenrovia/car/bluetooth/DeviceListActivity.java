/*
 * Lets the user pick a Bluetooth device. The list is first filled with bonded devices, then
 * discovery starts, and a registered receiver handles found devices, discovery end and the
 * service's state broadcasts. Item clicks go to DeviceClickListener, and the scan button calls
 * doDiscovery again. EXTRA_DEVICE_ADDRESS is the key BluetoothRaltalorService reads the chosen
 * address from. onDestroy cancels discovery and unregisters the receiver.
 */
package com.zenrovia.car.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.util.LogUtil;

import java.util.Iterator;
import java.util.Set;

@SuppressLint("NewApi")
public class DeviceListActivity extends BaseActivity {

	ListView deviceListView;
	DeviceAdapter deviceAdapter;

	ProgressBar progressBar;

	/**
	 * Key under which BluetoothRaltalorService.onStartCommand reads the chosen address.
	 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	BluetoothAdapter bluetoothAdapter;

	private AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(this);

	// Receives discovery results and bluetooth state changes
	private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_list);

		ImageView backBtn = (ImageView)findViewById(R.id.back_left_btn);
		backBtn.setOnClickListener(new BackClickListener(this));
		
		ImageView scanBtn = (ImageView)findViewById(R.id.ble_sacnner);
		scanBtn.setOnClickListener(new ScanClickListener(this));

		// Initialize the progress indicator
		progressBar = (ProgressBar)findViewById(R.id.ble_progress);

		// Initialize the device list adapter
		deviceAdapter = new DeviceAdapter(this);

		deviceListView = (ListView)findViewById(R.id.device_list);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(itemClickListener);

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// This is the broadcast setState sends with extra_state, so the list screen hears
		// connection changes.
		filter.addAction("txcl.bluetooth.state_change");
		this.registerReceiver(discoveryReceiver, filter);

		// Get the local Bluetooth adapter
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// These bonded devices are added again by loadPairedDevices inside doDiscovery, which
		// clears the adapter first, so the list does not end up holding each one twice.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		// If there are paired devices, add each one to the adapter
		if (pairedDevices.size() > 0) {

			Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
			while (iterator.hasNext()) {
				BluetoothDevice device = iterator.next();
				LogUtil.logDebug("DeviceListActivity",
						"add paired device" + device.getName());
				deviceAdapter.addDevice(device, 0);
			}
		}

		doDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		if (bluetoothAdapter != null) {
			// Discovery runs on the adapter itself, so it is cancelled here rather than left to
			// finish after the screen is gone.
			bluetoothAdapter.cancelDiscovery();
		}

		// Unregister broadcast listeners
		this.unregisterReceiver(discoveryReceiver);
	}

	/**
	 * Rebuilds from deviceAdapter.clear(), re-adds every bonded device and refreshes the view, so
	 * each scan starts from the bonded set.
	 */
	private void loadPairedDevices() {
		deviceAdapter.clear();
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		// If there are paired devices, add each one to the adapter
		if (pairedDevices.size() > 0) {
			Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
			while (iterator.hasNext()) {
				BluetoothDevice device = iterator.next();
				LogUtil.logDebug("DeviceListActivity",
						"add paired device" + device.getName());
				deviceAdapter.addDevice(device, 0);
			}
		}
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Called by onCreate and by the scan button. Any scan already running is cancelled and then
	 * restarted. startDiscovery returns at once; results reach discoveryReceiver as ACTION_FOUND
	 * broadcasts and one ACTION_DISCOVERY_FINISHED.
	 */
	final void doDiscovery() {
		Log.d("DeviceListActivity", "doDiscovery()");
		loadPairedDevices();
		progressBar.setVisibility(View.VISIBLE);

		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}

		bluetoothAdapter.startDiscovery();
	}

	/**
	 * True only for a stored carid above 0; a missing key reads as 0 and so counts as unset.
	 * pushTrip uses 999 as the default for the same key.
	 */
	final boolean isCarIdSet() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"raltalor.ini", Context.MODE_PRIVATE);
		int carId = sharedPreferences.getInt("carid", 0);
		return carId > 0;
	}

}
