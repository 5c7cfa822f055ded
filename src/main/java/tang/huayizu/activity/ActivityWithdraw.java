/*
 * Shows the wallet balance from the UserInfo passed in the intent. The buy button opens
 * ActivityWithdrawEdit with that same UserInfo only when the balance is positive. The search
 * control opens the withdrawal records.
 */
package tang.huayizu.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.common.StringUtil;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.UserInfo;

import www.huayizu.R;

public class ActivityWithdraw extends ActivityGridBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.QueryPower();
		this.setVisibleBack();
		this.setBarTitle("我的钱包");
		this.setLocalCity("提现记录");
		info = (UserInfo) this.getIntent().getSerializableExtra("UserInfo");
		
	}
	
	@Override
	protected int layoutID() {
		return R.layout.activity_withdraw;
	}
	private UserInfo info;
	@Override
	protected void focusChange() {
		super.focusChange();
		loadView();
	}
	/**
	 * The button gets a click listener only for a non-empty, positive balance. Otherwise its
	 * background turns grey and it has no listener. For example, "12.5" shows as ￥12.5元 and is
	 * clickable, while "0.00" parses to 0.0 and stays grey.
	 */
	private void loadView() {
		if(info == null){
			this.yuan().setText("暂无余额");
			GradientDrawable myGrad = (GradientDrawable) this.buy().getBackground();
			myGrad.setColor(getResources().getColor(R.color.black_999999));
		}else{
		this.yuan().setText(
				StringUtil.isEmpty(info.available_predeposit) ? "暂无余额":"￥"+info.available_predeposit+"元");
		double money = StringUtil.isEmpty(info.available_predeposit) ? 0.0 : Double.parseDouble(info.available_predeposit);
		if (!StringUtil.isEmpty(info.available_predeposit)&&!(money<=0.0)) {
			this.buy().setOnClickListener(this);
		} else {
			GradientDrawable myGrad = (GradientDrawable) this.buy().getBackground();
			myGrad.setColor(getResources().getColor(R.color.black_999999));
		}
		}
	}

	@Override
	public void onClick(View v) {
		// The bundle is built on every click but only the buy case fills and uses it.
		Bundle bundle = new Bundle();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy:
			bundle.putSerializable("UserInfo", info);
			doActivity(ActivityWithdrawEdit.class, bundle);
			break;
		case R.id.search:
			doActivity(ActivityWithdrawRecord.class);
			break;
		default:
			break;
		}
	}

	private TextView yuan() {
		return (TextView) findViewById(R.id.yuan);
	}

	private RelativeLayout buy() {
		return (RelativeLayout) findViewById(R.id.buy);
	}
	@Override
	protected void onWindowScrollToClose() {
	}
}
