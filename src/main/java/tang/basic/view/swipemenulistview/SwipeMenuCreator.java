package tang.basic.view.swipemenulistview;

/**
 * Fills the swipe menu of each new row.
 */
public interface SwipeMenuCreator {
	/**
	 * Called once per new row; recycled rows keep the menu they were built with.
	 */
	void create(SwipeMenu menu);
}
