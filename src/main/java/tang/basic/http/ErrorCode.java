/*
 * Error codes kept as mutable static ints, with 1001 to 1005 in one group and 8001 and 8002 for
 * network conditions.
 */
package tang.basic.http;

public class ErrorCode {

	public static int FAIL = 0;
	
	public static int SERVERERROR = 1001;
	
	public static int AGREEMENTEXPIRES = 1002;
	
	public static int LOGINTIMEOUT = 1003;
	
	public static int ACCOUNTFREEZE = 1004;
	
	public static int SOFTEXPIRES = 1005;
	
	/**
	 * 当前未连接到可以使用的网络
	 * */
	public static int NETWORKDISCONNECT = 8001;
	
	/**
	 * 数据请求时响应超时
	 * */
	public static int CONNECTTIMEOUT = 8002;
	
	
}
