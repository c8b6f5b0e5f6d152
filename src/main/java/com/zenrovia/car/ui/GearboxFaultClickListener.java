/*
 * Shows the detail of a tapped gearbox fault in a prompt dialog, using the title stored in that
 * row's map to look up its description.
 */
package com.zenrovia.car.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zenrovia.car.util.DialogUtils;

import java.util.HashMap;
import java.util.Set;

class GearboxFaultClickListener implements AdapterView.OnItemClickListener {
	final CarcheckResultActivity activity;

    GearboxFaultClickListener(CarcheckResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HashMap<String, String> tmpMap = activity.gearboxFaults.get(position);
		// Stays empty if no key matches "ItemTitle" in any case; if several keys differ only in
		// case, the first one in the set's iteration order wins.
		String itemName = "";
		Set<String> keySet = tmpMap.keySet();
		for (String key : keySet) {
			if (key.equalsIgnoreCase("ItemTitle")) {
				itemName = tmpMap.get(key);
				break;
			}
		}
		String faultDescription = activity.findFaultDescription(itemName);
		DialogUtils.showPromptDialog(activity, "故障详情", faultDescription);

	}

}
