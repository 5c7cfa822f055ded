/*
 * Request payload stamped with platform, device model and OS release.
 */
package tang.basic.http;

import android.os.Build;

public class RequestBase {

	public String mobileinfo = "";

	public RequestBase() {
		mobileinfo = "Android," + Build.MODEL + "," + Build.VERSION.RELEASE;
	}
}
