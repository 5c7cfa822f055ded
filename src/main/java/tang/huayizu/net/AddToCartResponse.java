/*
 * Add-to-cart response whose datas field carries a ModelBase result.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ModelBase;

/**
 * 添加产品到购物车
 * <p/>
 * 添加产品到购物车
 */
public class AddToCartResponse extends ResponseBase {
	public ModelBase datas;
}
