/*
 * Gives a framework Fragment the same helpers as TANGActivity: an ActivityUtil bound to the host
 * activity, and doActivity with the slide transition. Its click, flip and network callbacks do
 * nothing unless a subclass overrides them.
 */
package tang.basic.baseactivity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tang.basic.common.ActivityUtil;
import tang.basic.model.ActivityStartBean;
import tang.basic.netstate.TANGNetWorkUtil;
import tang.basic.view.FlipImageView;

/**
 * A screen part shown by ActivityIndex. It registers its receivers on its activity, which
 * unregisters them when it ends.
 */
public class TANGFragment extends Fragment implements View.OnClickListener, FlipImageView.OnFlipListener {

	protected ActivityUtil Util;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is bound to the host activity returned by getActivity(), not to the fragment.
		Util = new ActivityUtil(getActivity());
	}

	public void doActivity(Class<?> cls) {
		doActivity(cls, new Bundle());
	}

	public void doActivity(Class<?> cls, Bundle bundle) {
		startActivity(new Intent(getActivity(), cls).putExtras(bundle));
		// The transition is applied on the host activity, because a Fragment has no
		// overridePendingTransition of its own.
		getActivity().overridePendingTransition(ActivityStartBean.in_from_right, ActivityStartBean.out_to_left);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onFlipClick(FlipImageView view) {
		// As in TANGActivity, the flip is toggled before the click is routed to onClick.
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
