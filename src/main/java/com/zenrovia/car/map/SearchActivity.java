/*
 * Destination search screen that turns typed text or a chosen suggestion into a route-planning
 * request. onCreate reverse-geocodes the car position passed in the "carloc" extra, which fills
 * city and startAddress later. Typing requests suggestions that fill suggestAdapter. A tap on a
 * suggestion or on the search button sets searchCity and searchKeyword, shows progressDialog and
 * geocodes. onGetGeoCodeResult then starts a POI search, and onGetPoiResult picks an end point and
 * calls startRoutePlan, which opens RoutePlanActivity. The three listener classes write straight
 * into the package-private fields, so those fields form this flow's shared state.
 */
package com.zenrovia.car.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.zenrovia.car.R;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.widgets.AutoClearEditText;

import java.util.List;

public class SearchActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {

	/**
	 * Shown by SearchItemClickListener and SearchClickListener while a search runs.
	 */
	ProgressDialog progressDialog;

	AutoClearEditText searchEdit = null;
	private TextView searchButton = null;
	private ListView resultList = null;
	private ImageView backButton = null;
	private PoiSearch poiSearch = null;
	AddressAdapter suggestAdapter = null;
	SuggestionSearch suggestionSearch = null;

	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	/**
	 * Set by the click listeners just before geocoding; onGetGeoCodeResult reuses them for the POI
	 * search and onGetPoiResult matches against them.
	 */
	String searchCity;
	String searchKeyword;
	/**
	 * Filled asynchronously by GeocodeResultCallback, so both stay null until the reverse geocode
	 * returns; the listeners fall back to a fixed city meanwhile.
	 */
	String city;
	String startAddress;
	GpsPoint carLocation = null;
	GeoCoder geoCoder = null;
	/**
	 * Location of the last successful geocode; onGetPoiResult uses it as the destination when no
	 * POI matches exactly.
	 */
	private LatLng lastLocation;
	/**
	 * Page number passed to the POI city search.
	 */
	int pageIndex = 0;

