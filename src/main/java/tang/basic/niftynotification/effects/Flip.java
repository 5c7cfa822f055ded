/*
 * Flips the target about its top edge while fading it in or out. Each direction plays a rotationX
 * animation and an alpha animation together in the shared animator set. The alpha part runs 1.5
 * times as long as the rotation.
 */
package tang.basic.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class Flip extends BaseEffect {

	/**
	 * Field initializers run after the superclass constructor, so these copy whatever mDuration
	 * holds at construction. A later change to mDuration does not reach them.
	 */
	long inDuration = mDuration;
	long outDuration = mDuration;

	@Override
	protected void setInAnimation(View target) {
		// Pivot at the horizontal centre and the top edge, so the view hinges down from its top.
		ViewHelper.setPivotX(target, target.getWidth() / 2);
		ViewHelper.setPivotY(target, 0);
		getAnimatorSet().playTogether(
				ObjectAnimator
						.ofFloat(target, "rotationX", new float[] { -90F, 0F })
						.setDuration(inDuration),
				ObjectAnimator.ofFloat(target, "alpha",
						new float[] { 0F, 1F }).setDuration(inDuration * 3
						/ 2));
	}

	@Override
	protected void setOutAnimation(View target) {
		ViewHelper.setPivotX(target, target.getWidth() / 2);
		ViewHelper.setPivotY(target, 0);
		getAnimatorSet().playTogether(
				ObjectAnimator
						.ofFloat(target, "rotationX", new float[] { 0F, -90F })
						.setDuration(outDuration),
				ObjectAnimator.ofFloat(target, "alpha",
						new float[] { 1F, 0F }).setDuration(outDuration * 3
						/ 2));
	}

	@Override
	protected long getAnimDuration(long duration) {
		return duration;
	}
}
