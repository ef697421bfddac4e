/*
 * Draws the adapter's texts as rows around the view's centre, the current item in the middle
 * between two lines, and moves them by scrollOffset. A drag feeds pixel deltas to scrollBy; on
 * release either a tap-scroll, a fling or a snap starts on the Scroller, and computeScroll keeps
 * feeding the Scroller's deltas to scrollBy once the finger is up. scrollBy is the one place that
 * turns offset into item changes, so drags and animations share the same limits and listener
 * calls. The scrolling and justifying flags, plus whether a VelocityTracker is held, tell
 * computeScroll which phase it is in; a finished snap clears them and tells the scroll listeners.
 */
package com.mivaro.gamemarket.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或甩动选择一项，停下时对齐到最近的一项。
 */
public class WheelView extends View {

	/** Rows shown at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds for the snap and tap-to-select animations started with Scroller.startScroll.
	 */
	private static final int JUSTIFY_DURATION = 300;

	private ArrayWheelAdapter adapter;
	/**
	 * Kept within 0..count-1 by setCurrentItem and scrollBy.
	 */
	private int currentItem;
	private boolean cyclic;
	private String label;

	/** Distance in pixels that the rows are dragged away from the current item's place. */
	private int scrollOffset;
	/**
	 * Twice the text size, set once in the constructor; every row step, snap distance and tap
	 * position is measured in it.
	 */
	private int itemHeight;
	/**
	 * scrolling is true from the start of a drag or tap-scroll until computeScroll ends the final
	 * snap; justifying marks that the running animation is the snap rather than a fling.
	 */
	private boolean scrolling;
	private boolean justifying;
	private float lastTouchY;
	private float downY;
	/**
	 * Scroller runs start at 0, so computeScroll passes only the change since this value to
	 * scrollBy.
	 */
	private int lastScrollerY;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;

