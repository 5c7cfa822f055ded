package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品专题
 * 
 * 
 */
public class GoodsNewList implements Serializable {
	/**
	 * One special topic with one page of goods.
	 */
	public int special_id; // 活动专题
	public String special_title; // 活动专题标题
	public String special_image; // 活动图片
	public int total; // 商品总量
	public int curpage; // 当前页
	public List<GoodsNew> goods; // 活动商品列表
}
