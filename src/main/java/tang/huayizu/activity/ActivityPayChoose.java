/*
 * Lets the user choose how to pay for the PayOrder passed in under "modelAlone.pay_sn". Tapping
 * the buy area reads the checked radio button in group_1 and dispatches on its label. Alipay opens
 * ActivityAlipay with the same order, while bank card only shows a not-yet-available prompt. In
 * both cases the screen then closes.
 */
package tang.huayizu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.PayOrder;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

/**
 * 支付方式选择
 * 
 */
public class ActivityPayChoose extends ActivityGridBase {
	private PayOrder order;
	private String pay_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("支付");
		setGoneSearch();
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_pay_choose;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		order = (PayOrder) getIntent().getSerializableExtra("modelAlone.pay_sn");
		// Only the buy area is wired to onClick here.
		buy().setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy:
			// The choice is matched by the checked button's displayed text, so a label change in
			// the layout changes which branch runs.
			int rid = group_1().getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) findViewById(rid);
			pay_name = rb.getText().toString();
			bundle.putSerializable("modelAlone.pay_sn", order);
			if (pay_name.equals("支付宝支付"))
				doActivity(ActivityAlipay.class, bundle);
			else if (pay_name.equals("银行卡支付"))
				AlertPrompt.promptShow(this, "银行卡支付尚未开通");
			// finish runs after every branch, including bank card and any label that matches
			// neither option.
			finish();
			break;
		default:
			break;
		}
	}

	private RadioGroup group_1() {
		return ((RadioGroup) findViewById(R.id.group_1));
	}

	private RadioGroup group_2() {
		return ((RadioGroup) findViewById(R.id.group_2));
	}

	private RelativeLayout buy() {
		return ((RelativeLayout) findViewById(R.id.buy));
	}

	@Override
	protected void onWindowScrollToClose() {
	}
	
}
