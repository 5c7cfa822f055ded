/*
 * Grows the target from 0.3 scale while sliding it down from half its height above its place and
 * fading it in. It reverses this to leave, shrinking to 0 and sliding back up. All animations in
 * each direction play together in the shared animator set, and alpha runs 1.5 times the duration.
 */
package tang.basic.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Scale extends BaseEffect {

	@Override
	protected void setInAnimation(View target) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(target, "translationY",
						new float[] { -target.getHeight() / 2, 0F }).setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "scaleX",
						new float[] { 0.3F, 0.5F, 1F }).setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "scaleY",
						new float[] { 0.3F, 0.5F, 1F, 1.1F, 1F }).setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "alpha",
						new float[] { 0F, 1F }).setDuration(mDuration * 3 / 2));
	}

	@Override
	protected void setOutAnimation(View target) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(target, "translationY",
						new float[] { 0F, -target.getHeight() / 2 }).setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "scaleX",
						new float[] { 1F, 0.5F, 0F }).setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "scaleY",
						new float[] { 1F, 0.5F, 0F }).setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "alpha",
						new float[] { 1F, 0F }).setDuration(mDuration * 3 / 2));
	}

	@Override
	protected long getAnimDuration(long duration) {
		return duration;
	}
}
