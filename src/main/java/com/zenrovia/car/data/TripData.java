package com.zenrovia.car.data;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import com.zenrovia.car.util.LogUtil;

/**
 * 行程数据
 */
public class TripData implements Serializable, Cloneable {

	/**
	 * Defaults are "" and 0, which updateTripData treats as "no new value" and skips.
	 */
	public int tripId = 0;// 行程id
	public String carNumber = "";// 车牌
	public String date = "";// 日期
	public String startTime = "";// 开始时间
	public String endTime = "";// 结束时间

	public String startAddress = "";// 起点
	public String endAddress = "";// 终点
	public float countOil = 0;// 耗油量(升)
	public float countMil = 0;// 累积里程(公里)
	/**
	 * cost is not a database column. It is only derived in the row constructor, and stays 0 on a
	 * TripData built with the no-argument constructor.
	 */
	public double cost = 0;// 费用
	public int countTime = 0;// 行驶时间
	public int heatCarTime = 0;// 热车时间
	public int idleTime = 0;// 怠速时间
	public String acuteBrake = "";// 急刹车次数
	public String acuteRefuel = "";// 急加速次数
	public String fastChangeRoad = "";// 急变道次数
	public String frequentChangeRoad = "";// 频繁变道次数
	public String acuteMakeTurn = "";// 急调头次数
	public String waterTemperature = "";// 水温
	public String drivePositions = "";// 具体行驶路程
	public int driveScore = 0;// 行驶评分
	public float avagePerOil = 0;// 百公里耗油
	public int receiveStart = 0;// 启动测试得分
	public int receiveEnd = 0;// 熄火检测得分
	public int shushiRate = 0;// 舒适度
	/**
	 * points is not stored or read by TripDatabase.
	 */
	public List<GpsPoint> points = null;

	public String curveAccelerateAlarm = "";// 弯道加速报警
	public String collideAlarm = "";// 碰撞报警
	public String badRoadDriveAlarm = "";// 疲劳驾驶车速不均
	public String turnoverAlarm = "";// 车辆侧翻
	public String shockAlarm = "";// 车体震动过于强烈
	public String cardoorAlarm = "";// 车门报警
	public String tirePressureAlarm = "";// 轮胎气压过高
	public String exceedSpeedAlarm = "";// 超速行驶
	public String rotateSpeedAlarm = "";// 疲劳驾驶转速报警
	public String voltageAlarm = "";// 电池电压过低
	public int xingchengId = 0;// 这个才是历史行程页面的id

	// Event records the parser gathers during the trip, each a JSON array.
	public String turnRecords = "";
	public String collisionRecords = "";
	public String extraCollisionRecords = "";
	public String speedRecords = "";
	public String statusRecords = "";
	public String stateRecords = "";
	public String parameterStates20 = "";
	public String parameterStates21 = "";
	public String parameterStates30 = "";
	public String parameterStates31 = "";
	public String parameterStates32 = "";

	public TripData() {
		super();
		LogUtil.logDebug("TripData","------new TripData----------");
	}

	/**
	 * 数据库参数顺序
	 * @param id TripData
	 * @param carNumber TripData
	 * @param date TripData
	 * @param startTime TripData
	 * @param endTime TripData
	 * @param startAddress 起点
	 * @param endAddress   终点地址
	 * @param countOil     总油耗
	 * @param countMil     总里程
	 * @param countTime    行驶时间
	 * @param heatCarTime  热车时间
	 * @param idleTime     怠速时间
	 * @param acuteBrake   急刹车
	 * @param acuteRefuel  急加速
	 * @param fastChangeRoad      急变道
	 * @param frequentChangeRoad  频繁变道
	 * @param acuteMakeTurn       急调头
	 * @param waterTemperature    水温
	 * @param drivePositions      路线
	 * @param driveScore          驾驶评分
	 * @param avagePerOil         平均百公里油耗
	 * @param receiveStart        启动测试报警
	 * @param receiveEnd          熄火检测报警
	 * @param shushiRate          舒适度
	 * @param xingchengId         行程id
	 * @param curveAccelerateAlarm   急转弯加速
	 * @param collideAlarm        碰撞报警
	 * @param badRoadDriveAlarm   疲劳驾驶
	 * @param turnoverAlarm       车辆侧翻
	 * @param shockAlarm          车体震动报警
	 * @param cardoorAlarm        车门报警
	 * @param tirePressure        轮胎气压报警
	 * @param exceedSpeedAlarm    超速行驶报警
	 * @param rotateSpeedAlarm    疲劳驾驶报警
	 * @param voltageAlarm        电池电压报警
	 */
	public TripData(int id, String carNumber, String date, 
			String startTime, String endTime, String startAddress,
			String endAddress, float countOil, float countMil, 
			int countTime, int heatCarTime, int idleTime,
			String acuteBrake, String acuteRefuel, String fastChangeRoad,
			String frequentChangeRoad, String acuteMakeTurn, String waterTemperature, 
			String drivePositions, int driveScore, float avagePerOil,
			int receiveStart, int receiveEnd, int shushiRate, 
			int xingchengId, String curveAccelerateAlarm, String collideAlarm,
			String badRoadDriveAlarm, String turnoverAlarm, String shockAlarm,
			String cardoorAlarm, String tirePressure, String exceedSpeedAlarm,
			String rotateSpeedAlarm, String voltageAlarm) {
		super();
		this.tripId = id;
		this.carNumber = carNumber;
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
		this.countOil = countOil;
		this.countMil = countMil;
		// Worked example: 4 L of fuel gives a cost of 30.0.
		this.cost = countOil * 7.5;// 费用按油耗×7.5计算
		this.countTime = countTime;
		this.heatCarTime = heatCarTime;
		this.idleTime = idleTime;
		this.acuteBrake = acuteBrake;
		this.acuteRefuel = acuteRefuel;
		this.fastChangeRoad = fastChangeRoad;
		this.frequentChangeRoad = frequentChangeRoad;
		this.acuteMakeTurn = acuteMakeTurn;
		this.waterTemperature = waterTemperature;
		this.drivePositions = drivePositions;
		this.driveScore = driveScore;
		this.avagePerOil = avagePerOil;
		this.receiveStart = receiveStart;
		this.receiveEnd = receiveEnd;
		this.shushiRate = shushiRate;
		this.xingchengId = xingchengId;
		this.curveAccelerateAlarm = curveAccelerateAlarm;
		this.collideAlarm = collideAlarm;
		this.badRoadDriveAlarm = badRoadDriveAlarm;
		this.turnoverAlarm = turnoverAlarm;
		this.shockAlarm = shockAlarm;
		this.cardoorAlarm = cardoorAlarm;
		this.tirePressureAlarm = tirePressure;
		this.exceedSpeedAlarm = exceedSpeedAlarm;
		this.rotateSpeedAlarm = rotateSpeedAlarm;
		this.voltageAlarm = voltageAlarm;
	}

	@Override
	public Object clone() {
		TripData o = null;
		try {
			o = (TripData) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return o;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		TripData other = (TripData) obj;
		if (tripId == other.tripId
				&& Float.floatToIntBits(countOil) == Float
						.floatToIntBits(other.countOil)
				&& Float.floatToIntBits(countMil) == Float
						.floatToIntBits(other.countMil)
				&& startTime.equals(other.startTime)
				&& endTime.equals(other.endTime)) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		return Objects.hash(tripId, countOil, countMil, startTime, endTime);
	}
}
