/*
 * Returns the tapped generation, the row index into the activity's generations list, to
 * CarinfoActivity as the "cargeneration" extra and closes the list.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class GenerationItemClickListener implements AdapterView.OnItemClickListener {
	final CarGenerationListActivity activity;

	GenerationItemClickListener(CarGenerationListActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent showcontent = new Intent(view.getContext(), CarinfoActivity.class);
		// position is the row index into generations.
		showcontent.putExtra("cargeneration", (Serializable) (activity.generations).get(position));
		// onActivityResult picks its branch by request code 3; this result code is not checked
		// there.
		activity.setResult(3, showcontent);
		activity.finish();
	}
}
