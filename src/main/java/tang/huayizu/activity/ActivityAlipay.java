/*
 * Takes the order passed in by the previous screen, shows its number and amount, and pays it
 * through the payment service when the buy button is pressed. The screen closes after the attempt
 * whether or not payment went through.
 */
package tang.huayizu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tang.basic.common.StringUtil;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.AliPayModel;
import tang.huayizu.model.PayOrder;
import tang.huayizu.pay.PayService;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

/**
 * 支付宝支付: pays the order from "modelAlone.pay_sn" through the payment service; paid sends
 * "pay.success", unpaid leaves the order awaiting payment.
 */
public class ActivityAlipay extends ActivityGridBase {
	private PayOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("支付宝支付");
		setGoneSearch();
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_alipay;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		// The order is read here, and the buy listener is only attached below, so onClick never
		// runs before the order is set.
		order = (PayOrder) getIntent().getSerializableExtra("modelAlone.pay_sn");
		((TextView) findViewById(R.id.order_sn)).setText("订单号：" + order.order_sn);
		((TextView) findViewById(R.id.order_amount)).setText("￥" + order.order_amount);
		findViewById(R.id.buy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.buy)
			return;
		AliPayModel pay = new AliPayModel();
		// The payment number is preferred and the order number is the fallback; for example, an
		// empty pay_sn with order_sn "1001" sends out_trade_no "1001".
		pay.out_trade_no = StringUtil.isEmpty(order.pay_sn) ? order.order_sn : order.pay_sn;
		pay.subject = "画品租赁";
		pay.body = "订单" + order.order_sn;
		pay.total_fee = order.order_amount;
		// Builds key="value" pairs joined by &; only four fields are set above, so notify_url,
		// service, payment_type, _input_charset and it_b_pay carry whatever the newly built model
		// holds.
		String info = "out_trade_no=\"" + pay.out_trade_no + "\"&subject=\"" + pay.subject + "\"&body=\"" + pay.body
				+ "\"&total_fee=\"" + pay.total_fee + "\"&notify_url=\"" + pay.notify_url + "\"&service=\"" + pay.service
				+ "\"&payment_type=\"" + pay.payment_type + "\"&_input_charset=\"" + pay._input_charset + "\"&it_b_pay=\"" + pay.it_b_pay + "\"";
		// The boolean result alone picks the outcome, and only success broadcasts "pay.success" to
		// listeners elsewhere in the app.
		if (PayService.pay(info)) {
			sendBroadcast(new Intent("pay.success"));
			AlertPrompt.promptShow(this, "支付成功");
		} else {
			AlertPrompt.promptShow(this, "支付未完成，订单待付款");
		}
		// Finishing in both branches returns the user to the previous screen, so an unpaid order
		// is retried from there.
		finish();
	}

	@Override
	protected void onWindowScrollToClose() {
	}
}
