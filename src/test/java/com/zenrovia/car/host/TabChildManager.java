/*
 * Stands in for LocalActivityManager under Robolectric so a TabHost can show tab children:
 * startActivity builds each tab's activity once and returns its window, and getActivity and
 * getCurrentActivity read back the same per-instance map and the child last started.
 */
package com.zenrovia.car.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * LocalActivityManager can't start a child inside Robolectric's sandbox: this one builds each tab's
 * activity with Robolectric and hands its window to the TabHost.
 */
@Implements(LocalActivityManager.class)
public class TabChildManager {

	private final Map<String, Activity> children = new HashMap<String, Activity>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// A tab id seen before reuses its stored child, so switching back to a tab keeps that
		// activity rather than building a second one.
		Activity child = children.get(id);
		if (child == null) {
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			child = Robolectric.buildActivity(cls, intent).create().start().resume().get();
			children.put(id, child);
		}
		// Set on every start, whether new or reused, so getCurrentActivity gives the tab shown
		// last.
		current = child;
		return child.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return children.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}
}
