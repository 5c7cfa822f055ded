package tang.basic.swipbackhelper;

/**
 * Hears a swipe-back page: the edge touched, each step of the drag, and the swipe that closes it.
 */
public interface SwipeListener {

	/**
	 * percent is the drag as a share of the page width, and px is the same in pixels.
	 */
	void onScroll(float percent, int px);

	void onEdgeTouch();

	void onScrollToClose();
}
