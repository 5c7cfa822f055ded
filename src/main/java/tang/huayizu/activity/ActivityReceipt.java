/*
 * Collects invoice choices for an order: whether an invoice is wanted, its title, and a content
 * type picked from a list fetched from the server. Each time focusChange runs, load registers both
 * receivers and requests the content list; the list receiver adds one radio button per entry, then
 * calls loadUI to restore the previous choices passed in the intent. On a click of buy, the inputs
 * are validated. The choice is then either saved on the server first, with the result broadcast
 * once the add succeeds, or broadcast straight away. Either way the screen finishes after a
 * successful broadcast.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.util.ViewHelper;
import tang.basic.view.ClearEditText;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.ModelAlone;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.InvoiceContentListResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

public class ActivityReceipt extends ActivityGridBase implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Invoice type, title and content texts. loadUI seeds them from intent extras of the same
	 * names, and the click and check handlers update them before they are sent out again as
	 * extras.
	 */
	private String fapiao_type;
	private String fapiao_taitou;
	private String fapiao_lei;

	@Override
	protected int layoutID() {
		return R.layout.activity_receipt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("发票信息");
		setGoneSearch();
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		load();

	}

	/**
	 * Must run only after the content buttons exist, since matching in group_2 needs them. The
	 * listener is set first so that checking a group_1 button runs onCheckedChanged and sets which
	 * sections are visible.
	 */
	private void loadUI() {
		group_1().setOnCheckedChangeListener(this);
		Intent intent = this.getIntent();
		fapiao_type = intent.getStringExtra("fapiao_type");
		fapiao_taitou = intent.getStringExtra("fapiao_taitou");
		fapiao_lei = intent.getStringExtra("fapiao_lei");
		buy().setOnClickListener(this);
		// Buttons are matched by exact label text. An empty or missing extra leaves that group's
		// checks unchanged.
		if (!StringUtil.isEmpty(fapiao_type)) {
			for (int i = 0; i < group_1().getChildCount(); i++) {
				RadioButton rb = (RadioButton) group_1().getChildAt(i);
				String txt = rb.getText().toString();
				if (txt.equals(fapiao_type)) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}
			}
		}
		// The title is set after group_1 is restored because checking its first child clears the
		// title field.
		clearText().setText(fapiao_taitou);
		if (!StringUtil.isEmpty(fapiao_lei)) {
			for (int i = 0; i < group_2().getChildCount(); i++) {
				RadioButton rb = (RadioButton) group_2().getChildAt(i);
				String txt = rb.getText().toString();
				if (txt.equals(fapiao_lei)) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The flow is fixed: the type is read from the checked group_1 button, then the title,
		// then the content.
		int group1 = -1;
		RadioButton rb = null;
		switch (v.getId()) {
		case R.id.buy:
			group1 = group_1().getCheckedRadioButtonId();
			rb = (RadioButton) findViewById(group1);
			fapiao_type = rb.getText().toString();
			// A title is required only while the title section is shown, which is group_1's third
			// or later option.
			if (modefapiao().getVisibility() == View.VISIBLE
					&& StringUtil.isEmpty(clearText().getText().toString())) {
				AlertPrompt.promptShow(this, "请输入发票抬头");
				return;
			}
			fapiao_taitou = clearText().getText().toString();
			// getCheckedRadioButtonId gives View.NO_ID when no content button is checked. That is
			// allowed only while the content section is hidden, and it then yields an empty
			// content string.
			int group2 = group_2().getCheckedRadioButtonId();
			if (leixing().getVisibility() == View.VISIBLE && group2 == View.NO_ID) {
				AlertPrompt.promptShow(this, "请输选择发票类型");
				return;
			}
			if (group2 == View.NO_ID) {
				fapiao_lei = "";
			} else {
				rb = (RadioButton) findViewById(group2);
				fapiao_lei = rb.getText().toString();
			}
			// A visible type section means an invoice is wanted, so it is saved on the server
			// first. invoiceAddReceiver sends the result broadcast once the add succeeds. Otherwise the
			// choice is broadcast straight away.
			if (leixing().getVisibility() == View.VISIBLE) {
				RequestParams params = Util.getRequestParams(RequestParams.class);
				params.put("act", "member_invoice");
				params.put("op", "invoice_add");
				params.put("key", UserInfo.key);
				// When a title was entered, it replaces the type under the same key
				// inv_title_select. For example, a type "单位" with title "ABC" sends "ABC".
				params.put("inv_title_select", fapiao_type);
				if (!StringUtil.isEmpty(fapiao_taitou)) {
					params.put("inv_title_select", fapiao_taitou);
				}
				params.put("inv_content", fapiao_lei);
				// The tag "InvoiceAdd" becomes the action suffix that invoiceAddReceiver listens
				// for.
				NetCenterServer.GetInvoiceAddRequest(this, params,
						"InvoiceAdd");
				Util.beginWaiting();
			} else {
				Intent intent = new Intent();
				intent.setAction("this.fapiao.is.me");
			    intent.putExtra("fapiao_type", fapiao_type);
			    intent.putExtra("fapiao_taitou", fapiao_taitou);
			    intent.putExtra("fapiao_lei", fapiao_lei);
			    sendBroadcast(intent);
				finish();
			}
			// The keyboard is hidden on both paths, including after finish() has already been
			// called.
			InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		default:
			break;
		}
		// The base class gets every click after the local handling, including ids not handled
		// here.
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the keyboard is hidden from the focused view. Any exception, such as having no
		// focused view, is caught and logged, and the key is still passed to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				// 返回 隐藏键盘
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm1.isActive();
				if (isOpen) {
					if (getCurrentFocus().getWindowToken() != null) {
						InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imms.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);
					}
				}

			} catch (Exception e) {
				Log.e("返回隐藏键盘出错", e.getMessage());
			}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each accessor looks the view up again on every call; nothing is cached.
	 */
	private RadioGroup group_1() {
		return (RadioGroup) findViewById(R.id.group_1);
	}

	private RadioGroup group_2() {
		return (RadioGroup) findViewById(R.id.group_2);
	}

	private ClearEditText clearText() {
		return (ClearEditText) findViewById(R.id.clearText);
	}

	private RelativeLayout buy() {
		return (RelativeLayout) findViewById(R.id.buy);
	}

	private LinearLayout modefapiao() {
		return (LinearLayout) findViewById(R.id.modefapiao);
	}

	private LinearLayout leixing() {
		return (LinearLayout) findViewById(R.id.leixing);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.group_1:
			if (checkedId == group.getChildAt(0).getId()) { // 不需要发票
				modefapiao().setVisibility(View.GONE);
				clearText().setText("");
				leixing().setVisibility(View.GONE);
				group_2().clearCheck();
				fapiao_taitou = "";
				fapiao_lei = "";
			} else if (checkedId == group.getChildAt(1).getId()) {
				modefapiao().setVisibility(View.GONE);
				leixing().setVisibility(View.VISIBLE);
				fapiao_taitou = "";
			} else { // 需要发票
				modefapiao().setVisibility(View.VISIBLE);
				leixing().setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onWindowScrollToClose() {

	}

	/**
	 * beginWaiting here is matched by releaseWaiting in both callbacks of receiver.
	 */
	private void load() {
		Reg();
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "member_invoice");
		params.put("op", "invoice_content_list");
		params.put("key", UserInfo.key);
		NetCenterServer.GetInvoiceContentListRequest(this, params,
				"InvoiceContentList");
		Util.beginWaiting();
	}

	/**
	 * Each action is the response class's complete or error action plus "_" and the request tag.
	 * This is how a reply reaches the receiver for its own request.
	 */
	private void Reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(InvoiceContentListResponse.class)
				+ "_InvoiceContentList");
		filter.addAction(Util.getErrorAction(InvoiceContentListResponse.class)
				+ "_InvoiceContentList");
		registerReceiver(receiver, filter);

		IntentFilter filter2 = new IntentFilter();
		// The add request is tagged "InvoiceAdd" and also listens under the
		// InvoiceContentListResponse actions, because invoiceAddReceiver parses that same type.
		filter2.addAction(Util.getCompletAction(InvoiceContentListResponse.class)
				+ "_InvoiceAdd");
		filter2.addAction(Util.getErrorAction(InvoiceContentListResponse.class)
				+ "_InvoiceAdd");
		registerReceiver(invoiceAddReceiver, filter2);
	}

	/**
	 * The list is used only for code 200 with non-null datas. A null response just clears the
	 * waiting state.
	 */
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<InvoiceContentListResponse>() {
		@Override
		public void onComplet(InvoiceContentListResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					AlertPrompt.promptShow(ActivityReceipt.this, "发票内容列表获取失败");
					return;
				}
				ModelAlone model = data.datas;
				if (model == null) {
					AlertPrompt.promptShow(ActivityReceipt.this, "发票内容列表获取失败");
					return;
				}
				String[] invoices = model.invoice_content_list;
				if (invoices != null) {
					for (int i = 0; i < invoices.length; i++) {
						// Each entry becomes a full-width button 50dp high, with the entry as both
						// its text and its tag.
						RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								ViewHelper.dip2px(ActivityReceipt.this, 50F));
						RadioButton button = (RadioButton) getLayoutInflater()
								.inflate(R.layout.item_invoice_content, null);
						button.setText(invoices[i]);
						button.setTag(invoices[i]);
						group_2().addView(button, buttonParams);
					}
					// loadUI runs only when a list arrived, so a null list leaves the intent's
					// choices unrestored.
					loadUI();
				}
			}

		}

		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityReceipt.this, "发票内容列表获取失败");
		}
	};
	
	
	
	/**
	 * A failure shows a prompt and keeps the screen open. On success, the same three extras plus
	 * the server's inv_id are broadcast under "this.fapiao.is.me".
	 */
	private BroadcastReceiver invoiceAddReceiver = new GenericRemoteBroadcastReceiver<InvoiceContentListResponse>() {
		@Override
		public void onComplet(InvoiceContentListResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.code != 200) {
					AlertPrompt.promptShow(ActivityReceipt.this, "发票添加失败");
					return;
				}
				ModelAlone model = data.datas;
				if (model == null) {
					AlertPrompt.promptShow(ActivityReceipt.this, "发票添加失败");
					return;
				}
				Intent intent = new Intent();
				intent.setAction("this.fapiao.is.me");
				intent.putExtra("fapiao_type", fapiao_type);
				intent.putExtra("fapiao_taitou", fapiao_taitou);
				intent.putExtra("fapiao_lei", fapiao_lei);
				intent.putExtra("inv_id", model.inv_id);
				sendBroadcast(intent);
				finish();
			}

		}

		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityReceipt.this, "发票添加失败");
		}
	};
}
