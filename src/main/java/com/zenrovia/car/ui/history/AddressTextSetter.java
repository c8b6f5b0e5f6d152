/*
 * Contract for putting an address string into a given TextView.
 */
package com.zenrovia.car.ui.history;

import android.widget.TextView;

public interface AddressTextSetter {
	void setAddressText(TextView addressView, String address);
}
