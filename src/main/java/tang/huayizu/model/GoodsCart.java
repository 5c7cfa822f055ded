/*
 * One cart line holding store, buyer and goods ids and names. It also keeps price, count and sum
 * as strings, an add time, and an optional GoodsDiscount.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 购物车新接口
 * 
 * 
 */
public class GoodsCart implements Serializable {
	public int cart_id;
	public int store_id;
	public String store_name;
	public int buyer_id;
	public int goods_id;
	public String goods_name;
	public String goods_price;
	public String goods_num;
	public String goods_image;
	public String goods_image_url;
	public int add_time;
	public String bl_id;
	public int rent_time;
	public int is_discount;
	public String goods_sum;
	public GoodsDiscount discount;
}
