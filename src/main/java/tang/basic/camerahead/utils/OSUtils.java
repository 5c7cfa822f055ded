package tang.basic.camerahead.utils;

import android.os.Environment;

/**
 * Where the device keeps shared files.
 */
public class OSUtils {

	public static String getSdCardDirectory() {
		// The shared storage root, not the app's own external files directory.
		return Environment.getExternalStorageDirectory().getPath();
	}
}
