/*
 * Runs the live dashboard screen: onCreate starts BluetoothRaltalorService, finds and labels every
 * gauge and module view, and registers four callback objects with the static CarDataParser, plus a
 * receiver for the bluetooth state-change broadcast. The callbacks and the handler are each built
 * with this activity, so they can reach its package-private view and total fields. Four text tabs
 * switch the visible layout through switchTab, which also sets the service's static data mode: 1
 * for the car status tab, 0 for the others. onDestroy undoes the registrations in a fixed order
 * before it drops the view references.
 */
package com.zenrovia.car.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.DeviceListActivity;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.ResultCallback;
import com.zenrovia.car.bluetooth.messages.SensorCallback;
import com.zenrovia.car.bluetooth.messages.StartCallback;
import com.zenrovia.car.bluetooth.messages.StatusCallback;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.ui.views.FuelView;
import com.zenrovia.car.ui.views.MeterViewTwo;
import com.zenrovia.car.ui.views.RotateImageView;
import com.zenrovia.car.ui.views.YibiaoModuleView;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;

/**
 * Serves as the click listener for the four tab views and as the action bar's button listener, so
 * tab clicks and bar clicks both arrive here.
 */
public class YibiaoActivity extends BaseActivity implements View.OnClickListener, ActionbarListener {
	
	public static int sLaunchCount = 0; 
	
	ActionbarView actionBar;
	
	/**
	 * Both gauges are drawn at zero by resetValues and release their drawing resources in
	 * onDestroy.
	 */
	MeterViewTwo speedMeter;
	FuelView fuelView;
	
	YibiaoModuleView distanceModule,drivingTimeModule,fuelUsedModule,avgFuelModule,proficiencyModule,idleTimeModule;	/*行驶距离、行驶时间、耗油量,平均油耗,熟练度,怠速时间*/
	YibiaoModuleView suddenAccelModule,hardBrakeModule,fastLaneChangeModule,frequentLaneChangeModule,curveAccelModule,highRpmModule;/*急加油,急刹车,快速变道,频繁变道,弯道加速,高速及高速行驶*/
	/**
	 * Car status modules: within this class they only get a unit and name, are set to 0 in
	 * initViews and resetValues, and are dropped in onDestroy.
	 */
	YibiaoModuleView instantFuelModule,waterTempModule,manifoldPressureModule,intakeTempModule,throttleModule,longTermTrimModule,shortTermTrimModule,airFlowModule,
				ignitionAdvanceModule,engineLoadModule,o2SensorModule,egrModule,catalystTempModule,remainingFuelModule;
	
	/**
	 * Tab labels; switchTab recolors all four on every switch, so adding a tab means updating
	 * every branch.
	 */
	TextView levelTab;		/*水平仪*/
	TextView carStatusTab;	/*车况*/
	TextView tripTab;		/*行程*/
	TextView drivingBehaviorTab;	/*驾驶行为*/
	/**
	 * Both level images are looked up in initViews and nulled in onDestroy; this class does
	 * nothing else with them.
	 */
	RotateImageView levelRollImage,levelPitchImage;	/*水平仪*/
	
	ScrollView contentScroll;	/*模块滚动视图*/
	/**
	 * After a switch to any tab except the level tab, exactly one of these three is visible; the
	 * level tab leaves them as they were.
	 */
	LinearLayout tripLayout,carStatusLayout,drivingBehaviorLayout;
	RelativeLayout levelLayout;
	RelativeLayout mainLayout;

	
	
	/**
	 * Trip totals read by updateValues; this class never writes them after their initial values,
	 * so the screen shows whatever they hold when updateValues runs.
	 */
	float totalDistance = 0;
	
	float fuelUsed = 0;
	
	int drivingTimeSeconds;
	
	int proficiencyScore = 0;
	
	int idleSeconds;
	
	boolean paused = false;
	
	/**
	 * Each callback is built with this activity and registered with CarDataParser in onCreate;
	 * onDestroy nulls these four fields only after the parser has let go of them.
	 */
	ResultCallback runningDataListener = new YibiaoRunningListener(this);
	
	SensorCallback strokeDataListener = new StrokeDataListener(this);
	
	StatusCallback deviceEventListener = new YibiaoDeviceEventListener(this);
	
	StartCallback refreshListener = new YibiaoRefreshListener(this);
	
