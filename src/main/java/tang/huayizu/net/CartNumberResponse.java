/*
 * Cart count query response with a ModelAlone payload in datas.
 */
package tang.huayizu.net;

import tang.basic.http.ResponseBase;
import tang.huayizu.model.ModelAlone;

/**
 * 购物车数数量查询
 * 
 * 
 * 购物车数量查询 (点）
 * 
 */
public class CartNumberResponse extends ResponseBase {
	public ModelAlone datas;

}
