/*
 * Holds two int arrays, null until assigned, and five static ints that all start at zero.
 */
package tang.basic.model;

public class RoundAngleBean {
    public static int roundWidth = 0;
    public static int roundHeight = 0;
    public static int[] RoundAngleImageView;
    public static int[] CircleImageView;
    public static int border_width;
    public static int border_overlay;
    public static int border_color;

}
