package tang.basic.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a network. */
public class NetBrowse {

	/** The connected network's ConnectivityManager type, -1 with none. */
	public static int isNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A type such as ConnectivityManager.TYPE_WIFI; -1 also while a network exists but is not
		// yet connected.
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
