/*
 * onCreate sets up the image loader with the cache directory and adds five tabs, each an Intent to
 * one screen. It hands the radio group to HomeTabCheckedListener and starts TxclFloatService,
 * which onDestroy stops. The options menu has a clear-cache item and two items that carry intents.
 * Picking an item with an intent starts it; otherwise the clear-cache confirmation opens.
 */
package com.zenrovia.car.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothChat;
import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.image.ImageLoaderUtils;
import com.zenrovia.car.ui.history.HistoryActivity;
import com.zenrovia.car.ui.views.TxclFloatService;
import com.zenrovia.car.util.DialogUtils;

/**
 * The home screen: one tab per main screen, switched by the radio buttons at the bottom. The
 * floating icon shows while it lives.
 */
public class HomeActivity extends TabActivity {

	static final String TAG = "HomeActivity";

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// IMAGE_CACHE_DIR is a relative path, unlike the other AppConstants directories, which
		// start from the external storage path.
		ImageLoaderUtils.initImageLoader(getApplicationContext(), AppConstants.IMAGE_CACHE_DIR);

		tabHost = getTabHost();
		// Each tag also serves as the tab's indicator text, and the first tab added, MAP_ACTIVITY,
		// is the one shown at start.
		addTab("MAP_ACTIVITY", NaviActivity.class);
		addTab("CHECKCAR_ACTIVITY", CarcheckActivity.class);
		addTab("METER_ACTIVITY", YibiaoActivity.class);
		addTab("ROUTE_ACTIVITY", HistoryActivity.class);
		addTab("SETTING_ACTIVITY", SettingActivity.class);

		RadioGroup tabs = (RadioGroup) findViewById(R.id.home_radio_group);
		tabs.setOnCheckedChangeListener(new HomeTabCheckedListener(this));
		startService(new Intent(this, TxclFloatService.class));
	}

	@Override
	protected void onDestroy() {
		stopService(new Intent(this, TxclFloatService.class));
		super.onDestroy();
	}

	private void addTab(String tag, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
				.setContent(new Intent(this, cls)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("清除缓存");
		menu.add(R.string.title_carlife).setIntent(new Intent(this, CarlifeActivity.class));
		menu.add(R.string.title_bluetooth_chat).setIntent(new Intent(this, BluetoothChat.class));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the clear-cache item has no intent, so reaching the dialog means that item was
		// picked.
		if (item.getIntent() != null) {
			startActivity(item.getIntent());
			return true;
		}
		DialogUtils.showConfirmDialog(this, "清除缓存", "确定清除缓存的图片和地图截图吗？", "确定", "取消",
				new HomeClearCacheListener(this), new HomeDismissListener(this));
		return true;
	}
}
