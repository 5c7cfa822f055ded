/*
 * Helpers for comparing dotted version strings, turning full-width text half-width and reading the
 * status bar height.
 */
package tang.basic.common;

import android.content.Context;

public class Utils {

	/** True when the server's dotted version is above the app's, part by part ("1.2" < "1.10" < "1.10.1"). */
	public static boolean isAppNewVersion(String appVersion, String serverVersion) {
		String[] app = appVersion.split("\\.");
		String[] server = serverVersion.split("\\.");
		for (int i = 0; i < Math.max(app.length, server.length); i++) {
			// A missing part counts as 0, so "1.2" and "1.2.0" are equal; a part that is not a
			// number throws NumberFormatException.
			int a = i < app.length ? Integer.parseInt(app[i].trim()) : 0;
			int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
			if (a != s) {
				// The first differing part decides: "1.2" against "1.10" compares 2 with 10 and
				// returns true.
				return s > a;
			}
		}
		return false;
	}

	/** Full-width characters and spaces turned half-width. */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// U+FF01 to U+FF5E sit 0xFEE0 above ASCII 0x21 to 0x7E, so U+FF21 becomes 'A'
				// (0x41).
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform has no such dimension.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
