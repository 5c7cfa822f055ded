/*
 * Maps each notification animation to its effect class and builds a fresh instance on each
 * request, so every shown bar gets its own animator state.
 */
package tang.basic.niftynotification;

import tang.basic.niftynotification.effects.BaseEffect;
import tang.basic.niftynotification.effects.Flip;
import tang.basic.niftynotification.effects.Jelly;
import tang.basic.niftynotification.effects.Scale;

/**
 * The animations a notification bar can come and go with.
 */
public enum Effects {
	flip(Flip.class), jelly(Jelly.class), scale(Scale.class);

	private final Class<? extends BaseEffect> type;

	Effects(Class<? extends BaseEffect> type) {
		this.type = type;
	}

	/**
	 * Calls the class's no-argument constructor by reflection and rethrows any failure unchecked
	 * as IllegalStateException.
	 */
	public BaseEffect getAnimator() {
		try {
			return type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
