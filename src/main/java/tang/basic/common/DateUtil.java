package tang.basic.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Times as the screens show them. */
public class DateUtil {

	/** Unix seconds as "yyyy-MM-dd HH:mm", e.g. for a favourite or a withdrawal. */
	public static String Calendar(String seconds) {
		// Seconds times 1000 give Date's milliseconds. A non-number throws NumberFormatException.
		// The device's time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}

	/** A time left as "X天HH:mm:ss". */
	public static String formatDay(long millis) {
		long s = millis / 1000;
		// For example, 90,061,000 ms is 90,061 s, which gives "1天01:01:01".
		return String.format("%d天%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
	}

	/** A time left as "X天X小时X分X秒". */
	public static String formatDuring(long millis) {
		long s = millis / 1000;
		return s / 86400 + "天" + s / 3600 % 24 + "小时" + s / 60 % 60 + "分" + s % 60 + "秒";
	}
}
