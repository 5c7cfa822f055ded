/*
 * Order to be paid: ids, order and pay serials, buyer and store names, amount as a string and an
 * integer add time.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 计算order
 * 
 * 
 */
public class PayOrder implements Serializable {
	public int order_id;
	public String order_sn;
	public String pay_sn;
	public int buyer_id;
	public String buyer_name;
	public String store_name;
	public String order_amount;
	public int add_time;
}
