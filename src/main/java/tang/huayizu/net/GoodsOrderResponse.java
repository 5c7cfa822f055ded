package tang.huayizu.net;

import java.util.List;

import tang.huayizu.model.GoodsOrder;

/**
 * 我的订单列表数据Response
 * 
 *
 *
 */
public class GoodsOrderResponse extends PageResponseBase{

	// 数据信息
	public List<GoodsOrder> datas;
}
