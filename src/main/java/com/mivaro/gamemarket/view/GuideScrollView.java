/*
 * Lays its children side by side as full-width pages and lets the user drag between them. A touch
 * drag scrolls the content directly; on release the page is chosen from the fling speed or the
 * nearest page, and scrollToPage starts a Scroller that computeScroll advances frame by frame.
 * currentPage, shared by measuring, touch handling and paging, keeps the scroll aligned after a
 * remeasure.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.mivaro.gamemarket.util.PageChangeListener;

/**
 * 横向分页滑动的视图
 */
public class GuideScrollView extends ViewGroup {
	/** scroller是android提供的滑动工具类 */
	private Scroller scroller;
	/** 第一次显示时在第几页，也就是初始化的位置 */
	private int initialPage = 0;
	/** 当前的页面位置 */
	private int currentPage;
	/** 判断是滑动还快速滑动。 */
	private VelocityTracker velocityTracker;
	/** 上一次触摸事件的X坐标 */
	private float lastX;
	/** 滑动临界值 */
	private final int minFlingVelocity = 600;
	/** 页面改变的监听。 */
	private PageChangeListener pageListener;

	public GuideScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}

	public GuideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	/**
	 * 移动到指定页面
	 */
	private void scrollToPage(int page) {
		// Out-of-range pages are clamped, e.g. page 7 with 5 children becomes 4, and -1 becomes 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));

		// 点到与现在所在位置的距离。
		int distance = getWidth() * page - getScrollX();

		if (getScrollX() != getWidth() * page) {
			// The duration is 2 ms per pixel, so a 360 px move takes 720 ms; if the view is
			// already at that page, nothing starts and currentPage is unchanged.
			scroller.startScroll(getScrollX(), 0, distance, 0,
					Math.abs(distance) * 2);
			currentPage = page;
			invalidate();

			if (pageListener != null) {
				PageChangeListener listener = pageListener;
				int current = currentPage;
			}
		}
	}

	private void initScroller(Context context) {
		currentPage = initialPage;
		scroller = new Scroller(context);
	}

	/**
	 * 滚动时调用的。
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 用来设置子控件的位置等。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children that are not GONE are placed, each starting where the previous one ended; GONE
		// children take no space.
		if (changed) {
			int childLeft = 0;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}

	}

	/**
	 * 测量子控件的宽度和高度。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Keeps the scroll on the current page after measuring, e.g. a width of 720 and page 2
		// give x 1440.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - x);
			Boolean movable = true;
			// dx is positive when the finger moves left. A move that would reach the left edge or
			// the start of the last page is ignored, and lastX stays unchanged, so the next move
			// is measured from the older point.
			if (dx < 0 && getScrollX() + dx <= 0) {
				movable = false;
			} else if (dx > 0
					&& getScrollX() + dx >= (getChildCount() - 1) * getWidth()) {
				movable = false;
			}
			if (movable) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastX = x;
				scrollBy(dx, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				// Velocity is in pixels per second; a positive value means the finger moved right,
				// which pages back.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}

			if (velocityX > minFlingVelocity && currentPage > 0) {
				// Fling enough to move left
				scrollToPage(currentPage - 1);
			} else if (velocityX < -minFlingVelocity
					&& currentPage < (getChildCount() - 1)) {
				// Fling enough to move right
				scrollToPage(currentPage + 1);
			} else {
				// The value is half the width, so the release rounds to the nearest page: a scroll
				// of 1100 with a width of 720 gives (1100 + 360) / 720 = 2.
				int quarterScreenWidth = getWidth() / 2;
				int currentOffsetScreen = (getScrollX() + quarterScreenWidth)
						/ getWidth();
				scrollToPage(currentOffsetScreen);
			}

			if (velocityTracker != null) {
				// Recycled and cleared so the next press obtains a fresh tracker.
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		return true;
	}

}
