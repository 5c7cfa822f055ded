/*
 * Holds static fields only: rippleView is an int array that stays null until assigned, and the
 * other twelve static ints default to zero.
 */
package tang.basic.model;

public class RippleViewBean {
	public static int flakeviewimg;
	public static int snow_sum;
	public static int[] rippleView;
	public static int rv_centered;
	public static int rv_rippleDuration;
	public static int rv_alpha;
	public static int rv_framerate;
	public static int rv_type;
	public static int rv_zoomDuration;
	public static int rv_zoom;
	public static int rv_zoomScale;
	public static int rv_ripplePadding;
	public static int rv_color;

}
