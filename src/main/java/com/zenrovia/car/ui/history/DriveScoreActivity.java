/*
 * Shows the score and statistics of one recorded trip. onCreate takes the TripData passed in the
 * intent, then initViews builds the layout, adds a score circle, sets every statistic view to 0
 * with its unit and name, and calls bindTripData and showStarRating, which overwrite those
 * defaults when a trip is present. The activity handles its own clicks: the back button closes it
 * and the map tab passes the same trip on to TripMapActivity. The lifecycle and input overrides
 * only log a marker and defer to the superclass.
 */
package com.zenrovia.car.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovia.car.R;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.CircleArc;
import com.zenrovia.car.ui.views.DriveScoreUnitView;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;

import java.math.BigDecimal;

/**
 * One listener, the activity itself, serves the back button and both tab titles; onClick tells
 * them apart by view id.
 */
public class DriveScoreActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout circleContainer;

	/**
	 * starTextView gets the formatted star count and remindTextView a per-band reminder; both keep
	 * their layout text when showStarRating sets nothing.
	 */
	TextView starTextView, remindTextView;
	/**
	 * showStarRating only ever sets the lit background, and only on the first N of these.
	 */
	ImageView star_1, star_2, star_3, star_4, star_5;

	/**
	 * Statistic tiles, each given a value, a unit resource and a name resource in initViews; the
	 * time tile gets no unit.
	 */
	DriveScoreUnitView totalMileageView;
	DriveScoreUnitView avgFuelView;
	DriveScoreUnitView maxSpeedView;
	DriveScoreUnitView avgSpeedView;
	DriveScoreUnitView costTimeView;
	DriveScoreUnitView costOilView;
	DriveScoreUnitView totalCostView;
	DriveScoreUnitView avgCostView;

	/**
	 * Event counters, filled with the length of the matching JSON array in the trip, or 0 without
	 * a trip.
	 */
	TextView fastLaneChangeTimes;
	TextView emergencyBrakeTimes;
	TextView rapidAccelTimes;
	TextView sharpTurnTimes;

	TextView xingcheText;

	TextView mapText;

	TextView commentView;

	/**
	 * The trip shown; null when the intent carried none, and every method here that reads it
	 * checks for that first.
	 */
	TripData tripData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The trip arrives as a Serializable extra under "TRIPDATA"; the map screen reads the same
		// key. Without it tripData stays null.
		tripData = (TripData) this.getIntent().getSerializableExtra("TRIPDATA");
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with nothing added lets the options menu be shown while empty.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onResume-------------------");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onDestroy-------------------");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onStart-------------------");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onRestart-------------------");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onPause-------------------");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logDebug("DriveScoreActivity",
				"-----------------onStop-------------------");
		super.onStop();
	}

	/**
	 * Must run after tripData has been read in onCreate, because the score circle is built from it
	 * here and both bind steps run at the end.
	 */
	protected void initViews() {
		this.setContentView(R.layout.drive_score);
		// The back button and both tab titles are all routed to this activity's onClick.
		findViewById(R.id.back_button).setOnClickListener(this);

		// 行车,地图选项卡标题
		xingcheText = (TextView) findViewById(R.id.text_xingche);
		xingcheText.setOnClickListener(this);
		mapText = (TextView) findViewById(R.id.text_map);
		mapText.setOnClickListener(this);
		// 行车评分
		circleContainer = (LinearLayout) findViewById(R.id.circle_view);
		// Without a trip the circle shows a score of 0.
		circleContainer.addView(new CircleArc(this, tripData != null ? tripData.driveScore : 0));

		// 评分星级
		starTextView = (TextView) findViewById(R.id.star_textview);
		remindTextView = (TextView) findViewById(R.id.remid_textview);
		star_1 = (ImageView) findViewById(R.id.star_1);
		star_2 = (ImageView) findViewById(R.id.star_2);
		star_3 = (ImageView) findViewById(R.id.star_3);
		star_4 = (ImageView) findViewById(R.id.star_4);
		star_5 = (ImageView) findViewById(R.id.star_5);

		// (Begin) 行车信息

		// 总里程
		totalMileageView = (DriveScoreUnitView) findViewById(R.id.zonglicheng);
		// These zero defaults stay visible for any tile bindTripData has not reached when it
		// throws, since its catch only logs; the tiles below follow the same pattern.
		totalMileageView.setValue(String.valueOf(0));
		totalMileageView.setUnit(R.string.juli_unit);
		totalMileageView.setName(R.string.drive_licheng);

		// 平均油耗
		avgFuelView = (DriveScoreUnitView) findViewById(R.id.pingjunyouhao);
		avgFuelView.setValue(String.valueOf(0));
		avgFuelView.setUnit(R.string.pingyouhao_unit);
		avgFuelView.setName(R.string.drive_averoil);

		// 最高车速
		maxSpeedView = (DriveScoreUnitView) findViewById(R.id.maxspeed);
		maxSpeedView.setValue(String.valueOf(0));
		maxSpeedView.setUnit(R.string.speed_unit);
		maxSpeedView.setName(R.string.drive_maxspeed);

		// 平均车速
		avgSpeedView = (DriveScoreUnitView) findViewById(R.id.averagespeed);
		avgSpeedView.setValue(String.valueOf(0));
		avgSpeedView.setUnit(R.string.speed_unit);
		avgSpeedView.setName(R.string.drive_averspeed);

		// 耗时
		costTimeView = (DriveScoreUnitView) findViewById(R.id.cost_time);
		costTimeView.setValue(String.valueOf(0));
		// No unit is set here; bindTripData later fills this tile with the text from
		// CarUtils.formatDuration.
		costTimeView.setName(R.string.drive_costtime);

		// 耗油量
		costOilView = (DriveScoreUnitView) findViewById(R.id.cost_oil);
		costOilView.setValue(String.valueOf(0));
		costOilView.setUnit(R.string.l_unit);
		costOilView.setName(R.string.drive_costoil);

		// 费用
		totalCostView = (DriveScoreUnitView) findViewById(R.id.total_cost);
		totalCostView.setValue(String.valueOf(0));
		totalCostView.setUnit(R.string.money_unit);
		totalCostView.setName(R.string.drive_costmoney);

		// 千公里
		avgCostView = (DriveScoreUnitView) findViewById(R.id.aver_cost);
		avgCostView.setValue(String.valueOf(0));
		avgCostView.setUnit(R.string.moneyaver_unit);
		avgCostView.setName(R.string.drive_avercost);
		// (End) 行车信息

		// 快速变道次数
		fastLaneChangeTimes = (TextView) findViewById(R.id.kuaisubiandao_times);

		// 急刹车次数
		emergencyBrakeTimes = (TextView) findViewById(R.id.jishache_times);

		// 急加速次数
		rapidAccelTimes = (TextView) findViewById(R.id.jijiasu_times);

		// 急转弯次数
		sharpTurnTimes = (TextView) findViewById(R.id.jizhuanwan_times);

		commentView = (TextView) findViewById(R.id.drive_comment);

		// Because bindTripData catches its own exceptions, showStarRating still runs when binding
		// fails; the two touch different views, so their order does not change the result.
		bindTripData();
		showStarRating();
	}

	/**
	 * Lights one star per 10-point band: below 60 gives 1, 60-69 gives 2, and so on, with 90-100
	 * giving 5. Scores below 0 still get 1 star. Scores above 100 match no band, and neither does
	 * a missing trip, so no star, label or comment is set.
	 */
	private void showStarRating() {
		if (tripData == null) {
			return;
		}

		// Each later lower-bound test is already implied by the failed branch before it, so only
		// the upper bounds decide the band. Example: 75 fails < 60 and < 70, then matches < 80 and
		// gets 3 stars.
		if (tripData.driveScore < 60) {
			star_1.setBackgroundResource(R.drawable.drivescore_lightstar);

			// drive_score_star is used as a format pattern with the star count as its only
			// argument.
			String style = String.format(getResources().getString(
					R.string.drive_score_star), 1);
			starTextView.setText(style);
			remindTextView.setText(getResources().getString(
					R.string.drive_star_1));
			commentView.setText(getResources().getString(
					R.string.drive_comment_1));

		} else if (tripData.driveScore >= 60 && tripData.driveScore < 70) {
			star_1.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_2.setBackgroundResource(R.drawable.drivescore_lightstar);

			String style = String.format(getResources().getString(
					R.string.drive_score_star), 2);
			starTextView.setText(style);
			remindTextView.setText(getResources().getString(
					R.string.drive_star_2));
			commentView.setText(getResources().getString(
					R.string.drive_comment_2));
		} else if (tripData.driveScore >= 70 && tripData.driveScore < 80) {
			star_1.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_2.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_3.setBackgroundResource(R.drawable.drivescore_lightstar);

			String style = String.format(getResources().getString(
					R.string.drive_score_star), 3);
			starTextView.setText(style);
			remindTextView.setText(getResources().getString(
					R.string.drive_star_3));
			commentView.setText(getResources().getString(
					R.string.drive_comment_3));
		} else if (tripData.driveScore >= 80 && tripData.driveScore < 90) {
			star_1.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_2.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_3.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_4.setBackgroundResource(R.drawable.drivescore_lightstar);

			String style = String.format(getResources().getString(
					R.string.drive_score_star), 4);
			starTextView.setText(style);
			remindTextView.setText(getResources().getString(
					R.string.drive_star_4));
			commentView.setText(getResources().getString(
					R.string.drive_comment_4));
		} else if (tripData.driveScore >= 90 && tripData.driveScore <= 100) {
			star_1.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_2.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_3.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_4.setBackgroundResource(R.drawable.drivescore_lightstar);
			star_5.setBackgroundResource(R.drawable.drivescore_lightstar);

			String style = String.format(getResources().getString(
					R.string.drive_score_star), 5);
			starTextView.setText(style);
			remindTextView.setText(getResources().getString(
					R.string.drive_star_5));
			commentView.setText(getResources().getString(
					R.string.drive_comment_5));
		}
	}

	/**
	 * Overwrites the zero defaults with trip values; an exception anywhere is caught and logged,
	 * leaving the tiles set so far updated and the rest at their earlier values.
	 */
	private void bindTripData() {
		try {
			if (tripData != null) {
				totalMileageView.setValue(String.valueOf(tripData.countMil));
				avgFuelView.setValue(String.valueOf(tripData.avagePerOil));

				// 平均速度:总行程 除以 总时间
				float avgSpeed = tripData.countMil * 3600
						/ tripData.countTime;

				// The top speed: the largest getSpeed() among the points. An empty list leaves it
				// at 0.
				float maxSpeed = 0f;
				// With no point list at all, the top speed is estimated as avgSpeed + 20 when
				// avgSpeed is positive, so an average of 30 shows 50.0; when a list is present the
				// estimate is never used.
				if (tripData.points != null) {
					if (tripData.points.size() > 0) {
						for (int i = 0; i < tripData.points.size(); i++) {
							float speed = tripData.points.get(i)
									.getSpeed();
							maxSpeed = maxSpeed < speed ? speed
									: maxSpeed;
						}
					}
				} else if (avgSpeed > 0) {
					maxSpeed = avgSpeed + 20;
				}
				// 最高车速
				maxSpeedView.setValue(String.format("%.1f", maxSpeed));
				// 平均车速
				avgSpeedView.setValue(String.format("%.1f", avgSpeed));
				// 花费时间
				costTimeView.setValue(CarUtils.formatDuration(tripData.countTime));
				// 耗油量
				costOilView.setValue(String.valueOf(tripData.countOil));
				// 费用
				totalCostView
						.setValue(String.format("%.1f", tripData.cost));

				// 千公里
				if (tripData.countMil > 0) {
					// Example: countOil 10 and countMil 70 give 10 * 7 / 70 = 1, shown as 1.0.
					float per1000KCost = tripData.countOil * 7
							/ tripData.countMil;
					// 保留1位小数
					BigDecimal bd = new BigDecimal(per1000KCost);
					bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
					per1000KCost = bd.floatValue();

					avgCostView.setValue(String.format("%.1f",
							per1000KCost));
				}

				// 快速变道次数
				fastLaneChangeTimes.setText(String.valueOf(CarUtils
						.getJsonArrayLength(tripData.fastChangeRoad)));

				// 急刹车
				emergencyBrakeTimes.setText(String.valueOf(CarUtils
						.getJsonArrayLength(tripData.acuteBrake)));

				// 急加速
				rapidAccelTimes.setText(String.valueOf(CarUtils
						.getJsonArrayLength(tripData.acuteRefuel)));

				// 急转弯
				sharpTurnTimes.setText(String.valueOf(CarUtils
						.getJsonArrayLength(tripData.acuteMakeTurn)));
			} else {
				// Without a trip every tile and counter shows 0 again, matching the defaults set
				// in initViews.
				totalMileageView.setValue(String.valueOf(0));
				avgFuelView.setValue(String.valueOf(0));
				maxSpeedView.setValue(String.valueOf(0));
				avgSpeedView.setValue(String.valueOf(0));
				costTimeView.setValue(String.valueOf(0));
				costOilView.setValue(String.valueOf(0));
				totalCostView.setValue(String.valueOf(0));
				avgCostView.setValue(String.valueOf(0));

				fastLaneChangeTimes.setText(String.valueOf(0));
				emergencyBrakeTimes.setText(String.valueOf(0));
				rapidAccelTimes.setText(String.valueOf(0));
				sharpTurnTimes.setText(String.valueOf(0));
			}
		} catch (Exception e) {
			LogUtil.logError(e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button and the map tab have cases; any other id, the driving tab title
		// included, matches nothing and has no effect.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.text_map:
			// The map is opened only when there is a trip with GPS points; otherwise a long toast
			// is shown.
			if(tripData!=null && tripData.points!=null){
				Intent intent=new Intent(this,TripMapActivity.class);
				Bundle bundle=new Bundle();
				// TripData must stay Serializable for both this putSerializable call and the read
				// in onCreate.
				bundle.putSerializable("TRIPDATA", tripData);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				DialogUtils.showToastByResId(DriveScoreActivity.this,
						R.string.toast_not_gps_data, Toast.LENGTH_LONG);
			}
			break;
		}

	}
}
