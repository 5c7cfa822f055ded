/*
 * A view that shows an image fitted and centred, lets a pinch zoom it between 1x and 4x, and lets
 * one finger drag it while zoomed. A single matrix holds the whole transform and zoom tracks its
 * scale relative to the fitted size. fit() rebuilds the matrix when the image or view size
 * changes, the scale listener and onTouchEvent change it step by step, and every change ends in
 * keepInside(), which clamps the image back into the view and applies the matrix. canPan lets a
 * caller ask whether a drag in a given direction still has room.
 */
package tang.huayizu.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image fitted to the view that pinches to zoom (up to 4 times) and drags while zoomed. */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	/**
	 * Maps image pixels to view pixels; fit() resets it and the gestures only add post-transforms
	 * to it.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Zoom relative to the fitted scale, so 1 means fitted; kept between 1 and MAX_ZOOM.
	 */
	private float zoom = 1f;
	/**
	 * Pointer position from the previous touch event, used to turn MOVE events into drag
	 * distances.
	 */
	private float lastX, lastY;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the resulting total zoom, then divides by the current zoom to get the
				// step to apply. Example: zoom 3.5 and a pinch factor of 1.5 give 5.25, clamped to
				// 4, so the step is 4 / 3.5 ≈ 1.14. At zoom 1, a pinch-in of 0.8 clamps to 1, so
				// the step is 1 and nothing changes.
				float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
				zoom *= factor;
				// Scales about the pinch focus so the point between the fingers stays where it is.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new drawable needs a new fitted matrix; the old one was sized for the previous image.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// fit() does nothing while the width is 0, so this is where an image set before layout
		// gets fitted.
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress() below is current when deciding
		// whether to drag.
		scaleDetector.onTouchEvent(event);
		// Drags only when zoomed and not mid-pinch. At zoom 1 the image fits the view, so
		// keepInside() would re-centre it anyway.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			keepInside();
		}
		// Stored on every event, DOWN included, so the first MOVE measures from the touch-down
		// point, not from an older gesture.
		lastX = event.getX();
		lastY = event.getY();
		// Claims every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/** Whether the zoomed image still has room to move by dx (a positive dx drags it to the right). */
	public boolean canPan(int dx) {
		RectF r = bounds();
		// Allows 1 px of slack for rounding. A rightward drag (dx > 0) has room while the image's
		// left edge is past the view's left edge. Example: a 400 px view at zoom 2 with left =
		// -200 gives true, while left = -0.5 counts as already at the edge.
		return r != null && (dx > 0 ? r.left < -1 : r.right > getWidth() + 1);
	}

	private void fit() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// CENTER keeps the aspect ratio. Example: an 800x400 image in a 400x400 view is scaled by
		// 0.5 to 400x200 and placed 100 px from the top.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// The fitted scale becomes the new baseline for the zoom limits.
		zoom = 1f;
		setImageMatrix(matrix);
	}

	/**
	 * The image's intrinsic rectangle mapped through the matrix, in view coordinates; null when
	 * there is no drawable.
	 */
	private RectF bounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	private void keepInside() {
		RectF r = bounds();
		if (r == null) {
			return;
		}
		// Along each axis, an image no wider than the view is centred. A wider one is shifted only
		// to close a gap: min(0, -left) pulls it left when its left edge is inside the view, and
		// max(0, width - right) pushes it right when its right edge is inside. Example: an 850
		// px-wide image in a 400 px view with left = 50 gives dx = -50 + 0 = -50.
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
		matrix.postTranslate(dx, dy);
		// The view renders from its own image matrix, so each change must be set again to show.
		setImageMatrix(matrix);
	}
}
