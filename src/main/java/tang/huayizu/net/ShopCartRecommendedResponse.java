/*
 * Reply to GetShopCartRecommendedRequest, whose field is named data rather than datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ShopCartRecommended;

public class ShopCartRecommendedResponse extends ResponseBase{

	public ShopCartRecommended data;
	
}
