/*
 * Draws a toggle as a rounded track line with a ball and an icon on top. State lives in isOn,
 * which flips at once, and in position, a 0 to 1 fraction that is animated toward the new state
 * and places the ball along the track. Taps reach performClick, which toggles; check and unCheck
 * set the state directly, and every real change notifies the listener. Colors come from styled
 * attributes with built-in defaults; sizes and animation time come from resources.
 */
package tang.basic.view.materialswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tang.basic.model.MaterialSwitch;

/**
 * An on/off switch: a track with a ball that slides right when on; a tap toggles it and tells the
 * listener.
 */
public class MaterialAnimatedSwitch extends View {
	private boolean isOn;
	/**
	 * 0 puts the ball at the left end and 1 at the right end.
	 */
	private float position;
	private final int baseRelease, basePress, ballRelease, ballPress;
	private final Drawable iconRelease, iconPress;
	private final int ballRadius, margin, iconSize, duration;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCheckedChangeListener listener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked, View v);
	}

	public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources r = getResources();
		ballRadius = r.getDimensionPixelSize(MaterialSwitch.ball_radius);
		margin = r.getDimensionPixelSize(MaterialSwitch.margin);
		// Capped at the ball radius, so the icon's square fits inside the ball.
		iconSize = Math.min(r.getDimensionPixelSize(MaterialSwitch.icon_size), ballRadius);
		duration = r.getInteger(MaterialSwitch.animation_duration);
		TypedArray a = context.obtainStyledAttributes(attrs, MaterialSwitch.materialAnimatedSwitch);
		baseRelease = a.getColor(MaterialSwitch.base_release_color, 0xFFDDDDDD);
		basePress = a.getColor(MaterialSwitch.base_press_color, 0xFFF0A0A0);
		ballRelease = a.getColor(MaterialSwitch.ball_release_color, 0xFF999999);
		ballPress = a.getColor(MaterialSwitch.ball_press_color, 0xFFE04040);
		Drawable release = a.getDrawable(MaterialSwitch.icon_release);
		Drawable press = a.getDrawable(MaterialSwitch.icon_press);
		a.recycle();
		// Falls back to the bundled drawables when the icon attributes are missing.
		iconRelease = release != null ? release : r.getDrawable(MaterialSwitch.tack_save_button_32_white, null);
		iconPress = press != null ? press : r.getDrawable(MaterialSwitch.tack_save_button_32_blue, null);
		setClickable(true);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void check() {
		set(true);
	}

	public void unCheck() {
		set(false);
	}

	private void set(boolean on) {
		// Setting the current state again does nothing and does not notify.
		if (on == isOn) {
			return;
		}
		isOn = on;
		// Animates from the current position, so reversing mid-slide continues from where the ball
		// is.
		ValueAnimator animator = ValueAnimator.ofFloat(position, on ? 1 : 0).setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
		// The listener is told right away, before the slide finishes.
		if (listener != null) {
			listener.onCheckedChanged(on, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Consumes every event so the release arrives; only ACTION_UP toggles.
		return true;
	}

	@Override
	public boolean performClick() {
		set(!isOn);
		// The base click handling runs after the toggle, so an OnClickListener sees the new state.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a track two ball diameters long plus margins: radius 10 and margin 4 give 48 by
		// 28 px.
		setMeasuredDimension(resolveSize(ballRadius * 4 + margin * 2, widthMeasureSpec),
				resolveSize(ballRadius * 2 + margin * 2, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		// Ball centers range between these two points, which keeps the ball inside the margins.
		float left = margin + ballRadius, right = getWidth() - margin - ballRadius;
		// Colors follow isOn immediately, even while the ball is still sliding.
		paint.setColor(isOn ? basePress : baseRelease);
		// A stroke as thick as the ball radius, with round caps, makes the track a pill half as
		// tall as the ball.
		paint.setStrokeWidth(ballRadius);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawLine(left, cy, right, cy, paint);
		// For example, left 14, right 34 and position 0.5 give 24.
		float cx = left + (right - left) * position;
		paint.setColor(isOn ? ballPress : ballRelease);
		canvas.drawCircle(cx, cy, ballRadius, paint);
		Drawable icon = isOn ? iconPress : iconRelease;
		int half = iconSize / 2;
		icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
		icon.draw(canvas);
	}
}
