package tang.huayizu.widget;

import java.util.List;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.huayizu.R;

/** The state view of a list screen, shown by the list while it has no rows: an icon, a title and a line of text. */
public class ProgressActivity extends LinearLayout {

	public ProgressActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	/** Shows the empty state; children of the layout whose ids are not in skipIds are hidden. */
	public void showEmpty(Drawable icon, String title, String content, List<?> skipIds) {
		// The empty layout is inflated only on the first call, and the other children are hidden
		// only then. Later calls just update the icon and texts.
		if (findViewById(R.id.progress_empty_image) == null) {
			for (int i = 0; i < getChildCount(); i++) {
				// Child ids are boxed to Integer, so only Integer entries in skipIds can match.
				if (!skipIds.contains(getChildAt(i).getId())) {
					getChildAt(i).setVisibility(GONE);
				}
			}
			// Inflated straight into this view, after the children already present.
			inflate(getContext(), R.layout.progress_activity_empty, this);
		}
		((ImageView) findViewById(R.id.progress_empty_image)).setImageDrawable(icon);
		((TextView) findViewById(R.id.progress_empty_title)).setText(title);
		((TextView) findViewById(R.id.progress_empty_content)).setText(content);
	}
}
