/*
 * Holds the parameters of an Alipay mobile payment request. The service name, payment type,
 * charset and unpaid timeout come preset. The partner, order number, subject, amount, return URL
 * and signature fields are left for the caller to fill.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 支付实体
 * 
 */
public class AliPayModel implements Serializable {

	public String partner;		//合作者身份ID
	public String seller_id;	//商户支付宝账户
	public String out_trade_no;	//商户网站唯一订单号
	public String subject;		//商品名称
	public String body;			//商品详情
	public String total_fee;	//总金额 
	
	public String notify_url = "";                          //服务器异步通知页面路径
    public String service = "mobile.securitypay.pay";       // 服务接口名称，不变
    public int payment_type = 1;                            // 支付类型，不变
    public String _input_charset = "utf-8";                 // 参数编码，不变
    public String it_b_pay = "30m";                         // 设置未付款交易的超时时间
    
    public String return_url;
    public String sign;
    public String sign_type;
}
