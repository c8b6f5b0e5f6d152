/*
 * Backs the device list with scanned Bluetooth devices, one DeviceItem per address, in the order
 * they were found. DiscoveryReceiver calls addDevice and then notifyDataSetChanged. getView fills
 * recycled rows and shows the icon only on the row of the connected device. Positions index
 * straight into the list, so a position is valid only until clear or the next add changes it.
 */
package com.zenrovia.car.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;

class DeviceAdapter extends BaseAdapter {
    final DeviceListActivity activity;

    private ArrayList<DeviceItem> devices;//所有可用的蓝牙设备的集合

    private LayoutInflater inflater;//布局加载器

    public DeviceAdapter(DeviceListActivity activity) {
        super();
        this.activity = activity;
        devices = new ArrayList<DeviceItem>();
        inflater = activity.getLayoutInflater();
    }

    /**
     * Duplicates are found by a linear scan on address. Example: two ACTION_FOUND reports for the
     * same address add one item, and the name from the first report is kept.
     */
    public void addDevice(BluetoothDevice device, int rssi) {
        LogUtil.logDebug("DeviceListActivity", "add device address " + device.getAddress());
        boolean contain = false;//判断该设备是否已经存在集合中
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(device.getAddress())) {
                contain = true;
                break;
            }
        }
        if (!contain) {
            LogUtil.logDebug("DeviceListActivity", "not contain start add " + device.getAddress());
            devices.add(new DeviceItem(this, device.getAddress(), device.getName()));//将设备添加到集合中
        }
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, so callers must take it from
     * the current data.
     */
    public DeviceItem getDevice(int position) {
        return devices.get(position);
    }

    public void clear() {
        devices.clear();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a different device after clear.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder holder;
        // General ListView optimization code.
        if (v == null) {
            v = inflater.inflate(R.layout.item_ble_list, null);
            holder = new ViewHolder(activity);//初始化listView中每一个item得ViewHolder
            holder.iconView = (ImageView) v.findViewById(R.id.ble_image);
            holder.addressView = (TextView) v.findViewById(R.id.ble_address);
            holder.nameView = (TextView) v.findViewById(R.id.ble_title);
            holder.rssiView = (TextView) v.findViewById(R.id.ble_rsi);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        DeviceItem device = devices.get(i);
        final String deviceName = device.getName();//获取蓝牙设备的名称
        // A null or empty name falls back to the unknown-device string.
        if (deviceName != null && deviceName.length() > 0)//将设备名称设置到listView每个item的textview上去
            holder.nameView.setText(deviceName);
        else
            holder.nameView.setText(R.string.unknown_device);
        // The icon shows only while the service is in state 3 and this row's address equals the
        // address recorded on connect. DeviceClickListener reads this visibility to choose between
        // disconnect and connect.
        if (BluetoothRaltalorService.getState() == 3 &&
                device.getAddress().equals(BluetoothRaltalorService.getMacAddress())) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.addressView.setText(device.getAddress());
        return v;
    }
}
