/*
 * Shows the legal statement and, when the user taps the button, broadcasts an agreement action and
 * closes.
 */
package tang.huayizu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tang.huayizu.common.ActivityGridBase;

import www.huayizu.R;

/**
 * The terms a new user agrees to; agreeing ticks the box on the registration screen.
 */
public class ActivityClause extends ActivityGridBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("法律声明");
		setGoneSearch();
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_clause;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		findViewById(R.id.buy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.buy) {
			// The broadcast action is the only signal of agreement; this screen stores nothing
			// itself.
			sendBroadcast(new Intent("falshengm.cao.wocao"));
			finish();
		}
	}

	@Override
	protected void onWindowScrollToClose() {

	}
}
