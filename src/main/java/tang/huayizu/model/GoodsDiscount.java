/*
 * Promotion details used by GoodsCart and GoodsInfo. Unlike GoodsChild, it keeps start and end
 * times as strings and adds a separate time string.
 */
package tang.huayizu.model;

import java.io.Serializable;

public class GoodsDiscount implements Serializable {
	public String goods_name;//商品名称
	public int goods_id;// 商品id
	public int xianshi_id;
	public String goods_image;
	public String goods_price;
	public String xianshi_title;
	public int xianshi_goods_id;
	public int lower_limit;
	public int region_type;
	public int xianshi_recommend;
	public String xianshi_explain;
	public String end_time;
	public String start_time;
	public int state;
	public int store_id;
	public String xianshi_name;
	public String time;
	public String discount;
	public String xianshi_price;
}
