/*
 * Reply to GetShopCartRequest, whose single field is data holding CartBozos.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.CartBozos;

public class ShopCartResponse extends ResponseBase{

	public CartBozos data;
}
