/*
 * Clips the image to a regular polygon built from styled attributes. onSizeChanged places the
 * vertices on a circle around the view center, rounds the corners with a CornerPathEffect, and
 * stores the result in path. onDraw then draws the optional blurred shadow under the clipped image
 * and the optional border stroke over it, all from that one path.
 */
package tang.basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import tang.basic.model.PolygonImageViewBean;

/**
 * An ImageView that draws its image clipped to a regular polygon, with an optional border and
 * shadow.
 */
public class PolygonImageView extends ImageView {
	/**
	 * Defaults to 6, a hexagon; with 0 the path stays empty and the clip shows nothing.
	 */
	private int vertices;
	private float rotation;
	private float cornerRadius;
	private boolean border;
	private boolean shadow;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public PolygonImageView(Context context, AttributeSet attrs) {
		super(context, attrs, PolygonImageViewBean.polygonImageViewStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				PolygonImageViewBean.PolygonImageView,
				PolygonImageViewBean.polygonImageViewStyle, 0);
		vertices = a.getInteger(PolygonImageViewBean.poly_vertices, 6);
		rotation = a.getFloat(PolygonImageViewBean.poly_rotation_angle, 0);
		cornerRadius = a.getFloat(PolygonImageViewBean.poly_corner_radius, 0);
		border = a.getBoolean(PolygonImageViewBean.poly_border, false);
		borderPaint.setColor(a.getColor(PolygonImageViewBean.poly_border_color, Color.WHITE));
		borderPaint.setStrokeWidth(a.getDimension(PolygonImageViewBean.poly_border_width, 4));
		shadow = a.getBoolean(PolygonImageViewBean.poly_shadow, false);
		shadowPaint.setColor(a.getColor(PolygonImageViewBean.poly_shadow_color, Color.GRAY));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		// The 8 px blur radius matches the 8 px the polygon is shrunk by when the shadow is on.
		shadowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
		// A software layer is needed because BlurMaskFilter is not applied under hardware
		// acceleration.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Shrinks the circle so the border and shadow stay inside the view: a 200 px square with a
		// 4 px border and a shadow gives 100 - 4 - 8 = 88.
		float radius = Math.min(w, h) / 2f - (border ? borderPaint.getStrokeWidth() : 0)
				- (shadow ? 8 : 0);
		Path polygon = new Path();
		for (int i = 0; i < vertices; i++) {
			// Subtracting 90 degrees puts the first vertex straight above the center when rotation
			// is 0, since screen y grows downward; in the 200 px example it lands at (100, 12).
			double angle = Math.toRadians(rotation + 360.0 * i / vertices - 90);
			float x = w / 2f + (float) (radius * Math.cos(angle));
			float y = h / 2f + (float) (radius * Math.sin(angle));
			if (i == 0) {
				polygon.moveTo(x, y);
			} else {
				polygon.lineTo(x, y);
			}
		}
		polygon.close();
		Paint rounding = new Paint();
		rounding.setPathEffect(new CornerPathEffect(cornerRadius));
		path.reset();
		// getFillPath applies the corner effect to the polygon and writes the rounded outline into
		// path.
		rounding.getFillPath(polygon, path);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shadow is drawn first, so the image drawn next covers all of it but the blurred
		// edge.
		if (shadow) {
			canvas.drawPath(path, shadowPaint);
		}
		// save and restore limit the clip to the image, leaving the border free to draw on the
		// outline.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (border) {
			canvas.drawPath(path, borderPaint);
		}
	}
}
