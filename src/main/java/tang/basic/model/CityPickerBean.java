/*
 * Holds four public static ints under a city_picker heading, all starting at zero.
 */
package tang.basic.model;

public class CityPickerBean {


	// city_picker
	public static int city_picker = 0;
	public static int province = 0;
	public static int city = 0;
	public static int couny = 0;

}
