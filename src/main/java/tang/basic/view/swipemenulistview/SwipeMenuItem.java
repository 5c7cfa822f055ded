package tang.basic.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, icon and width in pixels.
 */
public class SwipeMenuItem {
	private final Context mContext;
	Drawable background;
	Drawable icon;
	/**
	 * In pixels; a row's menu width is the sum over its items.
	 */
	int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		// This getDrawable overload needs API 21.
		icon = mContext.getResources().getDrawable(resId, null);
	}
}
