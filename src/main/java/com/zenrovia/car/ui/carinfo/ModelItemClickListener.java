/*
 * Returns the tapped model, the row index into the activity's models list, to CarinfoActivity as
 * the "carmodel" extra and closes the list.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ModelItemClickListener implements AdapterView.OnItemClickListener {
	final CarModelListActivity activity;

	ModelItemClickListener(CarModelListActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent showcontent = new Intent(view.getContext(), CarinfoActivity.class);
		// position is the row index into models.
		showcontent.putExtra("carmodel", (Serializable) (activity.models).get(position));
		// onActivityResult picks its branch by request code 2; this result code is not checked
		// there.
		activity.setResult(2, showcontent);
		activity.finish();
	}
}