	private View.OnClickListener searchClickListener = new SearchClickListener(this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
			this);
	/**
	 * Static handle set at the end of onCreate and cleared in onDestroy, so it is non-null only
	 * while this activity exists.
	 */
	public static SearchActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			carLocation = (GpsPoint) b.getSerializable("carloc");
			// Runs off the UI thread and returns later, so a search may start before city and
			// startAddress are known.
			resolveAddress(carLocation.getLatitude(), carLocation.getLongitude());
		}

		// 初始化搜索模块，注册搜索事件监听
		poiSearch = PoiSearch.newInstance();
		// Registered before any search can be triggered, so every POI result reaches
		// onGetPoiResult.
		poiSearch.setOnGetPoiSearchResultListener(this);

		this.setContentView(R.layout.activity_search);

		// Must follow setContentView, because initViews looks up views in that layout.
		initViews();
		instance = this;
	}

	protected void initViews() {
		searchEdit = (AutoClearEditText) findViewById(R.id.search_edit);
		searchButton = (TextView) findViewById(R.id.search_button);
		resultList = (ListView) findViewById(R.id.search_list);
		backButton = (ImageView) findViewById(R.id.back_btn);
		resultList = (ListView) findViewById(R.id.search_list);
		searchEdit.requestFocus();
		searchEdit.addTextChangedListener(textWatcher);
		searchButton.setOnClickListener(searchClickListener);
		backButton.setOnClickListener(new BackClickListener(this));
		// The suggestion and geocode searches report back to this activity, in
		// onGetSuggestionResult and in onGetGeoCodeResult and onGetReverseGeoCodeResult.
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		suggestAdapter = new AddressAdapter(this);
		resultList.setAdapter(suggestAdapter);
		resultList.setOnItemClickListener(itemClickListener);

		// The MapView is created in code rather than taken from the layout, and its lifecycle is
		// forwarded in onPause, onResume and onDestroy.
		mapView = new MapView(this);
		baiduMap = mapView.getMap();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

	}

	/**
	 * The callback stores its results on this activity, on the thread that called this method.
	 */
	void resolveAddress(double latitude, double longitude) {
		new ReverseGeocoder(latitude, longitude)
				.resolve(new GeocodeResultCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Each search object made in onCreate or initViews is destroyed here, and the static
		// instance is cleared last.
		poiSearch.destroy();
		suggestionSearch.destroy();
		super.onDestroy();
		mapView.onDestroy();
		geoCoder.destroy();
		instance = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Both error paths dismiss progressDialog, which assumes a click listener showed it before
		// geocoding.
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			progressDialog.dismiss();
			DialogUtils.showToast(this, "抱歉，未能找到结果", Toast.LENGTH_LONG);
		} else {
		    // Stored before the POI search starts, so onGetPoiResult can fall back to this point.
		    lastLocation = result.getLocation();
			LogUtil
					.logDebug("SearchActivity",
							"search result:"
									+ String.format(
											"onGetGeoCodeResult 纬度：%f 经度：%f address:%s",
											result.getLocation().latitude,
											result.getLocation().longitude,
											result.getAddress()));
			// Same city and keyword as the geocode request; its result arrives in onGetPoiResult.
			poiSearch.searchInCity((new PoiCitySearchOption()).city(searchCity)
					.keyword(searchKeyword).pageNum(pageIndex));

		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			DialogUtils.showToast(this, "抱歉，未能找到结果", Toast.LENGTH_LONG);
		} else {
			DialogUtils.showToast(this, result.getAddress(), Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A null result or null suggestion list leaves the current list untouched.
		if (result == null || result.getAllSuggestions() == null) {
			return;
		}
		// Each reply replaces the previous suggestions, and addItem drops duplicates within the
		// reply.
		suggestAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			if (info.key != null) {

				LogUtil.logDebug("SearchActivity", "onGetSuggestionResult city:"
						+ info.city + " district:" + info.district + " key"
						+ info.key);

				AddressItem item = new AddressItem(info.key, info.city,
						info.district);
				suggestAdapter.addItem(item);
			}
		}
		suggestAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		Log.d("SearchActivity", "++++++++++++GetPoiResult+++++++++");
		// Only RESULT_NOT_FOUND is treated as "nothing found" here; NO_ERROR and AMBIGUOUS_KEYWORD
		// are handled below.
		if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
			progressDialog.dismiss();
			DialogUtils.showToast(this, "抱歉，未能找到结果", Toast.LENGTH_LONG);
			return;
		}
		if (result.error == ERRORNO.NO_ERROR) {

			List<PoiInfo> allAddr = result.getAllPoi();
			for (int i = 0; i < allAddr.size(); i++) {
				PoiInfo poiInfo = allAddr.get(i);

				LogUtil
						.logDebug("SearchActivity",
								"++++++++++++GetPoiResult+++++++++"
										+ "poiInfo.name" + poiInfo.name
										+ "\naddress" + poiInfo.address
										+ "\n经度" + poiInfo.location.latitude
										+ "\n纬度" + poiInfo.location.longitude
										+ "\npostcode" + poiInfo.postCode
										+ "\nphonenum" + poiInfo.phoneNum
										+ "\ncity" + poiInfo.city);
				// Needs a case-sensitive exact match on both name and city, and the first matching
				// POI in page order wins.
				if (poiInfo.name.equals(searchKeyword)
						&& poiInfo.city.equals(searchCity)) {

					// Degrees are scaled to integer microdegrees, e.g. 22.5 becomes 22500000; the
					// int cast truncates toward zero.
					startRoutePlan((int) (poiInfo.location.latitude * 1E6),
							(int) (poiInfo.location.longitude * 1E6),
							poiInfo.name);

					return;
				}
			}
			
            // No exact match, so the geocoded point is used as the destination, labeled with the
            // typed keyword.
            if (lastLocation != null) {

                startRoutePlan((int) (lastLocation.latitude * 1E6),
                        (int) (lastLocation.longitude * 1E6),
                        searchKeyword);
            }
		} else if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String s = "在";
			// For cities "A" and "B" this builds "在A,B,找到结果", with a comma after every city.
			for (CityInfo info : result.getSuggestCityList()) {
				s += info.city;
				s += ",";
			}
			s += "找到结果";

			progressDialog.dismiss();
			DialogUtils.showToast(this, s, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			DialogUtils.showToast(this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
			progressDialog.dismiss();
		} else {
			DialogUtils.showToast(this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The end point arrives already in microdegrees; the start is derived here from carLocation,
	 * so the "carloc" extra must have been present in onCreate.
	 */
	void startRoutePlan(int latitude, int longitude, String address) {

		// Closes the dialog shown by the click listener before leaving for RoutePlanActivity.
		progressDialog.dismiss();
		Intent intent = new Intent(this, RoutePlanActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// Start coordinates use the same x1E6 integer scaling as the end coordinates passed in.
		bundle.putInt("startLatitude",
				(int) (carLocation.getLatitude() * 1E6));
		bundle.putInt("startLongitude",
				(int) (carLocation.getLongitude() * 1E6));

		// May still be null if the reverse geocode has not returned yet.
		bundle.putString("startAddress", startAddress);

		// 目标
		bundle.putInt("endLatitude", latitude);
		bundle.putInt("endLongitude", longitude);
		bundle.putString("endAddress", address);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
