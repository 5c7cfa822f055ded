/*
 * Static public fields that start at 0, with the array starting as null. Any code that reads them
 * sees those defaults until something assigns new values.
 */
package tang.basic.model;

public class ScrollerNumberPickerBean {

	public static int[] NumberPicker;

	public static int NumberPicker_unitHight = 0;

	public static int NumberPicker_normalTextSize = 0;

	public static int NumberPicker_selecredTextSize = 0;

	public static int NumberPicker_itemNumber = 0;

	public static int NumberPicker_normalTextColor = 0;

	public static int NumberPicker_selecredTextColor = 0;

	public static int NumberPicker_lineColor = 0;

	public static int NumberPicker_maskHight = 0;

	public static int NumberPicker_noEmpty = 0;
	
	public static int NumberPicker_isEnable = 0;

}
