/*
 * Shows one of two drawables and swaps them halfway through a rotation animation. Settings are
 * read from styled attributes, with resource defaults. The drawable set at inflation is kept as
 * the front side and flipDrawable as the back. A click only notifies the listener. The flip runs
 * when toggleFlip is called: it flips the state at once, animates rotation about the enabled axes,
 * and changes the shown drawable when the angle passes half the total.
 */
package tang.basic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import tang.basic.model.FlipImageBean;

/**
 * An image that flips over, showing its flip drawable (if it has one) on the other side. A tap
 * goes to the OnFlipListener's onFlipClick; toggleFlip() runs the flip, reported by onFlipStart and
 * onFlipEnd. Defaults and attributes are read through FlipImageBean.
 */
public class FlipImageView extends ImageView implements View.OnClickListener {

	public interface OnFlipListener {
		void onFlipClick(FlipImageView view);

		void onFlipStart(FlipImageView view);

		void onFlipEnd(FlipImageView view);
	}

	private OnFlipListener mListener;
	private boolean mIsFlipped;
	private boolean mIsAnimated;
	/**
	 * True makes the flip turn in the negative direction.
	 */
	private boolean mIsRotationReversed;
	private boolean mRotationXEnabled;
	/**
	 * Only the Y axis rotates by default; X and Z stay off until enabled.
	 */
	private boolean mRotationYEnabled = true;
	private boolean mRotationZEnabled;
	private int mDuration;
	/**
	 * Number of half turns per flip; the total angle is 180 times this.
	 */
	private int mRotations;
	private Interpolator mInterpolator;
	private Drawable mDrawable;
	private Drawable mFlippedDrawable;

	public FlipImageView(Context context) {
		this(context, null);
	}

	public FlipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = context.getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, FlipImageBean.FlipImageView, defStyle, 0);
		mIsAnimated = a.getBoolean(FlipImageBean.FlipImageView_isAnimated,
				res.getBoolean(FlipImageBean.default_fiv_isAnimated));
		mIsFlipped = a.getBoolean(FlipImageBean.FlipImageView_isFlipped,
				res.getBoolean(FlipImageBean.default_fiv_isFlipped));
		mFlippedDrawable = a.getDrawable(FlipImageBean.FlipImageView_flipDrawable);
		mDuration = a.getInt(FlipImageBean.FlipImageView_flipDuration,
				res.getInteger(FlipImageBean.default_fiv_duration));
		int interpolator = a.getResourceId(FlipImageBean.FlipImageView_flipInterpolator, 0);
		// A resource id of 0 means no interpolator was set, so a DecelerateInterpolator is used.
		mInterpolator = interpolator != 0 ? AnimationUtils.loadInterpolator(context, interpolator)
				: new DecelerateInterpolator();
		mRotations = a.getInt(FlipImageBean.FlipImageView_flipRotations,
				res.getInteger(FlipImageBean.default_fiv_rotations));
		mIsRotationReversed = a.getBoolean(FlipImageBean.FlipImageView_reverseRotation,
				res.getBoolean(FlipImageBean.default_fiv_isRotationReversed));
		a.recycle();
		// Captures the drawable set at inflation as the front side before showSide may replace it.
		mDrawable = getDrawable();
		// Applies the initial isFlipped attribute.
		showSide();
		setOnClickListener(this);
	}

	public void setOnFlipListener(OnFlipListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicking does not flip; the listener decides whether to call toggleFlip.
		if (mListener != null)
			mListener.onFlipClick(this);
	}

	public void toggleFlip() {
		// The state changes before the animation starts; showSide reads it later, at the halfway
		// point.
		mIsFlipped = !mIsFlipped;
		final float end = (mIsRotationReversed ? -180f : 180f) * mRotations;
		ValueAnimator flip = ValueAnimator.ofFloat(0f, end);
		// When not animated, a duration of 0 makes the animation jump to its end while still
		// reporting start and end to the listener.
		flip.setDuration(mIsAnimated ? mDuration : 0);
		flip.setInterpolator(mInterpolator);
		flip.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private boolean turned;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float degrees = (Float) animation.getAnimatedValue();
				// The side changes once, the first time the angle reaches half the total. With 1
				// rotation that is 90 degrees; with 0 rotations the end is 0, so the first update
				// swaps at once.
				if (!turned && Math.abs(degrees) >= Math.abs(end) / 2) {
					turned = true;
					showSide();
				}
				// Folds the angle into -90..90 so the new side faces forward: 120 degrees gives
				// 120 - 180 = -60, and the view turns from edge-on back to flat.
				float r = degrees % 180f;
				if (Math.abs(r) > 90f)
					r -= Math.signum(r) * 180f;
				// Disabled axes are forced to 0, so rotation left over from an earlier setting
				// does not persist.
				setRotationX(mRotationXEnabled ? r : 0f);
				setRotationY(mRotationYEnabled ? r : 0f);
				setRotation(mRotationZEnabled ? r : 0f);
			}
		});
		flip.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (mListener != null)
					mListener.onFlipStart(FlipImageView.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mListener != null)
					mListener.onFlipEnd(FlipImageView.this);
			}
		});
		flip.start();
	}

	private void showSide() {
		// Without a flip drawable the image never changes, and only the rotation runs.
		if (mFlippedDrawable != null)
			setImageDrawable(mIsFlipped ? mFlippedDrawable : mDrawable);
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setRotationXEnabled(boolean enabled) {
		mRotationXEnabled = enabled;
	}

	public void setRotationYEnabled(boolean enabled) {
		mRotationYEnabled = enabled;
	}

	public void setRotationZEnabled(boolean enabled) {
		mRotationZEnabled = enabled;
	}

	public void setRotationReversed(boolean reversed) {
		mIsRotationReversed = reversed;
	}
}
