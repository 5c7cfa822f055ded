/*
 * Address list request that identifies the user by uid and token.
 */
package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 用户收货地址信息
 */
public class AddressRequest extends RequestBase {

	public int uid;// 用户ID
	public String token;// 用户token
}
