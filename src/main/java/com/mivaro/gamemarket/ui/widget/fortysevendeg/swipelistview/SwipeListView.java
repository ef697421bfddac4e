package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivaro.gamemarket.StyleableIds;

/**
 * 可侧滑的列表：每行的前景视图（swipeFrontView）可横向滑开，露出其下的背景视图，
 * 或整行滑出后收起（dismiss）。
 * <p>
 * Attribute values: swipeMode 0 none, 1 both directions (default), 2 right only, 3 left only;
 * swipeActionLeft / swipeActionRight 0 reveal (default), 1 dismiss, 2 none. swipeOffsetLeft /
 * swipeOffsetRight are the widths of the front view left in sight when a row is open to the left /
 * right. Without swipeFrontView the whole row slides.
 */
public class SwipeListView extends ListView {

	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	public static final int SWIPE_ACTION_REVEAL = 0;
	public static final int SWIPE_ACTION_DISMISS = 1;
	public static final int SWIPE_ACTION_NONE = 2;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING_X = 1;
	private static final int TOUCH_STATE_SCROLLING_Y = 2;

	final SwipeController controller;
	private int touchState = TOUCH_STATE_REST;
	private float downX;
	private float downY;
	private final int touchSlop;

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SwipeListView);
		controller = new SwipeController(this,
				a.getResourceId(StyleableIds.SwipeListView_swipeFrontView, 0));
		controller.swipeMode = a.getInt(StyleableIds.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
		controller.actionLeft = a.getInt(StyleableIds.SwipeListView_swipeActionLeft, SWIPE_ACTION_REVEAL);
		controller.actionRight = a.getInt(StyleableIds.SwipeListView_swipeActionRight, SWIPE_ACTION_REVEAL);
		controller.offsetLeft = a.getDimensionPixelOffset(StyleableIds.SwipeListView_swipeOffsetLeft, 0);
		controller.offsetRight = a.getDimensionPixelOffset(StyleableIds.SwipeListView_swipeOffsetRight, 0);
		controller.enabled = a.getBoolean(StyleableIds.SwipeListView_swipeCloseAllItemsWhenMoveList, true);
		int animationTime = a.getInt(StyleableIds.SwipeListView_swipeAnimationTime, 0);
		if (animationTime > 0) {
			controller.animationTime = animationTime;
		}
		a.recycle();
		setOnTouchListener(controller);
		setOnScrollListener(new SwipeScrollListener(controller));
	}

	/**
	 * Sets swipeOffsetLeft: the width in pixels of the front view that stays in sight when a row
	 * is open to the left.
	 */
	public void a(int offsetLeft) {
		controller.offsetLeft = offsetLeft;
	}

	/**
	 * To be called after the adapter's data changed: every row is shown closed again, since a row
	 * view may now show another item.
	 */
	public void h() {
		controller.resetItems();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		controller.resetItems();
	}

	/**
	 * Ends a horizontal swipe gesture's hold on the list's touch events.
	 */
	public void resetScrolling() {
		touchState = TOUCH_STATE_REST;
	}

	/** Called when the row at position has been swiped open. */
	protected void onChoiceChecked(int position) {
	}

	/** Called when the row at position has been closed again. */
	protected void onChoiceUnchecked(int position) {
	}

	/** Called when the list has been scrolled to its first row. */
	protected void onReachTop() {
	}

	/** Called when the list has been scrolled to its last row. */
	protected void onReachBottom() {
	}

	/**
	 * Called when rows have been swiped away and collapsed, with their positions from the highest
	 * down; the owner removes their items from the adapter.
	 */
	protected void onDismiss(int[] positions) {
	}

	/**
	 * A tap on the front view of the row at position counts as a click on the list item.
	 */
	public void onRowClicked(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null && getAdapter() != null) {
			performItemClick(row, position, getAdapter().getItemId(position));
		}
	}

	/**
	 * Takes the touch events away from the rows once the finger moves sideways further than it
	 * moves up or down, so that the controller can slide the row.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isEnabled() && controller.swipeMode != SWIPE_MODE_NONE) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchState = TOUCH_STATE_REST;
				downX = ev.getX();
				downY = ev.getY();
				controller.onTouch(this, ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == TOUCH_STATE_REST) {
					float dx = Math.abs(ev.getX() - downX);
					float dy = Math.abs(ev.getY() - downY);
					if (dx > touchSlop && dx > dy) {
						touchState = TOUCH_STATE_SCROLLING_X;
					} else if (dy > touchSlop) {
						touchState = TOUCH_STATE_SCROLLING_Y;
					}
				}
				if (touchState == TOUCH_STATE_SCROLLING_X) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				controller.onTouch(this, ev);
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
