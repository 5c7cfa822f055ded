package tang.basic.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;

import tang.basic.listviewanimations.swinginadapters.AnimationAdapter;

/**
 * <p>
 *  An {@link AnimationAdapter AnimationAdapter} with an animation
 *  delay of 100 and a duration of 300 that supplies no animators of its own.
 * </p>
 *
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {
		
	/**
	 * <p>
	 * Create a new {@link AlphaInAnimationAdapter} 
	 * with a default animation start value of 100,
	 * and a default animation duration value of 300.
	 * </p>
	 * @param baseAdapter The adapter to Animate.
	 */
	public AlphaInAnimationAdapter(final BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	/**
	 * Returns an empty array, so this adapter adds no animators of its own to each item view.
	 */
	@Override
	public Animator[] getAnimators(final ViewGroup parent, final View view) {
		return new Animator[0];
	}
	
	@Override
	protected long getAnimationDelayMillis() {
		// The delay in milliseconds that this adapter hands to AnimationAdapter.
		return 100;
	}

	@Override
	protected long getAnimationDurationMillis() {
		// The duration in milliseconds that this adapter hands to AnimationAdapter.
		return 300;
	}
	
}
