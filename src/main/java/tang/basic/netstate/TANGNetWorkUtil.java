/*
 * Reports the active network as one of three kinds by asking the system ConnectivityManager.
 */
package tang.basic.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network the device is on.
 */
public class TANGNetWorkUtil {

	public enum netType {
		wifi, mobile, noneNet
	}

	public static netType getAPNType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one that is not connected yet, counts as none; any connected type
		// other than Wi-Fi, Ethernet included, is reported as mobile.
		if (info == null || !info.isConnected())
			return netType.noneNet;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? netType.wifi : netType.mobile;
	}
}