	private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 sp in pixels; at a display scale of 2 that is 40 px text and 80 px rows.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics());
		itemHeight = (int) (textSize * 2);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(textSize);
		selectedPaint.setColor(Color.BLACK);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFCCCCCC);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	/**
	 * A new adapter starts on its first item with no offset, without calling the change listeners.
	 */
	public void setViewAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Makes the wheel wrap around: after the last item comes the first again.
	 */
	public void enableCyclic() {
		cyclic = true;
		invalidate();
	}

	/**
	 * Unit drawn to the right of the current item, e.g. "时".
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at once. An index outside the items wraps on a cyclic wheel and is ignored
	 * otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Double modulo so negative indexes wrap too: with 5 items, -1 becomes 4 and 7 becomes
			// 2.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Clearing the offset first draws the new item exactly in the middle.
		scrollOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		// Listeners hear only real changes; selecting the current item again is silent.
		if (index != currentItem) {
			currentItem = index;
			for (WheelChangedListener listener : changingListeners) {
				listener.onChanged();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the widest item in the selected paint; a label adds its width plus a
		// quarter-row gap on both sides so the centred text and its label fit.
		float textWidth = 0;
		for (int i = 0; i < itemsCount(); i++) {
			textWidth = Math.max(textWidth, selectedPaint.measureText(adapter.getItemText(i)));
		}
		if (label != null) {
			textWidth += 2 * (itemPaint.measureText(label) + itemHeight / 4f);
		}
		// One row height is added as horizontal margin.
		int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Ascent is negative and descent positive, so this shifts the baseline to centre the text
		// on a y position.
		float baseline = -(selectedPaint.ascent() + selectedPaint.descent()) / 2f;
		// half is 3, so seven rows are drawn: one beyond each end of the five visible, so rows
		// sliding in during a scroll are already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// Row i sits i rows from the centre plus the drag offset: i = -1 with offset 30 and 80
			// px rows lands 50 px above the centre.
			float y = centerY + i * itemHeight + scrollOffset + baseline;
			canvas.drawText(adapter.getItemText(index), centerX, y, i == 0 ? selectedPaint : itemPaint);
		}
		if (label != null) {
			// The label follows the current item's text, a quarter row to its right, on the middle
			// row's baseline.
			float textWidth = selectedPaint.measureText(adapter.getItemText(currentItem));
			canvas.drawText(label, centerX + textWidth / 2f + itemPaint.measureText(label) / 2f
					+ itemHeight / 4f, centerY + baseline, selectedPaint);
		}
		// The two lines bracket the middle row.
		float top = centerY - itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		// A tracker is held only while a finger is down; computeScroll treats a non-null tracker
		// as a drag in progress and stays idle.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps parents from taking the vertical moves away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Touching stops a running fling or snap where it is; scrolling stays set, so the
			// release goes on through the fling or snap paths.
			scroller.forceFinished(true);
			justifying = false;
			downY = lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The slop is measured from the down point, not from the last move.
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				startScrolling();
			}
			if (scrolling) {
				scrollBy((int) (event.getY() - lastTouchY));
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, the unit minFlingVelocity uses.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (!scrolling) {
				// A tap on a row above or below the middle brings that row to the middle.
				int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				// A tap on the middle row, or a cancel, leaves the wheel as it is.
				if (rows == 0 || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
					break;
				}
				startScrolling();
				justifying = true;
				lastScrollerY = 0;
				// A negative distance moves rows up, which scrollBy turns into a higher item
				// index.
				scroller.startScroll(0, 0, 0, -rows * itemHeight, JUSTIFY_DURATION);
			} else if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				// The bounds are so wide that, on a wheel that is not cyclic, only the end check
				// in computeScroll stops a fling.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				justify();
			}
			// The redraw is what gets computeScroll called to run the animation.
			postInvalidateOnAnimation();
			break;
		}
		return true;
	}

	private void startScrolling() {
		scrolling = true;
		for (WheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted();
		}
	}

	/**
	 * Moves the rows by dy pixels; each full row passed makes the next or previous item current.
	 * A wheel that is not cyclic stops at its first and last item.
	 */
	private void scrollBy(int dy) {
		int count = itemsCount();
		scrollOffset += dy;
		// Division truncates toward zero: current 5, offset 130, rows 80 give target 4, and a
		// cyclic wheel keeps 130 % 80 = 50 as offset.
		int target = currentItem - scrollOffset / itemHeight;
		if (cyclic) {
			target = ((target % count) + count) % count;
			scrollOffset %= itemHeight;
		} else {
			target = Math.max(0, Math.min(count - 1, target));
			// Only the rows actually passed leave the offset: 130 - (5 - 4) * 80 = 50; at the
			// first or last item any further pull is discarded.
			scrollOffset -= (currentItem - target) * itemHeight;
			if ((target == 0 && scrollOffset > 0) || (target == count - 1 && scrollOffset < 0)) {
				scrollOffset = 0;
			}
		}
		changeCurrentItem(target);
		invalidate();
	}

	/** Scrolls to the nearest row so that an item rests in the middle. */
	private void justify() {
		justifying = true;
		lastScrollerY = 0;
		// Snaps to the nearer row: offset 30 with 80 px rows moves back 30; offset 50 moves on 30
		// to 80, which scrollBy turns into the previous item with offset 0.
		int distance = -scrollOffset;
		if (Math.abs(scrollOffset) > itemHeight / 2) {
			distance += scrollOffset > 0 ? itemHeight : -itemHeight;
		}
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
	}

	@Override
	public void computeScroll() {
		// Nothing to animate while no scroll runs, and a held finger drives the rows itself.
		if (!scrolling || velocityTracker != null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			int last = itemsCount() - 1;
			// scrollBy zeroes the offset at an end item, so a fling that reaches one would
			// otherwise keep running with no visible movement.
			if (!cyclic && !justifying && scrollOffset == 0 && (currentItem == 0 || currentItem == last)) {
				// A fling has hit the first or last item: stop it there.
				scroller.forceFinished(true);
			}
			postInvalidateOnAnimation();
		} else if (!justifying) {
			justify();
			postInvalidateOnAnimation();
		} else {
			// The snap has ended: the state is cleared before listeners are told, so they see a
			// wheel at rest.
			scrollOffset = 0;
			scrolling = false;
			justifying = false;
			invalidate();
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished();
			}
		}
	}
}
