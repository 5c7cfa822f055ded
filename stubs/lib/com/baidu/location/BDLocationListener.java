package com.baidu.location;

/**
 * Stand-in for a location SDK's listener: hears each fix the client delivers.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
