/*
 * Shows the stored brand, model, generation and plate, and lets the user change each through a
 * child list activity. Each list result updates the fields here, and CarinfoHandler then refreshes
 * the matching label. Saving writes the selection locally and starts CarinfoCommitRunnable on a
 * new thread. That thread calls onCommitResult with the server's code, and only that path also
 * stores the plate.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovia.car.R;
import com.zenrovia.car.login.CarPlateKeyboard;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;

/**
 * Screen for choosing brand, model and generation and entering the plate number. Saved values live
 * in the "raltalor.ini" preferences.
 */
public class CarinfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Names shown in the three rows. They start from preferences, with a placeholder default, and
	 * list results replace them.
	 */
	String carBrand = null;
	String carSeries = null;
	String carStyle = null;

	/**
	 * Server ids for the same selection, 0 when none is stored; the commit sends these.
	 */
	int carBrandId;
	int carSeriesId;
	int carStyleId;
	/**
	 * Set only by list results in this session, never from preferences. After a restart, the model
	 * and generation lists refuse to open until a brand is picked again.
	 */
	CarBrandBean selectBrand = null;
	CarModelBean selectModel = null;
	CarGenerationBean selectGeneration = null;

	/**
	 * Prefix button text plus input text, built by saveCarInfo and read by CarinfoCommitRunnable
	 * on its thread.
	 */
	String plateNumber = null;
	CarPlateKeyboard mKeyboard = null;

	/**
	 * Label updates go through this handler: what 1, 2 and 3 refresh the brand, model and
	 * generation text.
	 */
	Handler handler = new CarinfoHandler(this);

	ImageButton backButton;
	TextView rightSaveButton;

	RelativeLayout carBrandLayout;
	TextView carBrandText;

	RelativeLayout carModelLayout;
	TextView carModelText;

	RelativeLayout carGenerationLayout;
	TextView carGenerationText;

	Button selectButton;
	EditText carnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carinfo);

		initViews();
	}

	/**
	 * Must run after setContentView because every view is looked up by id. It also loads the
	 * preference values into the fields before the labels are set from them.
	 */
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.actionbar_left_btn);
		rightSaveButton = (TextView) findViewById(R.id.right_save_btn);
		backButton.setOnClickListener(this);
		rightSaveButton.setOnClickListener(this);

		carBrandLayout = (RelativeLayout) findViewById(R.id.relative_carbrand);
		carBrandText = (TextView) findViewById(R.id.carbrand_textview);
		carModelLayout = (RelativeLayout) findViewById(R.id.relative_carmodel);
		carModelText = (TextView) findViewById(R.id.carmodel_textview);
		carGenerationLayout = (RelativeLayout) findViewById(R.id.relative_cargeneration);
		carGenerationText = (TextView) findViewById(R.id.cargeneration_textview);

		SharedPreferences perfs = getSharedPreferences("raltalor.ini", MODE_PRIVATE);
		carBrand = perfs.getString("carbrand", "请选择");
		carSeries = perfs.getString("carseries", "请选择");
		carStyle = perfs.getString("carstyle", "请选择");

		carBrandId = perfs.getInt("carbrandid", 0);
		carSeriesId = perfs.getInt("carseriesid", 0);
		carStyleId = perfs.getInt("carstyleid", 0);

		carBrandText.setText(carBrand);
		carModelText.setText(carSeries);
		carGenerationText.setText(carStyle);

		carBrandLayout.setOnClickListener(this);
		carModelLayout.setOnClickListener(this);
		carGenerationLayout.setOnClickListener(this);

		selectButton = (Button) findViewById(R.id.select_kk);
		selectButton.setOnClickListener(this);
		carnum = (EditText) findViewById(R.id.carnum_input);
		// The stored plate is the prefix button text plus the input text, so the first character
		// goes back to the prefix button and the rest into the input field.
		String carNumber = perfs.getString("chepaino", "");
		if (!CarUtils.isBlank(carNumber)) {
			selectButton.setText(carNumber.substring(0, 1));
			// A stored plate of one character leaves the input field empty.
			carNumber = carNumber.substring(1);
			carnum.setText(carNumber);
		}
		carnum.setOnClickListener(this);
		carnum.setOnEditorActionListener(new CarinfoEditorActionListener(this));

		// The plate keyboard fills selectButton with the chosen prefix.
		mKeyboard = new CarPlateKeyboard(this, this, selectButton);
	}

	@Override
	public void onClick(View view) {
		// The plate prefix button opens the keyboard; any other click hides it first.
		if (view.getId() == R.id.select_kk) {
			mKeyboard.show();
		} else {
			mKeyboard.hide();
			switch (view.getId()) {
			case R.id.actionbar_left_btn:
				finish();
				break;
			case R.id.right_save_btn:
				saveCarInfo();
				break;
			case R.id.relative_carbrand:
				// select brand
				openBrandList();
				break;
			case R.id.relative_carmodel:
				// select model
				openModelList();
				break;
			case R.id.relative_cargeneration:
				// select generation
				openGenerationList();
				break;
			default:
				break;
			}
			return;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 3 match openBrandList, openModelList and openGenerationList. A
		// null data Intent, such as when a list closes without a pick, changes nothing.
		if (requestCode == 1) {
			// back from CarBrandListActivity
			if (data != null) {
				selectBrand = (CarBrandBean) data.getSerializableExtra("carbrand");

				LogUtil.logDebug("CarinfoActivity", "get carbrand:" + selectBrand.getBrandName());

				carBrand = selectBrand.getBrandName();
				carBrandId = selectBrand.getBrandId();
				// Picking a brand leaves the earlier model and generation selections as they were;
				// only the brand label is refreshed, via what 1.
				Message action = handler.obtainMessage();
				action.what = 1;
				handler.sendMessage(action);
			}
		} else if (requestCode == 2) {
			// back from CarModelListActivity
			if (data != null) {
				selectModel = (CarModelBean) data.getSerializableExtra("carmodel");

				LogUtil.logDebug("CarinfoActivity", "get CarModel:" + selectModel.getModelName());

				carSeries = selectModel.getModelName();
				carSeriesId = selectModel.getModelId();
				Message action = handler.obtainMessage();
				action.what = 2;
				handler.sendMessage(action);

			}

		} else if (requestCode == 3) {
			// back from CarGenerationListActivity
			if (data != null) {
				selectGeneration = (CarGenerationBean) data.getSerializableExtra("cargeneration");

				LogUtil.logDebug("CarinfoActivity", "get CarModel:" + selectModel.getModelName());

				carStyle = selectGeneration.getGenerationName();
				carStyleId = selectGeneration.getGenerationId();
				Message action = handler.obtainMessage();
				action.what = 3;
				handler.sendMessage(action);
			}
		}

	}

	/**
	 * The three selection checks only show toasts. Whether anything is saved depends on the plate
	 * check and on carBrand not being the placeholder.
	 */
	void saveCarInfo() {
		if (selectBrand == null) {
			DialogUtils.showToast(CarinfoActivity.this, "请选择车品牌", Toast.LENGTH_LONG);
		}
		if (selectModel == null) {
			DialogUtils.showToast(CarinfoActivity.this, "请选择车型", Toast.LENGTH_LONG);
		}
		if (selectGeneration == null) {
			DialogUtils.showToast(CarinfoActivity.this, "请选择车年款", Toast.LENGTH_LONG);
		}
		// Otherwise the plate is the prefix text plus the input text, e.g. X and 12345 give
		// X12345. initViews splits that back at the first character.
		if (CarUtils.isEmpty(selectButton.getText().toString()) || CarUtils.isEmpty(carnum.getText().toString())) {
			DialogUtils.showToast(CarinfoActivity.this, "请输入车牌号", Toast.LENGTH_LONG);
		} else {
			// collect carinfo data
			plateNumber = selectButton.getText().toString() + carnum.getText().toString();
			if (!carBrand.equals("请选择") && carBrand != null) {
				// save to file
				SharedPreferences perfs = getSharedPreferences("raltalor.ini", MODE_PRIVATE);
				// carIndex stores the value CarUtils.getBrandId derives from the brand name.
				int carlogo = CarUtils.getBrandId(carBrand);
				SharedPreferences.Editor editor = perfs.edit();

				editor.putString("carbrand", carBrand);
				editor.putString("carseries", carSeries);
				editor.putString("carstyle", carStyle);
				editor.putInt("carbrandid", carBrandId);
				editor.putInt("carseriesid", carSeriesId);
				editor.putInt("carstyleid", carStyleId);
				editor.putInt("carIndex", carlogo);
				// commit writes synchronously, before the network thread starts.
				editor.commit();

				// send to server
				commitCarInfo();

				// This toast reports the local save; the server outcome arrives later in
				// onCommitResult.
				DialogUtils.showToast(CarinfoActivity.this, "保存成功", Toast.LENGTH_LONG);
			}
		}

	}

	void commitCarInfo() {
		LogUtil.logDebug("commitCarInfoToNetwork");
		new Thread(new CarinfoCommitRunnable(this)).start();
	}

	/**
	 * Called from CarinfoCommitRunnable's thread with the server code. A code of 1 repeats the
	 * local save and adds the plate under "chepaino"; any other value only shows a failure toast.
	 */
	void onCommitResult(int result) {
		if (result == 1) {
			// commit success
			SharedPreferences perfs = getSharedPreferences("raltalor.ini", MODE_PRIVATE);
			int carlogo = CarUtils.getBrandId(carBrand);
			SharedPreferences.Editor editor = perfs.edit();

			editor.putString("carbrand", carBrand);
			editor.putString("carseries", carSeries);
			editor.putString("carstyle", carStyle);

			editor.putString("chepaino", plateNumber);

			editor.putInt("carbrandid", carBrandId);
			editor.putInt("carseriesid", carSeriesId);
			editor.putInt("carstyleid", carStyleId);
			editor.putInt("carIndex", carlogo);
			editor.commit();

			DialogUtils.showToast(CarinfoActivity.this, "更新成功", Toast.LENGTH_LONG);
		} else {
			DialogUtils.showToast(CarinfoActivity.this, "更新失败", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Request code 1 routes the result to the brand branch of onActivityResult.
	 */
	void openBrandList() {
		Intent brandIntent = new Intent(CarinfoActivity.this, CarBrandListActivity.class);
		startActivityForResult(brandIntent, 1);
	}

	void openModelList() {
		// A brand id of 0 is refused like a missing brand; otherwise the id goes to the model list
		// as "carbrandId" with request code 2.
		if (selectBrand == null) {
			DialogUtils.showToast(CarinfoActivity.this, "请选择车品牌", Toast.LENGTH_LONG);
		} else {
			// get brandID
			if (selectBrand.brandId == 0) {
				DialogUtils.showToast(CarinfoActivity.this, "请选择车品牌", Toast.LENGTH_LONG);
			} else {
				Intent modelIntent = new Intent(CarinfoActivity.this, CarModelListActivity.class);
				Bundle b = new Bundle();
				b.putInt("carbrandId", selectBrand.brandId); // 将品牌ID传递到子列表
				modelIntent.putExtras(b);
				startActivityForResult(modelIntent, 2);
			}
		}
	}

	void openGenerationList() {
		// A model id of 0 is refused like a missing model; otherwise the id goes to the generation
		// list as "carmodelId" with request code 3.
		if (selectModel == null) {
			DialogUtils.showToast(CarinfoActivity.this, "请选择车型", Toast.LENGTH_LONG);
		} else {
			// get modelID
			if (selectModel.modelId == 0) {
				DialogUtils.showToast(CarinfoActivity.this, "请选择车型", Toast.LENGTH_LONG);
			} else {
				Intent generationIntent = new Intent(CarinfoActivity.this, CarGenerationListActivity.class);
				Bundle b = new Bundle();
				b.putInt("carmodelId", selectModel.modelId); // 将车型ID传递到子列表
				generationIntent.putExtras(b);
				startActivityForResult(generationIntent, 3);
			}
		}
	}
}
