package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * GetPayRequest sends these fields to order/payment; each int flag uses the codes noted beside it.
 */
public class PayRequest extends RequestBase{
	public String token;//用户的 token：sddfs
	public int uid;//用户的 uid：169
	public int oid;//待的式的订单号
	public int addressid;//配送地址的 id：4
	public int invoice;//是否需要发票:1 是 0 否
	public String invoice_title;//发票抬头
	public int invoice_content;//发票类型：货物名称:0 图书:1
	public int payment_type;//支付方式：1 支付宝 0 快钱
	public int transport_type;//配送方式：1 到付  0 在线支付
	public String coupon;//优惠券号
}
