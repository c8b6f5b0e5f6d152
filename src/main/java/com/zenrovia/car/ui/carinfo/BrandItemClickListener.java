/*
 * Handles a tap on a brand row: the CarBrandBean at the same index in the activity's brands list
 * goes into a result Intent under "carbrand", and the brand list then closes.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class BrandItemClickListener implements AdapterView.OnItemClickListener{
	final CarBrandListActivity activity;
	
	BrandItemClickListener(CarBrandListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent showcontent = new Intent(view.getContext(), CarinfoActivity.class);
		// The row position matches the index in brands.
		showcontent.putExtra("carbrand", (Serializable) (activity.brands).get(position));
		// CarinfoActivity.onActivityResult picks its branch by request code 1 and reads the extra
		// whenever data is non-null; this result code is not checked there.
		activity.setResult(1, showcontent);
		activity.finish();
	}
}
