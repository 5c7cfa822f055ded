/*
 * Makes RadioButtons anywhere under this layout act as one group. Each direct child is walked
 * recursively when it is added, and every RadioButton found gets an id if it lacks one and gets
 * this group as its checked-change listener. When a button becomes checked, its id is recorded,
 * the previously checked button is unchecked, and the group's listener is told the new id.
 */
package tang.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that keeps one RadioButton checked among all those inside it, however deeply
 * nested, and reports the newly checked one.
 */
public class NestRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
	/**
	 * NO_ID until a button is checked.
	 */
	private int mCheckedId = View.NO_ID;
	private OnCheckedChangeListener mListener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		join(child);
	}

	private void join(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// Ids are needed because the checked button is tracked, and later found again, by
				// id.
				button.setId(View.generateViewId());
			}
			// Replaces any checked-change listener the button already had.
			button.setOnCheckedChangeListener(this);
			if (button.isChecked()) {
				// A button that is already checked when joined takes over, so the last checked one
				// added wins.
				onCheckedChanged(button, true);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				join(group.getChildAt(i));
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecks, including the one issued below, and re-checks of the current button are
		// ignored, so the listener fires once per change.
		if (!isChecked || button.getId() == mCheckedId) {
			return;
		}
		int old = mCheckedId;
		mCheckedId = button.getId();
		// Searches this whole subtree for the old button, so nesting depth does not matter.
		View previous = old == View.NO_ID ? null : findViewById(old);
		if (previous instanceof RadioButton) {
			((RadioButton) previous).setChecked(false);
		}
		if (mListener != null) {
			mListener.onCheckedChanged(this, mCheckedId);
		}
	}
}
