package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**购物车
 *
 */
public class ShoppingCartRequest extends RequestBase{
	
	/**
	 * GetShoppingCartRequest sends this user identity to shopping/goods_list.
	 */
	public String token;//用户的 token：sddfs
	public int uid;//用户的 uid：169
}
