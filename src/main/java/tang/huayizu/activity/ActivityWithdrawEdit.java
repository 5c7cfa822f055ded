/*
 * Collects a withdrawal amount and bank details, checks them locally, and posts a cash request.
 * The submit button works only when the passed UserInfo has a positive balance. While a request
 * runs, the button is disabled. The receiver, registered only in that positive case, re-enables it
 * and opens the withdrawal records on success.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.InputFormat;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.view.ClearEditText;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.BankCode;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.BankSuccResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

public class ActivityWithdrawEdit extends ActivityGridBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.QueryPower();
		this.setVisibleBack();
		this.setBarTitle("提现金额");
		this.setGoneSearch();
		info = (UserInfo) this.getIntent().getSerializableExtra("UserInfo");
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_withdraw_edit;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		loadView();
	}

	private UserInfo info;

	/**
	 * Runs on each focus change. The listener is always attached, but setButtonBack(false) makes
	 * the button unclickable when info is null or the balance is empty or not positive. Reg runs
	 * only in the positive branch, which is the only case in which submit can be reached. For
	 * example, a balance of "100" puts the limit in the title and registers the receiver.
	 */
	private void loadView() {
		this.buy().setOnClickListener(this);
		if (info == null) {
			this.setButtonBack(false, this.buy());
		} else {
			double money = StringUtil.isEmpty(info.available_predeposit) ? 0.0 : Double.parseDouble(info.available_predeposit);
			if (StringUtil.isEmpty(info.available_predeposit)||(money<=0.0)) {
				this.setButtonBack(false, this.buy());
			}else{
				this.setBarTitle("提现金额(最大额度"
						+info.available_predeposit+"元)");
				Reg();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy:
			// Hides the soft keyboard attached to the tapped view's window before the checks run.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			this.submit();
			break;
		default:
			break;
		}
	}

	private RelativeLayout buy() {
		return (RelativeLayout) findViewById(R.id.buy);
	}

	@Override
	protected void onWindowScrollToClose() {
	}

	private ClearEditText money() {
		return (ClearEditText) findViewById(R.id.money);
	}

	private ClearEditText bank_account() {
		return (ClearEditText) findViewById(R.id.bank_account);
	}

	private ClearEditText bank_name() {
		return (ClearEditText) findViewById(R.id.bank_name);
	}

	private ClearEditText bank() {
		return (ClearEditText) findViewById(R.id.bank);
	}

	/**
	 * The checks run in order, and the first failure shows its prompt and stops. With a balance of
	 * "100", an amount of "0" stops at the second check, and "150" stops at the third. The amount
	 * is compared with the balance as doubles, so "100" and "100.00" both pass.
	 */
	private void submit() {
		if (StringUtil.isEmpty(this.money().getText().toString())) {
			AlertPrompt.promptShow(this, "请输入提现金额");
		} else if (Double.parseDouble(this.money().getText().toString()) <= 0.0) {
			AlertPrompt.promptShow(this, "提现金额不能为0");
		} else if (Double.parseDouble(this.money().getText().toString()) > Double
				.parseDouble(info.available_predeposit)) {
			AlertPrompt.promptShow(this, "提现金额必须小于钱包剩余金额");
		} else if (StringUtil.isEmpty(this.bank_account().getText().toString())) {
			AlertPrompt.promptShow(this, "请输入银行帐号");
		} else if (!InputFormat.isBankCardNumber(this.bank_account().getText()
				.toString())) {
			AlertPrompt.promptShow(this, "银行帐号不正确");
		} else if (StringUtil.isEmpty(this.bank_name().getText().toString())) {
			AlertPrompt.promptShow(this, "请输入开户姓名");
		} else if (StringUtil.isEmpty(this.bank().getText().toString())) {
			AlertPrompt.promptShow(this, "请输入开户银行");
		} else {
			RequestParams rp = Util
					.getRequestParams(RequestParams.class);
			rp.put("act", "api");
			rp.put("op", "pd_cash_add");
			rp.put("key", UserInfo.key);
			rp.put("amount", this.money().getText().toString());
			rp.put("bank_name", this.bank().getText().toString());
			rp.put("bank_no", this.bank_account().getText().toString());
			rp.put("bank_user", this.bank_name().getText().toString());
			// The "BankSucc" tag matches the suffix Reg adds to its actions, which routes the
			// response to the receiver below.
			NetCenterServer.GetBankSuccRequest(this, rp, "BankSucc");
			// Disabling the button until a callback re-enables it stops repeated submissions while
			// the request is in flight.
			this.setButtonBack(false, this.buy());
			Util.beginWaiting();
		}
	}

	/**
	 * Both callbacks release the waiting indicator and re-enable the button. A success needs a
	 * non-null response, code 200, non-null datas and status 1. Any other status shows the
	 * server's msg.
	 */
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<BankSuccResponse>() {
		@Override
		public void onComplet(BankSuccResponse data) {
			Util.releaseWaiting();
			ActivityWithdrawEdit.this.setButtonBack(true, ActivityWithdrawEdit.this.buy());
			if (data == null) {
				AlertPrompt.promptShow(ActivityWithdrawEdit.this, "提现失败");
				return;
			}
			if (data.code != 200) {
				AlertPrompt.promptShow(ActivityWithdrawEdit.this, data.message);
				return;
			}
			BankCode datas = data.datas;
			if (datas == null) {
				AlertPrompt.promptShow(ActivityWithdrawEdit.this, "提现失败");
			} else {
				if (datas.status != 1) {
					AlertPrompt.promptShow(ActivityWithdrawEdit.this,
							datas.msg);
					return;
				}
				AlertPrompt.promptShow(ActivityWithdrawEdit.this,
						"提现成功");
				doActivity(ActivityWithdrawRecord.class);
				finish();
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			ActivityWithdrawEdit.this.setButtonBack(true, ActivityWithdrawEdit.this.buy());
			AlertPrompt.promptShow(ActivityWithdrawEdit.this, "提现失败");
		}
	};
	/**
	 * The colour always goes on buy()'s background, while enabled and clickable go on the view
	 * argument. Every caller passes buy(), so both land on the same button.
	 */
	private void setButtonBack(boolean isEnable, RelativeLayout view) {
		if(isEnable){
			GradientDrawable myGrad = (GradientDrawable) this.buy().getBackground();
			myGrad.setColor(getResources().getColor(R.color.red));
			view.setEnabled(true);
			view.setClickable(true);
		}else{
			GradientDrawable myGrad = (GradientDrawable) this.buy().getBackground();
			myGrad.setColor(getResources().getColor(R.color.black_999999));
			view.setEnabled(false);
			view.setClickable(false);
		}
	}
	private void Reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(BankSuccResponse.class)
				+ "_BankSucc");
		filter.addAction(Util.getErrorAction(BankSuccResponse.class)
				+ "_BankSucc");
		registerReceiver(receiver, filter);
	}
}
