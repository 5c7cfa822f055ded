/*
 * Wraps the adapter so every row becomes a Row holding the real item view, with its menu laid out
 * past the right edge, and reveals the menu by scrolling the row horizontally. The intercept and
 * touch paths share their logic through track. A down picks the touched row and closes any other
 * open one; a mostly horizontal move beyond the touch slop drags that row; a release snaps it open
 * or closed at half the menu width. At most one row is remembered as open, and menu clicks report
 * the row position and item index.
 */
package tang.basic.view.swipemenulistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal drag to show their menu; a tap on a menu
 * item reports the row's position and the item's index.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator mCreator;
	private OnMenuItemClickListener mMenuListener;
	private OnSwipeListener mSwipeListener;
	private final int mSlop;
	/**
	 * Where the current gesture started.
	 */
	private float mDownX, mDownY;
	/**
	 * The touched row's scroll at the down, so dragging an open row continues from its open
	 * offset.
	 */
	private int mStartScroll;
	private boolean mSwiping;
	/**
	 * The row under the current gesture, and the row left open by the last swipe.
	 */
	private Row mTouched, mOpened;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The wrapper builds the rows and forwards count, items, ids and change notices from the
		// given adapter.
		super.setAdapter(new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once track reports a swipe, the list takes the gesture from its children.
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!track(ev)) {
			return super.onTouchEvent(ev);
		}
		// Sends the list a cancelled copy of the event so it drops any scroll or press it had
		// started; the copy is recycled after use.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}

	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// Off any row, pointToPosition gives INVALID_POSITION, so the index is out of range
			// and getChildAt yields null, leaving no touched row.
			View v = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouched = v instanceof Row ? (Row) v : null;
			// Touching a different row, or empty space, closes the open one; touching the open row
			// leaves it open so it can be dragged back.
			if (mOpened != null && mOpened != mTouched) {
				mOpened.smoothTo(0);
				mOpened = null;
			}
			mStartScroll = mTouched == null ? 0 : mTouched.getScrollX();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// The swipe starts only on a row, once the horizontal move passes the slop and exceeds
			// the vertical move.
			if (!mSwiping && mTouched != null && Math.abs(dx) > mSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				if (mSwipeListener != null) {
					mSwipeListener.onSwipeStart(mTouched.position);
				}
			}
			if (mSwiping) {
				// Dragging left raises the scroll, clamped to 0..menuWidth: a 200 px menu, a start
				// of 0 and a dx of -150 give 150.
				mTouched.setScrollX((int) Math.max(0, Math.min(mTouched.menuWidth, mStartScroll - dx)));
			}
			return mSwiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				mSwiping = false;
				// Opens past half: 150 against a 200 px menu is over 100, so the row animates to
				// 200; 100 or less closes it.
				boolean open = mTouched.getScrollX() > mTouched.menuWidth / 2;
				mTouched.smoothTo(open ? mTouched.menuWidth : 0);
				mOpened = open ? mTouched : null;
				if (mSwipeListener != null) {
					mSwipeListener.onSwipeEnd(mTouched.position);
				}
				// Consuming the release keeps the list from treating the swipe as a click.
				return true;
			}
		}
		return false;
	}

	private class Row extends ViewGroup {
		View content;
		final LinearLayout menuView;
		int menuWidth;
		int position;

		Row(View content, final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			menuView = new LinearLayout(getContext());
			// Builds one image button per item, in order, at the item's width and the full row
			// height; menuWidth is their total.
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackground(item.background);
				button.setImageDrawable(item.icon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				menuView.addView(button, new LinearLayout.LayoutParams(item.width,
						LayoutParams.MATCH_PARENT));
				menuWidth += item.width;
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no listener, or when the listener returns false, the row closes;
						// returning true keeps it open. position is read at click time, so it is
						// the value from the last getView.
						if (mMenuListener == null
								|| !mMenuListener.onMenuItemClick(position, menu, index)) {
							smoothTo(0);
							mOpened = null;
						}
					}
				});
			}
			addView(content);
			addView(menuView);
		}

		void smoothTo(int x) {
			// Animates the scrollX property, the same offset the drag sets directly.
			ObjectAnimator.ofInt(this, "scrollX", x).start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The content fills the row's width exactly and takes its own height; the menu is then
			// forced to that height.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, r - l, b - t);
			// The menu sits just past the right edge and is visible only while the row is
			// scrolled.
			menuView.layout(r - l, 0, r - l + menuWidth, b - t);
		}
	}

	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Forwards change notices so the list refreshes when the wrapped adapter's data
			// changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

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
			// Recycled views are Rows, since this adapter creates every row.
			Row row = (Row) convertView;
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (mCreator != null) {
					// The creator runs once per new Row; recycled rows keep the menu they were
					// built with.
					mCreator.create(menu);
				}
				row = new Row(mAdapter.getView(position, null, parent), menu);
			} else {
				// Resets a recycled row to closed before it shows a new item.
				row.setScrollX(0);
				// Passes the old content as convertView; if the adapter returns another view, it
				// replaces the old one at index 0, before the menu.
				View content = mAdapter.getView(position, row.content, parent);
				if (content != row.content) {
					row.removeView(row.content);
					row.content = content;
					row.addView(content, 0);
				}
			}
			// Updated on every bind, so swipe and click callbacks report the row's current
			// position.
			row.position = position;
			return row;
		}
	}
}
