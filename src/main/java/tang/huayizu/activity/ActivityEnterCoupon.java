/*
 * Screen for typing a voucher code. The underline follows the field's focus. The look button
 * accepts the code only if it equals the voucher_code of one of the vouchers passed in; on a match
 * it broadcasts "this.coupon.is.me" with the text and that voucher, hides the keyboard and closes.
 * Otherwise it shows a message and stays open.
 */
package tang.huayizu.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.List;

import tang.basic.baseactivity.TANGActivity;
import tang.basic.view.ClearEditText;
import tang.huayizu.model.Voucher;

import www.huayizu.R;

public class ActivityEnterCoupon extends TANGActivity implements View.OnFocusChangeListener {

	@Override
	protected int layoutID() {
		return R.layout.item_reset_name2;
	}

	@Override
	protected View layoutView() {
		return null;
	}

	@Override
	protected void focusChange() {	
		clearText().setOnFocusChangeListener(this);
	
		cancel().setOnClickListener(this);
		look().setOnClickListener(this);
	}
	
	private ClearEditText clearText(){
		return (ClearEditText)findViewById(R.id.clearText);
	}
	private View line(){
		return (View)findViewById(R.id.line);
	}
	private TextView cancel(){
		return (TextView)findViewById(R.id.cancel);
	}
	private TextView look(){
		return (TextView)findViewById(R.id.look);
	}
	
	private TextView tishi(){
		return (TextView)findViewById(R.id.tishi);
	}
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		switch (v.getId()) {
		case R.id.clearText:
			if (hasFocus) {
				// The underline uses the black_999999 color while the field has focus and red once
				// it loses focus.
				line().setBackgroundColor(getResources().getColor(R.color.black_999999));
			}else {
				line().setBackgroundColor(getResources().getColor(R.color.red));
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Hides the keyboard before closing, so it does not stay up over the screen below.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			finish();
			break;
		case R.id.look:
			Intent intent = new Intent();
			intent.setAction("this.coupon.is.me");
			// The typed code must be one of the member's usable vouchers handed in by the voucher
			// screen; that voucher goes with it.
			intent.putExtra("text_name", clearText().getText().toString());
			// If several vouchers share the typed code, the last match is kept, since each
			// putExtra overwrites the same key.
			for (Voucher voucher : (List<Voucher>) getIntent().getSerializableExtra("vouchers"))
				if (clearText().getText().toString().equals(voucher.voucher_code))
					intent.putExtra("voucher", voucher);
			// With no match, nothing is broadcast, and the early return also skips the
			// super.onClick call at the end.
			if (!intent.hasExtra("voucher")) {
				tishi().setText("优惠码无效");
				return;
			}
			sendBroadcast(intent);
			InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
			imm2.hideSoftInputFromWindow(v.getWindowToken(),0);
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

}
