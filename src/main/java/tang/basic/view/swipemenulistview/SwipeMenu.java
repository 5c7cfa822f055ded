package tang.basic.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row's swipe menu shows, left to right.
 */
public class SwipeMenu {
	/**
	 * Package-visible so the list can build one button per item, in this order.
	 */
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
