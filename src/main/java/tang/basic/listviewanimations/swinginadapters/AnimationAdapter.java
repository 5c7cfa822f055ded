/*
 * Delegates count, items, ids and views to the wrapped adapter and passes on its data changes.
 * getView animates a row only when its position is past every position animated before, so
 * scrolling back shows rows without animation. Each new row plays the subclass's animators
 * together with an alpha fade from 0 to 1.
 */
package tang.basic.listviewanimations.swinginadapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Wraps an adapter and fades each row in, with the subclass's animators, the first time it
 * is shown.
 */
public abstract class AnimationAdapter extends BaseAdapter {
	private final BaseAdapter mAdapter;
	/**
	 * Highest position animated so far; -1 lets position 0 animate. It is never lowered, not even
	 * when the data changes.
	 */
	private int mLastAnimated = -1;

	public AnimationAdapter(BaseAdapter baseAdapter) {
		mAdapter = baseAdapter;
		// Passes on the inner adapter's change notices, so a list bound to this wrapper refreshes
		// too.
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public abstract Animator[] getAnimators(ViewGroup parent, View view);

	protected abstract long getAnimationDelayMillis();

	protected abstract long getAnimationDurationMillis();

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mAdapter.getView(position, convertView, parent);
		if (position > mLastAnimated) {
			mLastAnimated = position;
			// Alpha is set to 0 before the set starts, so the row stays hidden during the start
			// delay.
			view.setAlpha(0);
			Animator[] own = getAnimators(parent, view);
			// One extra slot holds the fade, so it shares the delay and duration set below with
			// the subclass's animators.
			Animator[] all = new Animator[own.length + 1];
			System.arraycopy(own, 0, all, 0, own.length);
			all[own.length] = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(all);
			set.setStartDelay(getAnimationDelayMillis());
			set.setDuration(getAnimationDurationMillis());
			set.start();
		}
		return view;
	}
}
