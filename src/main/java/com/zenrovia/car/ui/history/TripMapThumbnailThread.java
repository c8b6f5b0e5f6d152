/*
 * Downloads a static map image of one trip's route on a background thread and saves it as a PNG
 * named from the trip's date and start time. run builds the request from the first and last points
 * as markers, a sampled polyline when there are more than two points, a center and a zoom level.
 * It then passes the downloaded bitmap to saveBitmap, and only a successful save sends message 1
 * to the handler. A trip with a null or empty point list does nothing.
 */
package com.zenrovia.car.ui.history;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TripMapThumbnailThread extends Thread {

	private Handler handler;

	private String imageFileName;
	private TripData trip;

	TripMapThumbnailThread(Handler handler, TripData trip) {
		this.handler = handler;
		this.trip = trip;
		// Must match the name HistoryListAdapter builds, or the saved image is never found.
		this.imageFileName = trip.date + "&" + trip.startTime + ".png";

	}

	@Override
	public void run() {
		List<GpsPoint> drivePositions = trip.points;
		LogUtil.logDebug( "MapThread", "+++++++++++tripdata.drivePositions: file-name:" + imageFileName);
		if (drivePositions != null) {
			int size = drivePositions.size();
			if (size > 0) {
				String baseUrl = "http://api.map.baidu.com/staticimage?center=";
				
				LatLng startPos = new LatLng(drivePositions.get(0).getLatitude(), drivePositions.get(0).getLongitude());
				LatLng endPos = new LatLng(drivePositions.get(size - 1).getLatitude(), drivePositions.get(size - 1).getLongitude());
				
				//起终点的标记图标
				String startEndpointMark = "&markers=" + startPos.longitude + "," + startPos.latitude + "|" + endPos.longitude + "," + endPos.latitude
						+ "&markerStyles=l";
				
				String pathStr = "";
				// With one or two points no path is drawn and the map centers on the start point,
				// giving distance 0 and zoom 13.
				LatLng center = startPos;

				//行程线
				if (size > 2) {
					LatLngBounds.Builder polylineBoundsBuilder = new LatLngBounds.Builder();
					String coor = "&paths=";

					int tsize = 1;
					// Above 200 points, only every size/150-th point is kept. For 450 points tsize
					// is 3, giving indices 0, 3, ..., 447 and then 449, which is 151 points.
					if (size > 200) {
						tsize = size / 150;
						LogUtil.logDebug( "MapThread", "tsize" + tsize + "size" + size);
					}
					GpsPoint gp2;
					// The last step is cut short so the sampled track ends on the real end point.
					for (int i = 0; i < size; i = (i < size - 1) ? Math.min(i + tsize, size - 1) : size) {
						gp2 = drivePositions.get(i);
						LatLng ll2 = new LatLng(gp2.getLatitude(), gp2.getLongitude());
						polylineBoundsBuilder.include(ll2);
						
						// Each point is written longitude first, the same order used for the
						// markers and the center.
						coor = coor + ll2.longitude + ",";
						coor = coor + ll2.latitude;

						// The separator is added while i is below size minus one, so none trails the
						// end point.
						if (i < size - 1) {
							coor += ";";
						}
					}

					pathStr = coor + "&pathStyles=0xff0000,3,1";
					LatLngBounds pathBounds = polylineBoundsBuilder.build();
					// The center is that of the bounds of the sampled points only.
					center = pathBounds.getCenter();
				}

				double distance = DistanceUtil.getDistance(startPos, center);
				// The span is twice the distance from start to center; for example, 3000 metres
				// gives a span of 6000 and zoom level 12.
				int span = (int) (2 * distance);
				int zoomlevel = zoomLevelForDistance(span);
				String sizeStr = "&width=320&height=200";
				String url = baseUrl + center.longitude + "," + center.latitude + sizeStr + "&zoom=" + zoomlevel + pathStr + startEndpointMark;
				try {
					Bitmap bmp = RaltalorApi.downloadBitmap(url);
					if (bmp != null) {
						// The handler hears of the new image only after a successful save; a
						// failed download or save is just logged.
						if (saveBitmap(bmp, imageFileName)) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					} else {
						LogUtil.logDebug( "MapThread", "get bitmap failed!" + size + url);
					}
				} catch (Exception e) {
					LogUtil.logError( "MapThread", e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized boolean saveBitmap(Bitmap bitmap, String fileName) {
		LogUtil.logDebug( "MapThread", "保存图片");
		File imageFile = new File(AppConstants.MAP_IMAGE_DIR, fileName);
		// An old file of the same name is removed first; otherwise the parent directory is created
		// if needed.
		if (imageFile.exists()) {
			imageFile.delete();
		} else {
			imageFile.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			// PNG is lossless, so the quality argument 90 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			LogUtil.logDebug( "MapThread", "已经保存");
			return true;
		} catch (FileNotFoundException e) {
			LogUtil.logError(e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.logError(e.toString());
			e.printStackTrace();
			try {
				fos.close();
			} catch (IOException ignored) {
			}
		}
		return false;
	}
	
	// Maps a distance in metres to a static map zoom level
	private synchronized int zoomLevelForDistance(int distance) {
		// Each band includes its upper bound: up to 4000 gives 13, 10000 gives 12, 25000 gives 11,
		// 50000 gives 10, 110000 gives 9, 210000 gives 8, 300000 gives 7, 350000 gives 6, 700000
		// gives 5, 850000 gives 4, 1500000 gives 3, and anything larger gives 2. A value of -1 or
		// less keeps the default 11.
		int zoomlevel = 11;
		if (distance > -1 && distance <= 4000) {
			zoomlevel = 13;
		} else if (distance > 4000 && distance <= 1.0 * 1e4) {
			zoomlevel = 12;
		} else if ((distance > 10000 && distance <= 15000)
				|| (distance > 15000 && distance <= 25000)) {
			zoomlevel = 11;
		} else if (distance > 25000 && distance <= 50000) {
			zoomlevel = 10;
		} else if (distance > 50000 && distance <= 110000) {
			zoomlevel = 9;
		} else if (distance > 110000 && distance <= 210000) {
			zoomlevel = 8;
		} else if (distance > 210000 && distance <= 300000) {
			zoomlevel = 7;
		} else if (distance > 300000 && distance <= 350000) {
			zoomlevel = 6;
		}
		else if (distance > 350000 && distance <= 700000) {
			zoomlevel = 5;
		} else if (distance > 700000 && distance <= 850000) {
			zoomlevel = 4;
		} else if (distance > 850000 && distance <= 1500000) {
			zoomlevel = 3;
		}
		else if (distance > 1500000) {
			zoomlevel = 2;
		}
		return zoomlevel;
	}

}
