package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Money fields are ints, while Goods keeps its prices as strings.
 */
public class CartBozos implements Serializable {
	public int oid; // 订单id
	public int money; // 订单上限
	public List<Goods> goods_list;
	public String name; // 姓名
	public int addressid; // 地址id
	public String phone; // 手机号
	public String province; // 省
	public String city; // 市
	public String area; // 地区
	public String details; // 详细地址
	public int transport_money;// 邮费
}
