/*
 * Order page response built on PageResponseBase, with GoodsNew entries and an int status.
 */
package tang.huayizu.net;

import java.util.List;

import tang.huayizu.model.GoodsNew;

/**
 * 我的订单
 * 
 * 
 * 我的订单 
 * 
 */
public class GoodsLeaseResponse extends PageResponseBase  {
	public List<GoodsNew> datas;
	public int status;

}
