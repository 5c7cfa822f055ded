package tang.huayizu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单订单详细(商品list)
 * 
 * 
 */
public class OrderDetails implements Serializable {

	/**
	 * Goods total for one store's cart section, kept as a string.
	 */
	public String store_goods_total;
	/**
	 * Store promotion rules; freight below is an integer amount beside a freight message and
	 * voucher strings.
	 */
	public StoreMansongRule store_mansong_rule_list;
	public String store_name;
	public ArrayList<GoodsNew> goods_list;
	public int freight;
	public String[] store_vouche_list;
	public String freight_message;
}
