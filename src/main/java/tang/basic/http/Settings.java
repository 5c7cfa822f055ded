/*
 * Mutable static addresses: the API base URL, a router login page and the router host.
 */
package tang.basic.http;

public class Settings {
	

	/**
	 * 商业版接口地址
	 */
	public static String BusinessInterFaceUrl = "http://shop.example/API/V1/";
	/**
	 * 路由器内部登陆地址
	 * */
	public static String  RouterConnect = "http://192.168.4.1/passed.html?";
	
	/**
	 * 路由器内部地址
	 * */
	public static String Geteway = "192.168.4.1";
}
