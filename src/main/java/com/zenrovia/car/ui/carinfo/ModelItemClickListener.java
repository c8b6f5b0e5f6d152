package com.zenrovia.car.ui.carinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Returns the tapped model with result code 2.
 */
class ModelItemClickListener implements AdapterView.OnItemClickListener {
	final CarModelListActivity activity;

	ModelItemClickListener(CarModelListActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
		Intent showcontent = new Intent(view.getContext(), CarinfoActivity.class);
		// arg2 is the row index into models.
		showcontent.putExtra("carmodel", (Serializable) (activity.models).get(arg2));
		activity.setResult(2, showcontent);
		activity.finish();
	}
}
