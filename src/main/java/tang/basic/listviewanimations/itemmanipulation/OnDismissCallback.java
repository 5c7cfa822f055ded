package tang.basic.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

/**
 * <p>
 *	Interface that can be implemented to receive a callback when
 * items in a ListView should be dismissed.
 * </p>
 *
 */
public interface OnDismissCallback {
	
	/**
	 * <p>
	 * This callback will be invoked when items in the ListView
	 * should be removed. It should remove the items from
	 * the adapter.
	 * </p>
	 * @param listView The originating listView.
	 * @param reverseSortedPositions An array of positions to dismiss.
	 */
	void onDismiss(AbsListView listView, int[] reverseSortedPositions);
}
