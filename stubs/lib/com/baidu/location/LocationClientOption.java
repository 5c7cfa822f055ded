package com.baidu.location;

/**
 * Stand-in for a location SDK's request options; the stand-in device ignores them.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setProdName(String name) {
	}

	public void setScanSpan(int span) {
	}

	public void setAddrType(String type) {
	}
}
