package tang.huayizu.model;

import java.io.Serializable;

public class Goods implements Serializable {
	public int gid; // 商品id
	public String gcode; // 商品标语
	public String imgurl; // 商品图片
	public String title; // 商品名称
	/**
	 * Prices are kept as strings, so they must be parsed before any arithmetic.
	 */
	public String price; // 商品原价
	public String real_price; // 商品折扣价
	public String discount; // 折扣率
	public String describe; // 商品摘要
	public int guanzhu; // 收藏数
	public int shoppingnumber; // 购物车数量
	public int shoppingtime; // 加入购物车时间
	public int inventory; // 库存
	/**
	 * Starts at 1 for each item.
	 */
	public int score = 1;// 购物加1   
	public int renqi;//商品人气
}
