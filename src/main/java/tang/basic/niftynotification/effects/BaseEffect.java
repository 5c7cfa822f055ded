package tang.basic.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An entry and exit animation for a notification bar; each effect fills the set with its
 * animators.
 */
public abstract class BaseEffect {
	protected long mDuration = 700;
	private AnimatorSet mAnimatorSet;

	protected abstract void setInAnimation(View target);

	protected abstract void setOutAnimation(View target);

	protected abstract long getAnimDuration(long duration);

	protected AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	public long getDuration() {
		return getAnimDuration(mDuration);
	}

	/**
	 * Each call replaces the set, and the subclass fills it through getAnimatorSet() before it
	 * starts. The set is returned so callers can wait for its end.
	 */
	public AnimatorSet animate(View target, boolean in) {
		mAnimatorSet = new AnimatorSet();
		if (in) {
			setInAnimation(target);
		} else {
			setOutAnimation(target);
		}
		mAnimatorSet.start();
		return mAnimatorSet;
	}
}