	Handler handler = new YibiaoHandler(this);

	/**
	 * Registered in initViews for the bluetooth state-change action and unregistered in onDestroy;
	 * unregistering a receiver that was never registered throws IllegalArgumentException, so the
	 * two calls must stay paired.
	 */
	private final BroadcastReceiver stateReceiver = new YibiaoBluetoothReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yibiao);
		
		// Starting a service that is already running only delivers another start command to it, so
		// recreating this activity does not create a second service.
		Intent intent = new Intent(this,BluetoothRaltalorService.class);
		startService(intent);
		// Views are looked up and the receiver is registered before any listener goes to the
		// parser, so the view fields are assigned by the time a callback is installed.
		initViews();
		// set/clear pairs replace a single slot in the parser. add/remove pairs join a list, so
		// strokeDataListener must be removed by the same reference in onDestroy.
		CarDataParser.setRunningListener(runningDataListener);
		CarDataParser.addRunningListener(strokeDataListener);
		CarDataParser.setEventListener(deviceEventListener);
		CarDataParser.setTripResetListener(refreshListener);
		
	}
	
	/**
	 * Redraws the six trip modules from the total fields. Average fuel is per 100 distance units:
	 * 3.0 fuel over 40.0 distance gives 3.0 * 100 / 40.0 = 7.5, shown as "7.5".
	 */
	final void updateValues() {
		// Distance and fuel are shown with String.valueOf on the raw float, so 12.5 shows as
		// "12.5" and 12 shows as "12.0".
		distanceModule.setValue(String.valueOf(totalDistance));
		float avgFuel = 0;		//平均油耗
		// With zero or negative distance the division is skipped and the average stays 0, shown as
		// "0.0", rather than the Infinity or NaN a float division by zero would give.
		if(totalDistance > 0) {
			avgFuel = fuelUsed * 100 / totalDistance;
		}
		drivingTimeModule.setValue(CarUtils.formatDuration(drivingTimeSeconds));
		fuelUsedModule.setValue(String.valueOf(fuelUsed));
		avgFuelModule.setValue(String.format("%.1f", avgFuel));
		proficiencyModule.setValue(String.valueOf(proficiencyScore));
		idleTimeModule.setValue(CarUtils.formatDuration(idleSeconds));
	}
	
	/**
	 * Looks up every view, gives each module its starting value, unit and name, wires up the tabs
	 * and the action bar, registers the state receiver and opens the trip tab.
	 */
	@SuppressWarnings("deprecation")
	protected void initViews() {
		actionBar = (ActionbarView)findViewById(R.id.yibiao_actionbar);
		actionBar.setTitle(R.string.title_live_dashboards);
		// Connection state 3 picks the connected icon and any other value picks the unconnected
		// one; onResume repeats this check because the state can change while the screen is away.
		if(BluetoothRaltalorService.getConnectionState() == 3){
			actionBar.setRightButtonImage(R.drawable.connected_bluetooth_selector);
		}else{
			actionBar.setRightButtonImage(R.drawable.unconnect_bluetooth_selector);
		}
		// Action bar button clicks come back to onLeftBtnClick and onRightBtnClick.
		actionBar.setOnActionBtnClickListener(this);
		actionBar.setTitleColor(getResources().getColor(R.color.white));
		actionBar.setTitleSize(22);
		/*速度仪表*/
		speedMeter = (MeterViewTwo) findViewById(R.id.speed_yibiao);
		/*油量仪表*/
		fuelView = (FuelView) findViewById(R.id.fuel_view);
		/*行驶距离*/
		distanceModule = (YibiaoModuleView) findViewById(R.id.xingshijuli);
		distanceModule.setValue(String.valueOf(0));
		distanceModule.setUnit(R.string.juli_unit);
		distanceModule.setName(R.string.xingshijuli);
		/*行驶时间*/
		drivingTimeModule = (YibiaoModuleView) findViewById(R.id.xingshishijian);
		// Both time modules start as "00:00:00" with larger value text and no unit, unlike the
		// numeric modules.
		drivingTimeModule.setValue("00:00:00");
		drivingTimeModule.setValueTextSize(36);
		drivingTimeModule.setName(R.string.xingshishijian);
		/*总油耗*/
		fuelUsedModule = (YibiaoModuleView) findViewById(R.id.haoyouliang);
		fuelUsedModule.setValue(String.valueOf(0));
		fuelUsedModule.setUnit(R.string.l_unit);
		fuelUsedModule.setName(R.string.haoyouliang);
		/*平均油耗*/
		avgFuelModule = (YibiaoModuleView) findViewById(R.id.pingjunyouhao);
		avgFuelModule.setValue(String.valueOf(0));
		avgFuelModule.setUnit(R.string.pingjunyouhao_unit);
		avgFuelModule.setName(R.string.pingjunyouhao);
		avgFuelModule.setValueTextSize(36);
		/*熟练度*/
		proficiencyModule = (YibiaoModuleView) findViewById(R.id.shushirate);
		proficiencyModule.setValue(String.valueOf(0));
		proficiencyModule.setUnit(R.string.fen_unit);
		proficiencyModule.setName(R.string.shushidudefen);
		/*怠速时间*/
		idleTimeModule = (YibiaoModuleView) findViewById(R.id.idletime);
		idleTimeModule.setValue("00:00:00");
		idleTimeModule.setValueTextSize(36);
		idleTimeModule.setName(R.string.idletime);
		/*急加油点亮次数*/
		suddenAccelModule = (YibiaoModuleView) findViewById(R.id.jijiayou);
		suddenAccelModule.setValue(String.valueOf(0));
		suddenAccelModule.setUnit(R.string.times_unit);
		suddenAccelModule.setName(R.string.jijiayou);
		/*急刹车次数*/
		hardBrakeModule = (YibiaoModuleView) findViewById(R.id.jishache);
		hardBrakeModule.setValue(String.valueOf(0));
		hardBrakeModule.setUnit(R.string.times_unit);
		hardBrakeModule.setName(R.string.jishache);
		/*快速变道*/
		fastLaneChangeModule = (YibiaoModuleView) findViewById(R.id.kuaisubiandao);
		fastLaneChangeModule.setValue(String.valueOf(0));
		fastLaneChangeModule.setUnit(R.string.times_unit);
		fastLaneChangeModule.setName(R.string.kuaisubiandao);
		/*频繁变道*/
		frequentLaneChangeModule = (YibiaoModuleView) findViewById(R.id.pingfanbiandao);
		frequentLaneChangeModule.setValue(String.valueOf(0));
		frequentLaneChangeModule.setUnit(R.string.times_unit);
		frequentLaneChangeModule.setName(R.string.pinfanbiandao);
		/*急加速弯道*/
		curveAccelModule = (YibiaoModuleView) findViewById(R.id.wandaojiasu);
		curveAccelModule.setValue(String.valueOf(0));
		curveAccelModule.setUnit(R.string.times_unit);
		curveAccelModule.setName(R.string.wandaojiasu);
		/*高速或长路高速行驶*/
		highRpmModule = (YibiaoModuleView) findViewById(R.id.langlugaosuxingshi);
		highRpmModule.setValue(String.valueOf(0));
		highRpmModule.setUnit(R.string.times_unit);
		highRpmModule.setName(R.string.jizhuanwan);
		/*瞬时油耗*/
		instantFuelModule = (YibiaoModuleView) findViewById(R.id.shunshiyouhao);
		instantFuelModule.setValue(String.valueOf(0));
		instantFuelModule.setUnit(R.string.pingjunyouhao_unit);
		instantFuelModule.setName(R.string.shunshiyouhao);
		/*水温*/
		waterTempModule = (YibiaoModuleView) findViewById(R.id.shuiwen);
		waterTempModule.setValue(String.valueOf(0));
		waterTempModule.setUnit(R.string.wendu_unit);
		waterTempModule.setName(R.string.shuiwen);
		/*只管压力*/
		manifoldPressureModule = (YibiaoModuleView) findViewById(R.id.zhiguanyali);
		manifoldPressureModule.setValue(String.valueOf(0));
		manifoldPressureModule.setUnit(R.string.pa_unit);
		manifoldPressureModule.setName(R.string.zhiguanyali);
		/*进气温度*/
		intakeTempModule = (YibiaoModuleView) findViewById(R.id.jinqiwendu);
		intakeTempModule.setValue(String.valueOf(0));
		intakeTempModule.setUnit(R.string.wendu_unit);
		intakeTempModule.setName(R.string.jinqiwendu);
		/*节气门开度*/
		throttleModule = (YibiaoModuleView) findViewById(R.id.jieqikaidu);
		throttleModule.setValue(String.valueOf(0));
		throttleModule.setUnit(R.string.xiuzheng_unit);
		throttleModule.setName(R.string.jinqimenkaidu);
		/*长期燃油修正*/
		longTermTrimModule = (YibiaoModuleView) findViewById(R.id.changqiranyouxiuzheng);
		longTermTrimModule.setValue(String.valueOf(0));
		longTermTrimModule.setUnit(R.string.xiuzheng_unit);
		longTermTrimModule.setName(R.string.changqiranyouxiuzheng);
		/*短期燃油修正*/
		shortTermTrimModule = (YibiaoModuleView) findViewById(R.id.duanqiranyouxiuzheng);
		shortTermTrimModule.setValue(String.valueOf(0));
		shortTermTrimModule.setUnit(R.string.xiuzheng_unit);
		shortTermTrimModule.setName(R.string.duanqiranyouxiuzheng);
		/*空气流量*/
		airFlowModule = (YibiaoModuleView) findViewById(R.id.kongqiliuliang);
		airFlowModule.setValue(String.valueOf(0));
		airFlowModule.setUnit(R.string.kongqiliuliang_unit);
		airFlowModule.setName(R.string.kongqiliuliang);
		/*点火提前角*/
		ignitionAdvanceModule = (YibiaoModuleView) findViewById(R.id.dianhuotiqianjiao);
		ignitionAdvanceModule.setValue(String.valueOf(0));
		ignitionAdvanceModule.setUnit(R.string.wendu_unit);
		ignitionAdvanceModule.setName(R.string.dianhuotiqianjiao);
		/*发动机负荷*/
		engineLoadModule = (YibiaoModuleView) findViewById(R.id.fadongjifuhe);
		engineLoadModule.setValue(String.valueOf(0));
		// Engine load and EGR get only a value and a name, with no unit.
		engineLoadModule.setName(R.string.fadongjifuhe);
		/*氧传感器*/
		o2SensorModule = (YibiaoModuleView) findViewById(R.id.yangchuangganqi);
		o2SensorModule.setValue(String.valueOf(0));
		o2SensorModule.setUnit(R.string.mv_unit);
		o2SensorModule.setName(R.string.yangchuangganqi);
		/*废气再循环EGR*/
		egrModule = (YibiaoModuleView) findViewById(R.id.feiqizaixuhuan);
		egrModule.setValue(String.valueOf(0));
		egrModule.setName(R.string.feiqizaixuhuan);
		/*三原催化剂*/
		catalystTempModule = (YibiaoModuleView) findViewById(R.id.sanyuanchuifajiao);
		catalystTempModule.setValue(String.valueOf(0));
		catalystTempModule.setUnit(R.string.wendu_unit);
		catalystTempModule.setName(R.string.sanyuanchuifajiao);
		/*剩余油量*/
		remainingFuelModule = (YibiaoModuleView) findViewById(R.id.shengyuyouliang);
		remainingFuelModule.setValue(String.valueOf(0));
		remainingFuelModule.setUnit(R.string.xiuzheng_unit);
		remainingFuelModule.setName(R.string.shengyuyouliang);
		/*行程标签切换*/
		tripTab = (TextView) findViewById(R.id.text_xingcheng);
		drivingBehaviorTab = (TextView) findViewById(R.id.text_jiashixingwei);
		carStatusTab = (TextView) findViewById(R.id.text_carstatus);
		levelTab = (TextView) findViewById(R.id.text_shuipingyi);
		// All four tabs share onClick, which passes the clicked view's id to switchTab.
		tripTab.setOnClickListener(this);
		drivingBehaviorTab.setOnClickListener(this);
		carStatusTab.setOnClickListener(this);
		levelTab.setOnClickListener(this);
		/*滚动条*/
		contentScroll = (ScrollView) findViewById(R.id.scrollview_yibiao);
		/*水平仪*/
		levelLayout = (RelativeLayout) findViewById(R.id.layout_shuipingyi);
		levelRollImage = (RotateImageView) findViewById(R.id.level_left_and_right);	/*水平仪左右滚动*/
		levelPitchImage = (RotateImageView) findViewById(R.id.level_front_and_back);	/*水平仪前后滚动*/		
		/*行程*/
		tripLayout = (LinearLayout) findViewById(R.id.layout_xingcheng);
		/*车况*/
		carStatusLayout = (LinearLayout) findViewById(R.id.layout_chekuang);
		/*驾驶行为*/
		drivingBehaviorLayout = (LinearLayout) findViewById(R.id.layout_jiashixingwei);
		mainLayout = (RelativeLayout) findViewById(R.id.yibiao_layout);
		/*注册蓝牙事件广播*/
		IntentFilter filter = new IntentFilter();
        filter.addAction("txcl.bluetooth.state_change");
		registerReceiver(stateReceiver, filter);
		/*默认显示行程界面*/
		switchTab(R.id.text_xingcheng);
		
	}
	
	/**
	 * Sets both gauges and every module back to zero text. The trip total fields keep their
	 * values, so a later updateValues call redraws the old values.
	 */
	protected void resetValues() {
		speedMeter.setSpeeds(0, 0);
		fuelView.updateFuel(0);

		/*定制模块设置为默认0*/
		distanceModule.setValue(String.valueOf(0));
		drivingTimeModule.setValue("00:00:00");
		fuelUsedModule.setValue(String.valueOf(0));
		avgFuelModule.setValue(String.valueOf(0));
		proficiencyModule.setValue(String.valueOf(0));
		idleTimeModule.setValue("00:00:00");
		suddenAccelModule.setValue(String.valueOf(0));
		hardBrakeModule.setValue(String.valueOf(0));
		fastLaneChangeModule.setValue(String.valueOf(0));
		frequentLaneChangeModule.setValue(String.valueOf(0));
		curveAccelModule.setValue(String.valueOf(0));
		highRpmModule.setValue(String.valueOf(0));
		instantFuelModule.setValue(String.valueOf(0));
		waterTempModule.setValue(String.valueOf(0));
		manifoldPressureModule.setValue(String.valueOf(0));
		intakeTempModule.setValue(String.valueOf(0));
		throttleModule.setValue(String.valueOf(0));
		longTermTrimModule.setValue(String.valueOf(0));
		shortTermTrimModule.setValue(String.valueOf(0));
		airFlowModule.setValue(String.valueOf(0));
		ignitionAdvanceModule.setValue(String.valueOf(0));
		engineLoadModule.setValue(String.valueOf(0));
		o2SensorModule.setValue(String.valueOf(0));
		egrModule.setValue(String.valueOf(0));
		catalystTempModule.setValue(String.valueOf(0));
		remainingFuelModule.setValue(String.valueOf(0));
	}

	@Override
	public void onLeftBtnClick(View view) {
	}

	@Override
	public void onRightBtnClick(View view) {
		// Opens DeviceListActivity from the action bar's right button.
		startActivity(new Intent(view.getContext(), DeviceListActivity.class));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("YibiaoActivity", "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("YibiaoActivity", "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}
	
	
	
	/**
	 * Runs on every return to the foreground. When connected, data mode 2 sends the screen back to
	 * the trip tab, which sets the mode to 0; when not connected, the prompt dialog is shown again
	 * on each resume.
	 */
	@Override
	protected void onResume(){
		LogUtil.logDebug("YibiaoActivity", "-----------------onResume-------------------");
		super.onResume();
		if(BluetoothRaltalorService.getConnectionState() == 3) {
			actionBar.setRightButtonImage(R.drawable.connected_bluetooth_selector);
			if(BluetoothRaltalorService.getDataMode() == 2){
				switchTab(R.id.text_xingcheng);
			}
		}else{
			actionBar.setRightButtonImage(R.drawable.unconnect_bluetooth_selector);
			/*显示未连接蓝牙提示*/
			DialogUtils.showMessageDialog(this,
					getResources().getString(R.string.prompt_title),
					getResources().getString(R.string.please_connect_device));
		}
		// Paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
	}
	
	/**
	 * Teardown runs after super.onDestroy: it sends the empty frame, unregisters the receiver,
	 * releases the parser's slots and its list entry, and then nulls the fields. Views that hold
	 * resources are released before their fields are cleared.
	 */
	@Override
	public void onDestroy() {
		LogUtil.logDebug("YibiaoActivity", "-----------------onDestroy-------------------");
		super.onDestroy();
		// The empty frame goes out while the parser still holds this screen's listeners, before
		// any of them are cleared.
		CarDataParser.sendEmptyFrame();
		unregisterReceiver(stateReceiver);
		CarDataParser.clearRunningListener();
		// This must run before strokeDataListener is nulled below; after that, the reference the
		// list holds could no longer be named for removal.
		CarDataParser.removeRunningListener(strokeDataListener);
		CarDataParser.clearEventListener();
		CarDataParser.clearTripResetListener();
		runningDataListener = null;
		strokeDataListener = null;
		deviceEventListener = null;
		refreshListener = null;
		actionBar = null;
		/*速度仪表*/
		speedMeter.releaseResources();
		speedMeter = null;
		/*油量仪表*/
		fuelView.releasePaths();
		fuelView = null;
		/*行驶距离*/
		distanceModule = null;
		/*行驶时间*/
		drivingTimeModule = null;
		/*总油耗*/
		fuelUsedModule = null;
		/*平均油耗*/
		avgFuelModule = null;
		/*熟练度*/
		proficiencyModule = null;
		/*怠速时间*/
		idleTimeModule = null;
		/*急加油点亮次数*/
		suddenAccelModule = null;
		/*急刹车次数*/
		hardBrakeModule = null;
		/*快速变道*/
		fastLaneChangeModule = null;
		/*频繁变道*/
		frequentLaneChangeModule = null;
		/*急加速弯道*/
		curveAccelModule = null;
		/*高速或长路高速行驶*/
		highRpmModule = null;
		/*瞬时油耗*/
		instantFuelModule = null;
		/*水温*/
		waterTempModule = null;
		/*只管压力*/
		manifoldPressureModule = null;
		/*进气温度*/
		intakeTempModule = null;
		/*节气门开度*/
		throttleModule = null;
		/*长期燃油修正*/
		longTermTrimModule = null;
		/*短期燃油修正*/
		shortTermTrimModule = null;
		/*空气流量*/
		airFlowModule = null;
		/*点火提前角*/
		ignitionAdvanceModule = null;
		/*发动机负荷*/
		engineLoadModule = null;
		/*氧传感器*/
		o2SensorModule = null;
		/*废气再循环EGR*/
		egrModule = null;
		/*三原催化剂*/
		catalystTempModule = null;
		/*剩余油量*/
		remainingFuelModule = null;
		levelRollImage = null;
		levelPitchImage = null;
		// Messages already queued would reach the views nulled above, so they are removed before
		// the handler is nulled.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
	
	
	
	/**
	 * The data mode is static on the service, and other classes can call setDataMode, so coming
	 * back to this screen re-derives the mode from the visible layouts before the activity starts.
	 */
	@Override
	protected void onStart() {
		LogUtil.logDebug("YibiaoActivity", "-----------------onStart-------------------");
		// The mode of the tab shown, as switchTab sets it: 1 for car status (its layout shown in the
		// main layout), 0 for the other tabs.
		BluetoothRaltalorService.setDataMode(mainLayout.getVisibility() == View.VISIBLE
				&& carStatusLayout.getVisibility() == View.VISIBLE ? 1 : 0);
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug("YibiaoActivity", "-----------------onRestart-------------------");
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		LogUtil.logDebug("YibiaoActivity", "-----------------onPause-------------------");
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onStop() {
		LogUtil.logDebug("YibiaoActivity", "-----------------onStop-------------------");
		super.onStop();
	}
	
	
	/**
	 * Ids other than the four tab ids match no branch in switchTab and change nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switchTab(id);
	}

	/**
	 * Each branch sets the data mode, paints the chosen tab white with black text and the others
	 * black with white text, and then sets layout visibility. Only the car status branch sets mode
	 * 1.
	 */
	private void switchTab(int id) {
		if(id == R.id.text_carstatus){
			/*切换到车况模式*/
			BluetoothRaltalorService.setDataMode(1);
			carStatusTab.setBackgroundResource(R.drawable.text_view_border_white);
			carStatusTab.setTextColor(Color.BLACK);
			levelTab.setBackgroundResource(R.drawable.text_view_border_black);
			levelTab.setTextColor(Color.WHITE);
			tripTab.setBackgroundResource(R.drawable.text_view_border_black);
			tripTab.setTextColor(Color.WHITE);
			drivingBehaviorTab.setBackgroundResource(R.drawable.text_view_border_black);
			drivingBehaviorTab.setTextColor(Color.WHITE);
			contentScroll.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
			levelLayout.setVisibility(View.GONE);
			tripLayout.setVisibility(View.GONE);
			carStatusLayout.setVisibility(View.VISIBLE);
			drivingBehaviorLayout.setVisibility(View.GONE);
			
		}else if(id==R.id.text_shuipingyi) {
			//切换到水平仪模式
			BluetoothRaltalorService.setDataMode(0);
			carStatusTab.setBackgroundResource(R.drawable.text_view_border_black);
			carStatusTab.setTextColor(Color.WHITE);
			tripTab.setBackgroundResource(R.drawable.text_view_border_black);
			tripTab.setTextColor(Color.WHITE);
			drivingBehaviorTab.setBackgroundResource(R.drawable.text_view_border_black);
			drivingBehaviorTab.setTextColor(Color.WHITE);
			levelTab.setBackgroundResource(R.drawable.text_view_border_white);
			levelTab.setTextColor(Color.BLACK);
			// The level tab hides contentScroll and mainLayout but leaves the trip, car status and
			// behavior layouts as they were, so the other branches set all three explicitly.
			levelLayout.setVisibility(View.VISIBLE);
			contentScroll.setVisibility(View.GONE);
			mainLayout.setVisibility(View.GONE);
		}else if(id==R.id.text_xingcheng) {
			// This is also the tab chosen by initViews and, when the data mode is 2, by onResume.
			BluetoothRaltalorService.setDataMode(0);
			tripTab.setBackgroundResource(R.drawable.text_view_border_white);
			tripTab.setTextColor(Color.BLACK);
			levelTab.setBackgroundResource(R.drawable.text_view_border_black);
			levelTab.setTextColor(Color.WHITE);
			carStatusTab.setBackgroundResource(R.drawable.text_view_border_black);
			carStatusTab.setTextColor(Color.WHITE);
			drivingBehaviorTab.setBackgroundResource(R.drawable.text_view_border_black);
			drivingBehaviorTab.setTextColor(Color.WHITE);
			contentScroll.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
			levelLayout.setVisibility(View.GONE);
			tripLayout.setVisibility(View.VISIBLE);
			carStatusLayout.setVisibility(View.GONE);
			drivingBehaviorLayout.setVisibility(View.GONE);
		}else if(id==R.id.text_jiashixingwei){
			BluetoothRaltalorService.setDataMode(0);
			drivingBehaviorTab.setBackgroundResource(R.drawable.text_view_border_white);
			drivingBehaviorTab.setTextColor(Color.BLACK);
			levelTab.setBackgroundResource(R.drawable.text_view_border_black);
			levelTab.setTextColor(Color.WHITE);
			tripTab.setBackgroundResource(R.drawable.text_view_border_black);
			tripTab.setTextColor(Color.WHITE);
			carStatusTab.setBackgroundResource(R.drawable.text_view_border_black);
			carStatusTab.setTextColor(Color.WHITE);
			contentScroll.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
			levelLayout.setVisibility(View.GONE);
			tripLayout.setVisibility(View.GONE);
			carStatusLayout.setVisibility(View.GONE);
			drivingBehaviorLayout.setVisibility(View.VISIBLE);
			//设置数据
			suddenAccelModule.setValue(String.valueOf(CarDataParser.acuteRefuelCount));		//急加油
			// These lines copy CarDataParser's static counters once, when this tab is chosen;
			// nothing in this class refreshes them while the tab stays open.
			hardBrakeModule.setValue(String.valueOf(CarDataParser.acuteBrakeCount));	//急刹车
			fastLaneChangeModule.setValue(String.valueOf(CarDataParser.fastChangeRoadCount));	//快速变道
			frequentLaneChangeModule.setValue(String.valueOf(CarDataParser.frequentChangeRoadCount));	//频繁变道
			curveAccelModule.setValue(String.valueOf(CarDataParser.turnCount));			//弯道加速
			highRpmModule.setValue(String.valueOf(CarDataParser.countC));	//高速行驶
		}
	}
	
}
