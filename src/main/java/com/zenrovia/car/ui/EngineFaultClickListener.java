/*
 * Shows the detail of a tapped engine fault in a prompt dialog, using the title from that row's
 * map to find its description, and logs both values.
 */
package com.zenrovia.car.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;

import java.util.HashMap;
import java.util.Set;

class EngineFaultClickListener implements AdapterView.OnItemClickListener {
	final CarcheckResultActivity activity;

    EngineFaultClickListener(CarcheckResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HashMap<String, String> tmpMap = activity.engineFaults.get(position);
		// Stays empty if no key matches "ItemTitle" in any case, and the description lookup then
		// runs with the empty title.
		String itemName = "";
		Set<String> keySet = tmpMap.keySet();
		for (String key : keySet) {
			if (key.equalsIgnoreCase("ItemTitle")) {
				itemName = tmpMap.get(key);
				break;
			}
		}
		String faultDescription = activity.findFaultDescription(itemName);
		// Logs the title and the description as one string, joined by "|", under the result
		// activity's tag.
		LogUtil.logDebug(CarcheckResultActivity.TAG,
				itemName + "|" + faultDescription);
		DialogUtils.showPromptDialog(activity, "故障详情", faultDescription);
	}

}
