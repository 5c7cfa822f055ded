/*
 * Order confirmation data: address, freight and VAT hashes, an offline-pay flag, the store cart
 * section, a cart flag, available balance and invoice info.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 订单详细Data数组
 * 
 * 
 */
public class OrderDetailsData implements Serializable {
	public String error;
	public Address address_info;
	public String freight_hash;
	public boolean ifshow_offpay;
	public OrderDetails store_cart_list;
	public String vat_hash;
	public int ifcart;
	public String available_predeposit;
	public ModelAlone inv_info;
}
