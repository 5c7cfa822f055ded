/*
 * Titled goods list with a count of places left.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表
 * 
 * 
 */
public class GoodsList implements Serializable {
	public String title;// 活动标语
	public int overplus;// 剩余名额
	public List<Goods> goods_list;
}
