/*
 * Static int fields that all start at 0 until some other code assigns them.
 */
package tang.basic.model;

public class ShowMessageBean {

	public static int toast_success = 0;

	public static int toast = 0;

	public static int toast_img = 0;

	public static int toast_txt = 0;

	public static int propmt_success = 0;

	public static int propmt_warning = 0;

}
