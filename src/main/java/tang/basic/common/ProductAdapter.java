/*
 * Backs a BaseAdapter with a list the caller keeps. Count and items are read from that list on
 * every call, and each row's view comes from getProductView with the item at that position.
 */
package tang.basic.common;

import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** A list adapter over the caller's own list; the caller makes each row in getProductView. */
public abstract class ProductAdapter<T> extends BaseAdapter {

	/**
	 * Stored as given rather than copied, so the caller's later edits show once
	 * notifyDataSetChanged is called.
	 */
	private List<T> list;

	public ProductAdapter(List<T> list) {
		this.list = list;
	}

	public abstract View getProductView(int position, View convertView, ViewGroup parent, T t);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getProductView(position, convertView, parent, list.get(position));
	}
}
