package com.zenrovia.car.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One decoded fault of a car check, passed to the result screen in a Parcelable list. The fields
 * travel in the order FaultCodeDataCreator reads them.
 */
public class FaultCodeData implements Parcelable {

	/**
	 * FaultCodeDataCreator has to read code, category, description, level and moduleId in exactly
	 * this order.
	 */
	public static final Parcelable.Creator CREATOR = new FaultCodeDataCreator();

	/** Fault code, the list title. */
	String code;
	/** System letter and long text, shown as the detail. */
	String category;
	/** Short text, the list line. */
	String description;
	/** Score points lost per 5. */
	int level;
	/** Result list: 1 engine, 2 gearbox, 3 electronic brake, 4 body control. */
	int moduleId;

	/**
	 * Accessor names differ from the fields: fault code, type, detail and severity.
	 */
	public String getFaultCode() {
		return code;
	}

	public void setFaultCode(String code) {
		this.code = code;
	}

	public String getFaultType() {
		return category;
	}

	public void setFaultType(String category) {
		this.category = category;
	}

	public String getDetail() {
		return description;
	}

	public void setDetail(String description) {
		this.description = description;
	}

	public int getSeverity() {
		return level;
	}

	public void setSeverity(int level) {
		this.level = level;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	@Override
	public int describeContents() {
		// None of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match FaultCodeDataCreator's reads; a new field means changing both.
		dest.writeString(code);
		dest.writeString(category);
		dest.writeString(description);
		dest.writeInt(level);
		dest.writeInt(moduleId);
	}
}
