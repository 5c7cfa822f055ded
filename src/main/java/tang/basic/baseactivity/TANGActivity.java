/*
 * Gives each screen a shared helper, a one-time layout step, a first-focus hook and receiver
 * bookkeeping around subclass hooks. onCreate builds the ActivityUtil helper. QueryPower() sets
 * the content view at most once, and onPostCreate calls it as a fallback. The registerReceiver
 * overrides record each receiver in a set that onDestroy empties by unregistering. Click and flip
 * callbacks do nothing by default, except that a flip click toggles the image and then routes to
 * onClick.
 */
package tang.basic.baseactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import tang.basic.common.ActivityUtil;
import tang.basic.model.ActivityStartBean;
import tang.basic.netstate.TANGNetWorkUtil;
import tang.basic.view.FlipImageView;

/**
 * A screen. QueryPower() sets its layout from layoutID() (or layoutView() when that is 0); a
 * screen that has not called it by the end of onCreate gets it then. focusChange() runs once, when
 * the window first has focus. Each receiver the screen registers is registered once and
 * unregistered when the screen is destroyed.
 */
public abstract class TANGActivity extends Activity implements View.OnClickListener,
		FlipImageView.OnFlipListener {

	/**
	 * Created in onCreate, so it is null in a subclass until super.onCreate has run.
	 */
	protected ActivityUtil Util;
	private boolean layoutSet;
	private boolean focused;
	private final Set<BroadcastReceiver> receivers = new HashSet<BroadcastReceiver>();

	protected abstract int layoutID();

	protected abstract View layoutView();

	protected abstract void focusChange();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util = new ActivityUtil(this);
	}

	protected void QueryPower() {
		// layoutSet makes every call after the first do nothing, including the fallback call from
		// onPostCreate.
		if (layoutSet)
			return;
		layoutSet = true;
		// An id of 0 falls back to layoutView(); if that is null too, no content view is set, yet
		// layoutSet stays true.
		if (layoutID() != 0)
			setContentView(layoutID());
		else if (layoutView() != null)
			setContentView(layoutView());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// focused keeps focusChange() from running again when focus is lost and regained.
		if (hasFocus && !focused) {
			focused = true;
			focusChange();
		}
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Set.add returns false for a receiver already held, so a repeat registration returns null
		// and is not passed to the system again.
		return receivers.add(receiver) ? super.registerReceiver(receiver, filter) : null;
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		return receivers.add(receiver) ? super.registerReceiver(receiver, filter, flags) : null;
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
			Handler scheduler) {
		return receivers.add(receiver) ? super.registerReceiver(receiver, filter, broadcastPermission, scheduler) : null;
	}

	@Override
	protected void onDestroy() {
		// Unregisters each receiver the overrides recorded, before super.onDestroy finishes the
		// activity.
		for (BroadcastReceiver receiver : receivers)
			unregisterReceiver(receiver);
		receivers.clear();
		super.onDestroy();
	}

	public void doActivity(Class<?> cls) {
		doActivity(cls, new Bundle());
	}

	public void doActivity(Class<?> cls, Bundle bundle) {
		startActivity(new Intent(this, cls).putExtras(bundle));
		// The slide animation ids come from ActivityStartBean and apply to this one transition.
		overridePendingTransition(ActivityStartBean.in_from_right, ActivityStartBean.out_to_left);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onFlipClick(FlipImageView view) {
		// onClick is called after toggleFlip, so a subclass sees the click once the flip has been
		// started.
		view.toggleFlip();
		onClick(view);
	}

	@Override
	public void onFlipStart(FlipImageView view) {
	}

	@Override
	public void onFlipEnd(FlipImageView view) {
	}

	public void onConnect() {
	}

	public void onConnect(TANGNetWorkUtil.netType type) {
	}

	public void onDisConnect() {
	}
}
