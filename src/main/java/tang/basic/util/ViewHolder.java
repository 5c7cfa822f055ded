package tang.basic.util;

import android.view.View;

/** Finds a child view of a row by id. */
public class ViewHolder {

	public static View get(View view, int id) {
		// Looks the child up on every call; nothing is cached.
		return view.findViewById(id);
	}
}
