/*
 * Static holder of the latest fix, written by GpsLocation's listener; fields keep 0 or empty
 * defaults until the first non-null fix.
 */
package tang.basic.gps;

public class LocationValue {

    public static double Latitude=0;// 纬度
    public static double Longitude=0;// 经度
    public static String Address = "";// 位置信息
    public static String City = "";
    public static String CityCode = "";
    public static String Province = "";
    public static String District = "";
    public static String Street = "";
    public static String ProvinceNoSheng="";
}
