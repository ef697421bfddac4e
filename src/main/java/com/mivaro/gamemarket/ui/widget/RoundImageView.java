/*
 * ImageView whose four corners can each be rounded with its own radius. draw renders the whole
 * view, background included, into an offscreen bitmap, erases the area outside each quarter-circle
 * arc, then copies the bitmap to the real canvas. The radii come from StyleableIds.RoundImageView
 * indices 0 to 3 in pixels, and a radius of zero leaves that corner square.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivaro.gamemarket.StyleableIds;

public class RoundImageView extends ImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	/**
	 * Radii in pixels; zero means the corner is not cut.
	 */
	private int topLeftRadius = 0;
	private int topRightRadius = 0;
	private int bottomLeftRadius = 0;
	private int bottomRightRadius = 0;

	private Paint cornerPaint;

	private Paint bitmapPaint;

	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundImageView);
			topLeftRadius = typedArray.getDimensionPixelSize(0, topLeftRadius);
			topRightRadius = typedArray.getDimensionPixelSize(1, topRightRadius);
			bottomLeftRadius = typedArray.getDimensionPixelSize(2,
					bottomLeftRadius);
			bottomRightRadius = typedArray.getDimensionPixelSize(3,
					bottomRightRadius);
			typedArray.recycle();
		} else {
			// Without attributes all radii are still 0, so scaling by density leaves them 0 and
			// every corner stays square.
			float density = context.getResources().getDisplayMetrics().density;
			topLeftRadius *= density;
			topRightRadius *= density;
			bottomLeftRadius *= density;
			bottomRightRadius *= density;
		}
		
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever this opaque paint draws, so each corner path
		// acts as an eraser on the layer.
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		cornerPaint.setXfermode(xfermode);
		
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// A fresh ARGB_8888 layer gives the erased pixels an alpha channel so they can become
		// transparent; it is recycled at the end of draw.
		Bitmap layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas layerCanvas = new Canvas(layer);
		super.draw(layerCanvas);
		
		if (topLeftRadius != 0) {
			// The wedge runs from (0, r) up to the corner and along to (r, 0), then the arc of the
			// circle inscribed in (0,0)-(2r,2r) sweeps -90 degrees back to (0, r); with r = 20,
			// the 20x20 square minus the quarter disc is erased.
			Path topleftPath = new Path();
			topleftPath.moveTo(0, topLeftRadius);
			topleftPath.lineTo(0, 0);
			topleftPath.lineTo(topLeftRadius, 0);
			topleftPath.arcTo(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), -90, -90);
			topleftPath.close();
			layerCanvas.drawPath(topleftPath, cornerPaint);
		}

		if (topRightRadius != 0) {
			Path toprightPath = new Path();
			toprightPath.moveTo(getWidth(), topRightRadius);
			toprightPath.lineTo(getWidth(), 0);
			toprightPath.lineTo(getWidth() - topRightRadius, 0);
			// Starting at -90 degrees, the top point of the circle, and sweeping 90 degrees
			// clockwise ends at its right point (width, r), which closes the wedge.
			toprightPath.arcTo(new RectF(getWidth() - 2 * topRightRadius, 0, getWidth(), 2 * topRightRadius), -90,
					90);
			toprightPath.close();
			layerCanvas.drawPath(toprightPath, cornerPaint);
		}

		if (bottomLeftRadius != 0) {
			Path bottomleftPath = new Path();
			bottomleftPath.moveTo(0, getHeight() - bottomLeftRadius);
			bottomleftPath.lineTo(0, getHeight());
			bottomleftPath.lineTo(bottomLeftRadius, getHeight());
			bottomleftPath.arcTo(new RectF(0, getHeight() - 2 * bottomLeftRadius, 2 * bottomLeftRadius, getHeight()),
					90, 90);
			bottomleftPath.close();
			layerCanvas.drawPath(bottomleftPath, cornerPaint);
		}

		if (bottomRightRadius != 0) {
			Path bottomrightPath = new Path();
			bottomrightPath.moveTo(getWidth() - bottomRightRadius, getHeight());
			bottomrightPath.lineTo(getWidth(), getHeight());
			bottomrightPath.lineTo(getWidth(), getHeight() - bottomRightRadius);
			bottomrightPath.arcTo(new RectF(getWidth() - 2 * bottomRightRadius, getHeight() - 2 * bottomRightRadius,
					getWidth(), getHeight()), 0, 90);
			bottomrightPath.close();
			layerCanvas.drawPath(bottomrightPath, cornerPaint);
		}

		canvas.drawBitmap(layer, 0, 0, bitmapPaint);

		layer.recycle();
	}
}
