package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 增加新地址
 *
 */
public class AddressAddRequest extends RequestBase {

	/**
	 * isdefault is an int flag, not a boolean.
	 */
	public int uid;// 用户ID
	public String token;// 用户token
	public String name;// 用户真实姓名
	public String province;// 省
	public String city;// 地级市
	public String area;// 县，区
	public String street;// 街道
	public String details;// 详细地址
	public String phone;// 手机号
	public int isdefault;// 是否为默认地址
}
