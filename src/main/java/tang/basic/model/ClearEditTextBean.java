/*
 * Holds a single public static int, zero until assigned, and nothing else.
 */
package tang.basic.model;

public class ClearEditTextBean {
	public static int delete_selector;
}
