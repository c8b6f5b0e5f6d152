/*
 * Updates the dashboard on the activity's looper from messages posted by the yibiao listeners and
 * receiver. Codes 1 to 15 each carry one live reading in arg1, with a status in arg2; status 0
 * shows "--" in place of the number. Codes 4096 to 4099 reset the display or carry tilt and fuel
 * values. Codes from 8193 up are the computed-values refresh, event counts and the Bluetooth
 * state.
 */
package com.zenrovia.car.ui;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.R;
import com.zenrovia.car.util.LogUtil;

/*
 * 响应仪表最终消息，更新UI相关 多个动作会发出同一种消息，同时附上自身参数，为各异，区分
 */
class YibiaoHandler extends Handler {
	private final YibiaoActivity yibiaoActivity;

	YibiaoHandler(YibiaoActivity yibiaoActivity) {
		this.yibiaoActivity = yibiaoActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Messages posted without arg2 carry 0 there.
		int data = msg.arg1;
		int stat = msg.arg2;

		switch (msg.what) {
		// Engine speed and vehicle speed go to the meter as raw integers and ignore the status.
		case 1: // 转速
			LogUtil.logDebug("YibiaoActivity", "转速：" + data);
			this.yibiaoActivity.speedMeter.setEngineSpeed(data);		
			break;
		case 2: // 车速
			LogUtil.logDebug("YibiaoActivity", "车速" + data);
			this.yibiaoActivity.speedMeter.setSpeed(data);
			break;
		case 3: // 空气流量
			// A tenth as a float, so 254 shows as 25.4.
			float airFlow = (float) data / 10;
			LogUtil.logDebug("YibiaoActivity", "  空气流量" + airFlow);
			if (stat == 0){
				this.yibiaoActivity.airFlowModule.setValue("--");
			} else {
				this.yibiaoActivity.airFlowModule.setValue(String.valueOf(airFlow));
			}
			break;
		case 4: // 水温
			// Shifted down by 40 before logging and display, so a raw 130 shows as 90 and a raw
			// value below 40 becomes negative.
			data -= 40;
			LogUtil.logDebug("YibiaoActivity", "  水温" + data);			
			if (stat == 0){
				this.yibiaoActivity.waterTempModule.setValue("--");
			} else {
				this.yibiaoActivity.waterTempModule.setValue(String.valueOf(data));
			}
			break;
		case 5: // 歧管压力
			LogUtil.logDebug("YibiaoActivity", "  歧管压力" + data);
			if (stat == 0){
				this.yibiaoActivity.manifoldPressureModule.setValue("--");
			} else {
				this.yibiaoActivity.manifoldPressureModule.setValue(String.valueOf(data));
			}
			break;
		case 6: // 进气温度
			// The same 40 offset as code 4, so a raw 65 shows as 25.
			data -= 40;
			LogUtil.logDebug("YibiaoActivity", "  进气温度" + data);
			if (stat == 0){
				this.yibiaoActivity.intakeTempModule.setValue("--");
			} else {
				this.yibiaoActivity.intakeTempModule.setValue(String.valueOf(data));
			}
			break;
		case 7: // 节气门开度
			LogUtil.logDebug("YibiaoActivity", "  节气门开度" + data);
			if (stat == 0){
				this.yibiaoActivity.throttleModule.setValue("--");
			} else {
				this.yibiaoActivity.throttleModule.setValue(String.valueOf(data));
			}
			break;
		// Both fuel trims are shown as the raw integer, with no offset or scaling.
		case 8: // 长期燃油修正
			LogUtil.logDebug("YibiaoActivity", " 长期燃油修正" + data);
			if (stat == 0){
				this.yibiaoActivity.longTermTrimModule.setValue("--");
			} else {
				this.yibiaoActivity.longTermTrimModule.setValue(String.valueOf(data));
			}
			break;
		case 9: // 短期燃油修正
			LogUtil.logDebug("YibiaoActivity", " 短期燃油修正" + data);
			if (stat == 0){
				this.yibiaoActivity.shortTermTrimModule.setValue("--");
			} else {
				this.yibiaoActivity.shortTermTrimModule.setValue(String.valueOf(data));			
			}
			break;
		// The value is logged after the view update and is the same raw integer that is shown.
		case 10: // 油箱剩余燃油
			if (stat == 0){
				this.yibiaoActivity.remainingFuelModule.setValue("--");
			} else {
				this.yibiaoActivity.remainingFuelModule.setValue(String.valueOf(data));		
				
			}
			LogUtil.logDebug("YibiaoActivity", " 油箱剩余燃油" + data);
			break;
		case 11: // 点火提前角
			LogUtil.logDebug("YibiaoActivity", " 点火提前角" + data);
			// Scaled by a tenth as a float: 125 gives 12.5.
			float advance = (float) data / 10;
			if (stat == 0){
				this.yibiaoActivity.ignitionAdvanceModule.setValue("--");
			} else {
				this.yibiaoActivity.ignitionAdvanceModule.setValue(String.valueOf(advance));	
			}
			break;
		case 12: // 发动机负荷
			if (stat == 0){
				this.yibiaoActivity.engineLoadModule.setValue("--");
			} else {
				this.yibiaoActivity.engineLoadModule.setValue(String.valueOf(data));		
			}
			LogUtil.logDebug("YibiaoActivity", " 发动机负荷" + data);

			break;
		case 13: // 氧传感器
			if (stat == 0){
				this.yibiaoActivity.o2SensorModule.setValue("--");
			} else {
				this.yibiaoActivity.o2SensorModule.setValue(String.valueOf(data));		
			}
			LogUtil.logDebug("YibiaoActivity", " 氧传感器" + data);
			break;
		case 14: // 废气再循环泵
			if (stat == 0){
				this.yibiaoActivity.egrModule.setValue("--");
			} else {
				this.yibiaoActivity.egrModule.setValue(String.valueOf(data));		
			}
			LogUtil.logDebug("YibiaoActivity", " 废气再循环泵" + data);
			break;
		case 15: // 三元催化温度
			// The same 40 offset again, so a raw 440 shows as 400.
			data -= 40;
			LogUtil.logDebug("YibiaoActivity", " 三元催化温度" + data);
			if (stat == 0){
				this.yibiaoActivity.catalystTempModule.setValue("--");
			} else {
				this.yibiaoActivity.catalystTempModule.setValue(String.valueOf(data));		
			}
			break;

		case 4097: // 左右偏移
			// Scaled by a tenth as a float: 37 gives 3.7. The sign is flipped for the view.
			float left = (float) data / 10;
			this.yibiaoActivity.levelRollImage.setRotationAngle(-left);
			LogUtil.logDebug("YibiaoActivity", " 左右偏移" + left);
			break;
		// Scaled and sign-flipped like 4097, so a raw -25 turns the pitch image by 2.5.
		case 4098: // 上下偏移
			float front = (float) data / 10;
			this.yibiaoActivity.levelPitchImage.setRotationAngle(-front);
			LogUtil.logDebug("YibiaoActivity", "上下偏移" + front);
			break;
		// Unlike the readings above there is no status check. The tenth value goes to both the
		// text module and the fuel view, so 85 gives 8.5.
		case 4099: // 瞬时油耗
			float instantFuel = (float) data / 10;
			this.yibiaoActivity.instantFuelModule.setValue(String.valueOf(instantFuel));
			this.yibiaoActivity.fuelView.updateFuel(instantFuel);

			break;

		// Sent by YibiaoRefreshListener. resetValues also runs on a disconnect, in 8448.
		case 4096: // 点击刷新
			this.yibiaoActivity.resetValues();
			break;
		// Sent by StrokeDataListener after it has stored the trip fields.
		case 8193: // 程序计算值更新
			this.yibiaoActivity.updateValues(); 
			break;
		// The event counts are shown as the raw integer in arg1.
		case 8194: // 急加速：
			this.yibiaoActivity.suddenAccelModule.setValue(String.valueOf(data));
			break;
		case 8195: // 急刹车：
			this.yibiaoActivity.hardBrakeModule.setValue(String.valueOf(data));
			break;
		case 8196: // 急变道：
			this.yibiaoActivity.fastLaneChangeModule.setValue(String.valueOf(data));
			break;
		case 8197: // 频繁变道
			this.yibiaoActivity.frequentLaneChangeModule.setValue(String.valueOf(data));
			break;
		case 8198: // 急转弯
			this.yibiaoActivity.curveAccelModule.setValue(String.valueOf(data));
			break;
		case 8199: // 急启动
			this.yibiaoActivity.highRpmModule.setValue(String.valueOf(data));
			break;
		case 8200: // 高转速
			this.yibiaoActivity.highRpmModule.setValue(String.valueOf(data));
			break;
			
		case 8448: // 蓝牙状态发生改变
			// State 3 shows the connected icon. Any other state shows the disconnected one and
			// also clears the displayed values.
			if (data == 3) {
				this.yibiaoActivity.actionBar.setRightButtonImage(R.drawable.connected_bluetooth_selector);
			} else {
				this.yibiaoActivity.actionBar.setRightButtonImage(R.drawable.unconnect_bluetooth_selector);
				this.yibiaoActivity.resetValues();		
			}
			break;
		}
	}
}
