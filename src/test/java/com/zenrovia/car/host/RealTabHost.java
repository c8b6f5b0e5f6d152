package com.zenrovia.car.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run instead of Robolectric's recording shadow. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
