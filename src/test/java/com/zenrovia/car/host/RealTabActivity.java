package com.zenrovia.car.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Lets the real TabActivity hand out the TabHost of its layout. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
