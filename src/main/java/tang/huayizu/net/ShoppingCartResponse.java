/*
 * Reply to GetShoppingCartRequest with a ShoppingCartBean in datas, plus login and sum strings.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ShoppingCartBean;

public class ShoppingCartResponse extends ResponseBase{

	public ShoppingCartBean datas;
	public String login;
	public String sum;
	
}
