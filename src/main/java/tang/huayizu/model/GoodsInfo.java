/*
 * Product detail record with name, ids, market, sale and promotion prices as strings, stock,
 * images, description, star rating, review count, collect and cart flags, rent time and class
 * text. It also carries optional GoodsDiscount promotion data and GoodsAttr size pricing.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * API信息模版
 * 
 * 
 */
public class GoodsInfo implements Serializable {
	public String goods_name;
	public int is_cart;
	public int goods_id; // 商品id
	public int gc_id; // 商品类型
	public int goods_collect;
	public String goods_marketprice;
	public String goods_price;
	public String goods_serial; // 商品编号
	public int goods_promotion_type;
	public String goods_promotion_price;
	public int goods_storage; // 商品库存
	public String goods_image; // 商品图片
	public int goods_click;
	public String goods_image_url;
	public String description; // 商品
	public String evaluation_good_star; // 商品评分（满5分）
	public int evaluation_count; // 评论人数
	public int user_collect;
	public int rent_time;
	public String goods_class;
	public GoodsDiscount discount;
	public GoodsAttr attr;
}
