/*
 * Holds one diagnostic trouble code as four strings: type, fault detail, status and a further
 * detail text.
 */
package com.raltalor.diagnose.data;

public class TroubleCode 
{
	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * runs.
	 */
	private String FaultType ="";
	private String FaultDetail="";
	private String FaultStatus="";
	private String Detail="";
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getFaultType() {
		return FaultType;
	}
	public void setFaultType(String faultType) {
		FaultType = faultType;
	}
	public String getFaultDetail() {
		return FaultDetail;
	}
	public void setFaultDetail(String faultDetail) {
		FaultDetail = faultDetail;
	}
	public String getFaultStatus() {
		return FaultStatus;
	}
	public void setFaultStatus(String faultStatus) {
		FaultStatus = faultStatus;
	}
}
