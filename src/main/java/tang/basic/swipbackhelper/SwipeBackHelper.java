/*
 * Adds swipe-to-close to activities by wrapping each activity's content in a SwipeBackPage, kept
 * in a static map keyed by activity. onCreate makes the page, onPostCreate moves the decor view's
 * first child into it, and onDestroy drops the entry; onCreate must come first, since onPostCreate
 * looks the page up. The page intercepts a rightward drag that starts in the left edge band and
 * slides the content with the finger. On release it either finishes the activity or snaps the
 * content back.
 */
package tang.basic.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Swipe-back for activities: a drag to the right that starts near the left edge moves the screen
 * along, and past the close percent of its width it closes the activity.
 */
public class SwipeBackHelper {

	/**
	 * Each activity stays referenced here until onDestroy removes it.
	 */
	private static final Map<Activity, SwipeBackPage> pages = new HashMap<Activity, SwipeBackPage>();

	public static void onCreate(Activity activity) {
		pages.put(activity, new SwipeBackPage(activity));
	}

	public static void onPostCreate(Activity activity) {
		// Throws NullPointerException if onCreate was not called for this activity.
		pages.get(activity).attach();
	}

	public static void onDestroy(Activity activity) {
		pages.remove(activity);
	}

	public static SwipeBackPage getCurrentPage(Activity activity) {
		return pages.get(activity);
	}

	public static class SwipeBackPage extends FrameLayout {

		private final Activity activity;
		private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
		private boolean enable = true;
		/**
		 * Fraction of the page width, from the left, where a drag may start; 0.1 on a 1080 px
		 * screen is the first 108 px.
		 */
		private float edgePercent = 0.1f;
		/**
		 * Higher values shrink the slop a drag must pass before it is taken: at 0.5, a system slop
		 * of 16 px becomes 8 px.
		 */
		private float sensitivity = 0.5f;
		/**
		 * Fraction of the width the drag must reach on release to close; 0.5 on 1080 px needs 540
		 * px.
		 */
		private float closePercent = 0.5f;
		private boolean tracking;
		private float downX;
		private float downY;

		SwipeBackPage(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		public SwipeBackPage setSwipeBackEnable(boolean enable) {
			this.enable = enable;
			return this;
		}

		public SwipeBackPage setSwipeEdgePercent(float percent) {
			edgePercent = percent;
			return this;
		}

		public SwipeBackPage setSwipeSensitivity(float sensitivity) {
			this.sensitivity = sensitivity;
			return this;
		}

		public SwipeBackPage setClosePercent(float percent) {
			closePercent = percent;
			return this;
		}

		public SwipeBackPage addListener(SwipeListener listener) {
			listeners.add(listener);
			return this;
		}

		void attach() {
			ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			View content = decor.getChildAt(0);
			// The content must leave the decor before it can be added here, because a view can
			// have only one parent.
			decor.removeView(content);
			addView(content);
			decor.addView(this);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				// Tracking is decided once per gesture from the down position, and listeners hear
				// onEdgeTouch only for downs inside the edge band.
				tracking = enable && downX <= getWidth() * edgePercent;
				if (tracking)
					for (SwipeListener l : listeners)
						l.onEdgeTouch();
				// Returning false on the down leaves the gesture with the children until a move
				// qualifies.
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * (1 - sensitivity);
				// Takes the gesture only once the rightward move passes the slop and is larger
				// than the vertical move, so vertical scrolling in children is left alone.
				return tracking && dx > slop && dx > Math.abs(ev.getY() - downY);
			default:
				return false;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (!tracking)
				return false;
			View content = getChildAt(0);
			// Motion left of the start point is clamped to 0, so the content never slides off to
			// the left.
			float dx = Math.max(0, ev.getX() - downX);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				content.setTranslationX(dx);
				// Reports the fraction and the pixel offset; 270 px on a 1080 px page gives 0.25.
				for (SwipeListener l : listeners)
					l.onScroll(dx / getWidth(), (int) dx);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				// A cancel always snaps back. Only a release at or beyond closePercent finishes
				// the activity, and the content keeps its offset while finishing.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx >= getWidth() * closePercent) {
					for (SwipeListener l : listeners)
						l.onScrollToClose();
					activity.finish();
				} else {
					content.setTranslationX(0);
				}
				break;
			}
			return true;
		}
	}
}
