package com.zenrovia.car.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DatasContract implements BaseColumns {
	
	/**
	 * The authority com.zenrovia.car.database and the path datas must match what the provider
	 * registers for this URI to resolve.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.zenrovia.car.database/datas");

}
