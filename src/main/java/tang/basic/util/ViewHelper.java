/*
 * Converts dp to pixels, reads the display size, and stores or reads int and string values in
 * private named SharedPreferences files; each helper is a single call with no shared state.
 */
package tang.basic.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Screen sizes, dp conversion and the small settings kept in SharedPreferences. */
public class ViewHelper {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// which gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private static SharedPreferences share(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void writeShare(Context context, String file, String key, int value) {
		// commit writes synchronously on the calling thread, and its success result is not
		// returned.
		share(context, file).edit().putInt(key, value).commit();
	}

	public static void writeShare(Context context, String file, String key, String value) {
		share(context, file).edit().putString(key, value).commit();
	}

	/** The stored int, 0 when nothing was written. */
	public static int readShare(Context context, String file, String key) {
		return share(context, file).getInt(key, 0);
	}
}
