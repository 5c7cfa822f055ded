/*
 * One size-to-price entry of a product, with all values kept as strings.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 商品信息中的尺寸价格表
 * 
 * 
 */
public class GoodsAttr implements Serializable {
	public String price;// 不同尺寸下对应价格
	public String size;// 不同尺寸
	public String weight;// 尺寸角标，需拼接在规则价格后
}
