package com.mivaro.gamemarket.ui.widget.fancycoverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.mivaro.gamemarket.StyleableIds;

/**
 * 封面流：横向画廊，可开启倒影、两侧缩小和两侧变淡的效果。
 * 效果随项的中心离画廊中心的距离增大，距离达到 actionDistance（默认半个画廊宽）时最强。
 */
public class FancyCoverFlow extends Gallery {

	/** Alpha of an item at actionDistance or farther from the middle, with alpha fade on. */
	private static final float UNSELECTED_ALPHA = 0.4f;
	/** Part of an item's height mirrored below it. */
	private static final float REFLECTION_RATIO = 0.3f;
	private static final int REFLECTION_ALPHA = 0x50;
	private static final int REFLECTION_GAP = 4;

	private boolean reflectionEnabled;
	private boolean scaleDownEnabled;
	private boolean alphaFadeEnabled;

	/** Scale of an item at actionDistance or farther from the middle, with scale down on. */
	private float unselectedScale;
	/** Where a scaled item stays put: 0 keeps its top edge, 1 its bottom edge. */
	private float scaleDownGravity;
	/** Distance in pixels from the middle at which the effects are full; 0 for half the width. */
	private int actionDistance;

	private final Transformation reflectionTransformation = new Transformation();

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FancyCoverFlow);
		unselectedScale = a.getFloat(StyleableIds.FancyCoverFlow_unselectedScale, 0.75f);
		scaleDownGravity = a.getFloat(StyleableIds.FancyCoverFlow_scaleDownGravity, 0.5f);
		actionDistance = a.getInteger(StyleableIds.FancyCoverFlow_actionDistance, 0);
		a.recycle();
		setStaticTransformationsEnabled(true);
	}

	public void enableReflection() {
		reflectionEnabled = true;
		invalidate();
	}

	public void enableScaleDown() {
		scaleDownEnabled = true;
		invalidate();
	}

	public void enableAlphaFade() {
		alphaFadeEnabled = true;
		invalidate();
	}

	/**
	 * 0 for an item centred in the gallery, rising to 1 at actionDistance from the middle.
	 */
	private float effectOf(View child) {
		float distance = actionDistance > 0 ? actionDistance : getWidth() / 2f;
		if (distance <= 0) {
			return 0f;
		}
		float offset = Math.abs(child.getLeft() + child.getWidth() / 2f - getWidth() / 2f);
		return Math.min(1f, offset / distance);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		float effect = effectOf(child);
		if (alphaFadeEnabled) {
			t.setAlpha(1f - effect * (1f - UNSELECTED_ALPHA));
		}
		if (scaleDownEnabled) {
			float scale = 1f - effect * (1f - unselectedScale);
			t.getMatrix().setScale(scale, scale, child.getWidth() / 2f,
					child.getHeight() * scaleDownGravity);
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (reflectionEnabled) {
			drawReflection(canvas, child);
		}
		return more;
	}

	/**
	 * Draws the lower part of child again, upside down and faint, just below the child, with the
	 * same scale and fade as the child itself.
	 */
	private void drawReflection(Canvas canvas, View child) {
		getChildStaticTransformation(child, reflectionTransformation);
		int width = child.getWidth();
		int height = child.getHeight();
		int saved = canvas.save();
		canvas.translate(child.getLeft(), child.getTop());
		canvas.concat(reflectionTransformation.getMatrix());
		// Mirror about a line REFLECTION_GAP / 2 below the child's bottom edge.
		canvas.translate(0, 2 * height + REFLECTION_GAP);
		canvas.scale(1f, -1f);
		canvas.clipRect(0, height * (1f - REFLECTION_RATIO), width, height);
		canvas.saveLayerAlpha(0, 0, width, height,
				(int) (REFLECTION_ALPHA * reflectionTransformation.getAlpha()));
		child.draw(canvas);
		canvas.restoreToCount(saved);
	}
}
