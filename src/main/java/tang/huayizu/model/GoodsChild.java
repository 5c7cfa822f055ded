/*
 * Promotion entry for one product. It carries goods fields, the xianshi ids, title, explanation
 * and price, a discount, a lower limit, int start and end times, a state and a store id.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 商品列表活动商品
 * 
 * 
 */
public class GoodsChild implements Serializable {
	public String goods_name;// 商品名称
	public int goods_id; // 商品id
	public int xianshi_id;
	public String goods_image;
	public String goods_price;
	public int xianshi_goods_id;
	public String xianshi_name;
	public String xianshi_title;
	public int xianshi_recommend;
	public String xianshi_explain;
	public String xianshi_price;
	public String discount;
	public int lower_limit;
	public int start_time;
	public int end_time;
	public int state;
	public int store_id;
	public int region_type;
}
