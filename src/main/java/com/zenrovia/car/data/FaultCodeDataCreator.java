package com.zenrovia.car.data;

import android.os.Parcel;
import android.os.Parcelable;

class FaultCodeDataCreator implements Parcelable.Creator {

	@Override
	public FaultCodeData createFromParcel(Parcel source) {
		return readFaultCode(source);
	}

	@Override
	public FaultCodeData[] newArray(int size) {
		return newFaultCodeArray(size);
	}

	/**
	 * Fields are read in the order code, category, description, level, moduleId; the writer must
	 * write in the same order or values shift.
	 */
	public FaultCodeData readFaultCode(Parcel in) {
		FaultCodeData data = new FaultCodeData();
		data.code = in.readString();
		data.category = in.readString();
		data.description = in.readString();
		data.level = in.readInt();
		data.moduleId = in.readInt();
		return data;
	}

	public FaultCodeData[] newFaultCodeArray(int size) {
		return new FaultCodeData[size];
	}

}
