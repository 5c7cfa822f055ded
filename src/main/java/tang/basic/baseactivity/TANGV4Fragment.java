/*
 * Gives a support-library Fragment an ActivityUtil on its host activity and a doActivity that
 * slides in a new screen. Its click and flip callbacks do nothing unless a subclass overrides
 * them.
 */
package tang.basic.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import tang.basic.common.ActivityUtil;
import tang.basic.model.ActivityStartBean;
import tang.basic.view.FlipImageView;

/**
 * A support-library screen part, for pages hosted by a FragmentActivity.
 */
public class TANGV4Fragment extends Fragment implements View.OnClickListener, FlipImageView.OnFlipListener {

	protected ActivityUtil Util;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util = new ActivityUtil(getActivity());
	}

	public void doActivity(Class<?> cls) {
		// There is no Bundle overload here, unlike TANGFragment, so the started screen gets no
		// extras.
		startActivity(new Intent(getActivity(), cls));
		getActivity().overridePendingTransition(ActivityStartBean.in_from_right, ActivityStartBean.out_to_left);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onFlipClick(FlipImageView view) {
		// Toggles the flip and then routes the tap to onClick.
		view.toggleFlip();
		onClick(view);
	}

	@Override
	public void onFlipStart(FlipImageView view) {
	}

	@Override
	public void onFlipEnd(FlipImageView view) {
	}
}
