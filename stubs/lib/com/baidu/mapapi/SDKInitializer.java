package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for a map and location SDK's start-up call; the stand-in location device needs no
 * set-up, so this does nothing.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
