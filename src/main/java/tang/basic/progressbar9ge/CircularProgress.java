/*
 * Draws an endless spinner: a 270-degree arc whose start angle follows the system clock, redrawn
 * every animation frame. The stroke width comes from the borderWidth styled attribute.
 */
package tang.basic.progressbar9ge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import tang.basic.model.FlipImageBean;

/**
 * A spinning arc that shows work in progress; its stroke is the borderWidth attribute.
 */
public class CircularProgress extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, FlipImageBean.CircularProgress);
		// The default is 3dp in pixels, so 6 px at density 2.
		mPaint.setStrokeWidth(a.getDimension(FlipImageBean.borderWidth,
				3 * getResources().getDisplayMetrics().density));
		a.recycle();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(0xFFE04040);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Insetting the arc by half the stroke keeps the whole stroke inside the padded area.
		float half = mPaint.getStrokeWidth() / 2;
		mBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
				w - getPaddingRight() - half, h - getPaddingBottom() - half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Maps each second of uptime to one full turn: 250 ms into a second gives 250 * 0.36 = 90
		// degrees.
		float angle = SystemClock.uptimeMillis() % 1000 * 0.36f;
		canvas.drawArc(mBounds, angle, 270, false, mPaint);
		// Requests the next frame, so the view keeps redrawing for as long as it is drawn.
		postInvalidateOnAnimation();
	}
}
