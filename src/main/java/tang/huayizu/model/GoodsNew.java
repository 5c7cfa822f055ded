package tang.huayizu.model;

import java.io.Serializable;

/**
 * Shared by cart, order, footprint and favorite responses, so only some fields are filled for
 * each.
 */
public class GoodsNew implements Serializable {
	public int goods_id;//商品id
	public String goods_name; //商品名称
	public String goods_price;//商品价格
	public String goods_image;//商品图片
	public String img;//商品图片
	public String goods_image_url;//goods_image_url,
	public String goods_serial;//商品编号
	public String cart_id;//购物车id ,
	public String member_id;//会员id ,
	public String store_id;//店铺id  ,
	public int goods_num;//商品数量 , 
	public String bl_id;// 组合id ,
	public String goods_commonid;//公共表id ,
	public String transport_id;//运输id ,
	public String goods_freight;//商品运费  ,
	public String goods_total;//商品总价格  ,
	public String promotions_id;//促销id ,
	public String ifxianshi;//是否限时 ,
	public String rent_time;//远程使用时间 ,
	public GoodsChild discount;//模块中的折扣信息,
	public boolean state ;//契约组合是否可用 ,
	/**
	 * A boolean despite its comment, and it marks gifts.
	 */
	public boolean premiums;//不为空则是赠品 ,
	/**
	 * Flag kept as the string "1" or "0", not a boolean.
	 */
	public String storage_state;//库存预警是否打开 1开启 0关闭 
	public int goods_promotion_type;
	public String goods_marketprice;
	public String goods_promotion_price;// 商品促销价格
	public int goods_storage; //商品库存
	public int evaluation_good_star; // 商品评分
	public int goods_click;//浏览量
	public int evaluation_count; // 评论人数
	public int goods_collect;
	public String order_id;
	/**
	 * 我的关注
	 */
	public String fav_time;
	public int fav_id;

}
