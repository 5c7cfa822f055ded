/*
 * Order summary with ids, order and pay serials, state codes, amounts kept as strings, add time,
 * shipping code and fee, buyer details, and the GoodsNew items in the order.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 * 
 * 
 */
public class GoodsOrder implements Serializable {
	public int order_id;
	public String order_sn;
	public String pay_sn;
	public int order_state;
	public int evaluation_state;
	public String pd_amount;
	public String rcb_amount;
	public String goods_amount;
	public String order_amount;
	public String add_time;
	public String shipping_fee;
	public String buyer_name;
	public String buyer_email;
    public String shipping_code;
    public List<GoodsNew> order_goods;//商品数组
}
