package com.apk.update;

import android.app.Activity;

/** The screen an update download was started from; the finished package is opened from it. */
public class ActivityUtil {

	/**
	 * Null until setActivity runs; DownloadService then leaves the downloaded package unopened.
	 */
	private static Activity activity;

	public static void setActivity(Activity activity) {
		ActivityUtil.activity = activity;
	}

	static Activity getActivity() {
		return activity;
	}
}
