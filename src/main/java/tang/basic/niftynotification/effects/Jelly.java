/*
 * Springs the target in with uneven scaleX/scaleY keyframes that wobble before settling at 1,
 * while fading it in. It leaves with a plain fade.
 */
package tang.basic.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Jelly extends BaseEffect {

	@Override
	protected void setInAnimation(View target) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX",
						new float[] { 0.3F, 0.5F, 0.9F, 0.8F, 0.9F, 1F })
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "scaleY",
						new float[] { 0.3F, 0.5F, 0.8F, 0.9F, 0.8F, 1F })
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(target, "alpha",
						new float[] { 0F, 1F }).setDuration(mDuration * 3 / 2));
	}

	@Override
	protected void setOutAnimation(View target) {
		// The exit is a plain fade with no scaling. It lasts two thirds of the duration, so 900
		// gives 600.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(target, "alpha",
						new float[] { 1F, 0F }).setDuration(mDuration * 2 / 3));
	}

	@Override
	protected long getAnimDuration(long duration) {
		return duration;
	}
}
