/*
 * Static layout fields. The ints start at 0 and the array starts as null until they are assigned.
 */
package tang.basic.model;

public class StaggeredGridViewBean {

	public static int[] StaggeredGridView;

	public static int column_count_portrait = 0;

	public static int column_count_landscape = 0;

	public static int item_margin = 0;

	public static int grid_paddingLeft = 0;

	public static int grid_paddingRight = 0;

	public static int grid_paddingTop = 0;

	public static int grid_paddingBottom = 0;

}
