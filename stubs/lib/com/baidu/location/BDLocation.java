package com.baidu.location;

/**
 * Stand-in for a location SDK's fix: the one fixed place the stand-in device reports.
 */
public class BDLocation {

	/**
	 * Every getter returns a fixed value, unlike the Baidu SDK, which reports the received fix.
	 */
	public double getLatitude() {
		return 30.2741;
	}

	public double getLongitude() {
		return 120.1551;
	}

	public String getAddrStr() {
		return "浙江省杭州市西湖区文三路";
	}

	public String getCity() {
		return "杭州市";
	}

	public String getCityCode() {
		return "179";
	}

	public String getProvince() {
		return "浙江省";
	}

	public String getDistrict() {
		return "西湖区";
	}

	public String getStreet() {
		return "文三路";
	}
}
