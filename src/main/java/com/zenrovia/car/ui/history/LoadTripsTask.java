/*
 * Loads one day's trips off the main thread and then shows them in the history list. The task
 * takes the date and a flag, where "1" forces a server fetch. loadTrips reads the local database,
 * falls back to or merges with the server through syncTrips, and then either writes the day's GPS
 * points to a per-day file or fills them from it. showResult then gives the list to the adapter,
 * updates the totals and ends the pull-to-refresh state.
 */
package com.zenrovia.car.ui.history;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.data.TripDatabase;
import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.FileUtils;
import com.zenrovia.car.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

	public class LoadTripsTask extends AsyncTask<String, Integer, List<TripData>> {
		final HistoryActivity activity;

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shows only while dataPending is true, and showResult dismisses it and
			// clears the flag only in that case.
			if (activity.dataPending) {
				activity.loadingDialog.show();
			}
		}

		protected void showResult(List<TripData> trips) {
			super.onPostExecute(trips);
			activity.adapter.setTrips(trips);
			activity. computeTotals(trips);
			activity.adapter.notifyDataSetChanged();
			if (activity.dataPending) {
				activity.loadingDialog.dismiss();
				activity.dataPending = false;
			}
			// Called on every result, so the pull-to-refresh header stops even when no dialog was
			// shown.
			activity.pullRefreshList.onRefreshComplete();
		}

		protected List<TripData> loadTrips(String... params) {
			String date = params[0];
			String forceFlush = params[1];
			// 先从本地数据库取得该日的所有行程
			List<TripData> trips = TripDatabase.getInstance(activity).queryTripsByDate(date);
			if (trips.size() == 0) {//本地数据库没有从服务器去取(没有建立数据库的情况)
				// The server is asked with the saved box and car ids, each 0 when absent. The
				// results go into the same list, and syncTrips gets null as the local side.
				SharedPreferences spf = activity.getSharedPreferences("raltalor.ini", 0);
				int tboxid = spf.getInt("tboxid", 0);
				int carid = spf.getInt("carid", 0);
				RaltalorApi.loadTrips(trips, tboxid, carid, date);
				activity.syncTrips(null, trips);
			}
			if( forceFlush.equals("1") ){//上拉刷新的情况，需要重新去请求数据库
				SharedPreferences spf = activity.getSharedPreferences("raltalor.ini", 0);
				int tboxid = spf.getInt("tboxid", 0);
				int carid = spf.getInt("carid", 0);
				List<TripData> newloadtrips = new ArrayList<TripData>();
				RaltalorApi.loadTrips(newloadtrips, tboxid, carid, date);
				activity.syncTrips(trips, newloadtrips); 
			}

			if (trips.size() > 0) {//位置填充
				String fileName = date + ".txt";

				File wf = new File(AppConstants.GPS_FILE_DIR);// 新的行程文件路径
				if (!wf.exists()) {
					wf.mkdirs();
				}

				File sf = new File(AppConstants.GPS_FILE_DIR, fileName);
				// When the day file is absent, the points come from loadGpsInfo, and each point
				// becomes one line of time in millis, latitude, longitude, speed and bearing,
				// separated by commas.
				if (!sf.exists() ) {//没有该日的gps文件,需要重新写入
					activity.loadGpsInfo(trips);
					StringBuffer gpsInfo = new StringBuffer("");
					String lineSeparator = System.getProperty("line.separator", "\n");
					for (int i = 0; i < trips.size(); i++) {
						TripData tripdata = trips.get(i);
						if (tripdata.points != null && tripdata.points.size() > 0) {
							for (int j = 0; j < tripdata.points.size(); j++) {
								GpsPoint gp2 = tripdata.points.get(j);
								long timeInMills = CarUtils.parseToMillis(gp2.getTag());
								// Points whose tag parses to 0 are left out of the file.
								if (timeInMills == 0){
									continue;
								}
								
								StringBuffer sb = new StringBuffer();
								sb.append(timeInMills).append(",")
									.append(gp2.getLatitude()).append(",")
									.append(gp2.getLongitude()).append(",")
									.append(gp2.getSpeed()).append(",")
									.append(gp2.getBearing()).append(lineSeparator);
								gpsInfo.append(sb.toString());
							}
						}
					}
					LogUtil.logDebug("+++++++++1111 writeGpsInfotoFile++++++++++ len=" + gpsInfo.length() );
					// Any written line is longer than one character, so this holds only if at
					// least one line was added, and no empty file is written.
					if (gpsInfo.length() > 1){
						FileUtils.writeGpsInfoToFile(date,gpsInfo);
					}
					
				} else {
					FileUtils.fillGpsInfoFromFile(date, trips);
				}
			}
			
			return trips;
		}

		protected void onPostExecute(List<TripData> trips) {
			showResult(trips);
			super.onPostExecute(trips);
		}

		public LoadTripsTask(HistoryActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected List<TripData> doInBackground(String... date) {
			return loadTrips(date);
		}
	}
