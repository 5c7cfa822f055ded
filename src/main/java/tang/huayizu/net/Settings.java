/*
 * Base URLs kept as mutable statics, and every NetService path is appended to InterFaceUrl.
 */
package tang.huayizu.net;

public class Settings {

	public static String NetUrl = "https://www.shop-site.example/mobile_interface/";
	public static String InterFaceUrl = "https://203.0.113.10:8079/shop/api/1/0/";
}
