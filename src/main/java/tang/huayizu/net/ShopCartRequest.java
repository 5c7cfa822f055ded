/*
 * Request for GetShopCartRequest holding token, uid and two integer lists, gids and leases.
 */
package tang.huayizu.net;

import java.util.List;

import tang.basic.http.RequestBase;

public class ShopCartRequest extends RequestBase{
	public String token;//用户的 token：sddfs
	public int uid;//用户的 uid：169

	public  List<Integer> gids;//gid[]:363
	public List<Integer> leases;
}
