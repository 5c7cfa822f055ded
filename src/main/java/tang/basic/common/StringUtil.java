package tang.basic.common;

public class StringUtil {

	/** True for null and "". */
	public static boolean isEmpty(String text) {
		// Whitespace-only text does not count as empty.
		return text == null || text.length() == 0;
	}
}
