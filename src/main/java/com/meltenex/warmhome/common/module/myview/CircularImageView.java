/*
 * Draws the image's drawable as a circle centred in the view, with the smaller of width and height
 * as the diameter. Styled attributes turn on a border (on by default, 2dp white unless set) and an
 * optional shadow on the border paint. onDraw converts the drawable to a bitmap, stretches it to a
 * square, and paints it through a BitmapShader. The image circle is inset by the border width and
 * lies over a full-size border circle.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltenex.warmhome.R;

/**
 * 圆形图片（头像），可带边框和阴影。
 * 属性：border（是否有边框）、border_width、border_color、shadow（是否有阴影）。
 */
public class CircularImageView extends ImageView {

	private int borderWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularImageView(Context context) {
		this(context, null);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, 0, 0);
		// When border is false, borderWidth stays 0, and onDraw then skips the border circle and
		// draws the image at the full radius.
		if (a.getBoolean(R.styleable.CircularImageView_border, true)) {
			// 2dp rounded to the nearest pixel; for example, density 1.5 gives (int)(3.0 + 0.5) =
			// 3.
			int defaultBorderWidth = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
			borderWidth = a.getDimensionPixelOffset(R.styleable.CircularImageView_border_width, defaultBorderWidth);
			paintBorder.setColor(a.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
		}
		if (a.getBoolean(R.styleable.CircularImageView_shadow, false)) {
			// The shadow belongs only to the border paint, so it appears only when a border circle
			// is drawn, that is when borderWidth is above 0.
			setLayerType(LAYER_TYPE_SOFTWARE, paintBorder);
			paintBorder.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
		}
		a.recycle();
	}

	/**
	 * 边框宽度（像素）
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		paintBorder.setColor(borderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int canvasSize = Math.min(width, height);
		Bitmap image = drawableToBitmap(getDrawable(), canvasSize);
		// A null result covers both a missing drawable and a non-bitmap drawable that has no
		// intrinsic size while the view is still 0 wide or high.
		if (image == null || canvasSize <= 0) {
			return;
		}
		// A new scaled bitmap and a new shader are made on every draw. An image that is not square
		// is stretched to a square, not cropped.
		BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(image, canvasSize, canvasSize, true),
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Moves the square bitmap under the centred circle. For example, a 200x100 view has
		// canvasSize 100 and offset (50, 0), so the image lies under the circle centred at (100,
		// 50).
		matrix.setTranslate((width - canvasSize) / 2f, (height - canvasSize) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		float radius = canvasSize / 2f;
		if (borderWidth > 0) {
			canvas.drawCircle(width / 2f, height / 2f, radius, paintBorder);
		}
		// The image radius shrinks by the border width so that the border shows as a ring around
		// it. The radius is clamped at 0 when the border is wider than the radius.
		canvas.drawCircle(width / 2f, height / 2f, Math.max(radius - borderWidth, 0), paint);
	}

	private Bitmap drawableToBitmap(Drawable drawable, int size) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable gives its own bitmap. Any other drawable is rendered into a new
			// ARGB_8888 bitmap at its intrinsic size, or at the square size where the drawable
			// reports no intrinsic size.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The drawable's bounds are saved and restored, so this temporary rendering does not
		// change how the drawable is laid out anywhere else.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return bitmap;
	}
}
