/*
 * Payment result that adds the PayOrder to ModelAlone's response fields.
 */
package tang.huayizu.model;

import java.io.Serializable;

/**
 * 进行支付宝确认支付（payment_code：alipay）
 * 
 * 
 */
public class PayOrderTwo extends ModelAlone implements Serializable {

	public PayOrder order;
}
