/*
 * Moves a PointF along a cubic Bézier curve from the animator's start value to its end value, as a
 * TypeEvaluator for object animators. The first control point is a copy of the start, and the
 * second is offset from the end using cartSize.
 */
package tang.huayizu.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
	private PointF buySize;
	private PointF cartSize;

	public BezierEvaluator(PointF buySize, PointF cartSize) {
		this.buySize = buySize;
		this.cartSize = cartSize;
	}
	@Override
	public PointF evaluate(float t, PointF startValue, PointF endValue) {
		float timeLeft = 1 - t;
		PointF point = new PointF();
		
		PointF point0 = startValue;
		PointF point3 = new PointF();
		point3.set(endValue.x, endValue.y);
		
		PointF point2 = new PointF();
		// Only cartSize.x is read and buySize is never used. For example end (100,0), start y 200,
		// cartSize.x 40 gives (120,160).
		point2.set(endValue.x + cartSize.x / 2, startValue.y - cartSize.x);
		
		PointF point1 = new PointF();
		// Because point1 equals point0, the curve leaves the start with zero velocity. At t=0 the
		// result is the start and at t=1 it is the end. For example, start (0,200), end (100,0)
		// and point2 (120,160) at t=0.5 use weights 0.125, 0.375, 0.375, 0.125 and give
		// (57.5,160).
		point1.set(startValue.x, startValue.y);
		//通过三阶贝塞尔函数公式计算
		point.x = timeLeft * timeLeft * timeLeft * (point0.x)
				+ 3 * timeLeft * timeLeft * t * (point1.x)
				+ 3 * timeLeft * t * t * (point2.x)
				+ t * t * t * (point3.x);

		point.y = timeLeft * timeLeft * timeLeft * (point0.y)
				+ 3 * timeLeft * timeLeft * t * (point1.y)
				+ 3 * timeLeft * t * t * (point2.y)
				+ t * t * t * (point3.y);
		return point;
	}
}
