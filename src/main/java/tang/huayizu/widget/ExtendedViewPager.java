package tang.huayizu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A ViewPager that leaves a drag to a zoomed TouchImageView while the image can still move that way. */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// A TouchImageView decides whether it can still pan by dx. While it can, the drag moves
		// the image rather than the pager. Other views keep the default.
		if (v instanceof TouchImageView) {
			return ((TouchImageView) v).canPan(dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
