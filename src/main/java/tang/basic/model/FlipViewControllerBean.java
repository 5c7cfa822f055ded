/*
 * Holds one static int array, null until assigned, and two static ints.
 */
package tang.basic.model;

public class FlipViewControllerBean {

	public static int[] flipViewController;
	public static int orientation;
	public static int animationBitmapFormat;
}
