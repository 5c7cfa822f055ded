/*
 * Delete address request: user ID, token and the address ID to remove.
 */
package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 删除地址
 *
 */
public class AddressDeleteRequest extends RequestBase {

	public int uid;// 用户ID
	public String token;// 用戶Toke
	public int addressid;// 1 ：Id(需要删除的地址id)
}
