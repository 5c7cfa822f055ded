/*
 * A single check of whether an int equals zero.
 */
package tang.basic.common;

public class IntegerUtil {

	public static boolean isZero(int value) {
		return value == 0;
	}
}
