/*
 * A ListView with the constructor used for XML inflation and a nested LayoutParams type that
 * carries AbsListView's width and height.
 */
package tang.basic.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list of rows whose views carry its LayoutParams.
 */
public class ExtendableListView extends ListView {

	public ExtendableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
