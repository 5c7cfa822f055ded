/*
 * Holds three public static ints, each starting at zero, and no methods.
 */
package tang.basic.model;

public class ActivityStartBean {

	public static int txt_sms = 0;
	public static int in_from_right = 0;
	public static int out_to_left = 0;
}
