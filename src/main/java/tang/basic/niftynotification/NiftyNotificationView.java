/*
 * Builds a short-lived message bar in code and inserts it into a view group of the activity. build
 * captures the text, effect and group id, and setIcon can add an icon. show then creates the
 * views, runs the effect's entry animation, and after the entry time plus a fixed pause runs the
 * exit animation, removing the bar when that ends.
 */
package tang.basic.niftynotification;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import tang.basic.niftynotification.effects.BaseEffect;
import tang.basic.util.ViewHelper;

/**
 * A short message bar put at the top of a view group of the activity; it comes in with its
 * effect, stays a moment and goes.
 */
public class NiftyNotificationView {
	/**
	 * Milliseconds the bar stays after its entry animation; it is added to the effect's duration
	 * to time the exit.
	 */
	private static final long SHOWN = 1500;
	private final Activity mActivity;
	private final CharSequence mText;
	private final Effects mEffect;
	private final int mViewGroupId;
	/**
	 * Drawable resource id; 0 means no icon is added.
	 */
	private int mIcon;

	private NiftyNotificationView(Activity activity, CharSequence text, Effects effect, int viewGroupId) {
		mActivity = activity;
		mText = text;
		mEffect = effect;
		mViewGroupId = viewGroupId;
	}

	public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effect,
			int viewGroupId) {
		return new NiftyNotificationView(activity, text, effect, viewGroupId);
	}

	public NiftyNotificationView setIcon(int resId) {
		mIcon = resId;
		return this;
	}

	public void show() {
		final ViewGroup group = (ViewGroup) mActivity.findViewById(mViewGroupId);
		// If the id names no view in the activity, the call returns quietly and nothing is shown.
		if (group == null) {
			return;
		}
		// 8dp in pixels, used for padding and, tripled, for the 24dp icon square.
		int pad = ViewHelper.dip2px(mActivity, 8);
		final LinearLayout bar = new LinearLayout(mActivity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xE0333333);
		bar.setPadding(pad, pad, pad, pad);
		if (mIcon != 0) {
			ImageView icon = new ImageView(mActivity);
			icon.setImageResource(mIcon);
			bar.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
		}
		TextView text = new TextView(mActivity);
		text.setText(mText);
		text.setTextColor(Color.WHITE);
		text.setPadding(pad, 0, 0, 0);
		bar.addView(text);
		// Index 0 puts the bar before every existing child of the group.
		group.addView(bar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// One effect instance drives both entry and exit; each animate call builds a new
		// AnimatorSet on it.
		final BaseEffect effect = mEffect.getAnimator();
		effect.animate(bar, true);
		// The delay is the entry duration plus SHOWN, so if the effect reports 700 ms the exit
		// starts 2200 ms after show.
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				effect.animate(bar, false).addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Removal waits for the exit animation to end, so the bar stays visible
						// while it leaves.
						group.removeView(bar);
					}
				});
			}
		}, effect.getDuration() + SHOWN);
	}
}
