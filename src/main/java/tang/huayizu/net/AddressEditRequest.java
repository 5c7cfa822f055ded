package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 编辑地址请求数据模型类
 * 
 *
 * 编辑地址
 */
public class AddressEditRequest extends RequestBase {

	/**
	 * Same fields as AddressAddRequest plus addressid selecting the address to edit.
	 */
	public int uid;// 用户ID
	public String token;// 用户token
	public int addressid;// 地址ID
	public String name;// 用户真实姓名
	public String province;// 省
	public String city;// 地级市
	public String area;// 县，区
	public String street;// 街道
	public String details;// 详细地址
	public String phone;// 手机号
	public int isdefault;// 是否是默认
}
