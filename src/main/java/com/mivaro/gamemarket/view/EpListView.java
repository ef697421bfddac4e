/*
 * An ExpandableListView that keeps a header view pinned over its top edge, showing the group of
 * the first visible row. The adapter must be a GroupStateAdapter: through getHeaderState it
 * decides whether the header is hidden, pinned or pushed up by the next group, it fills the header
 * through configureHeader, and it tracks each group's open state. onMeasure sizes the header,
 * onLayout and onScroll place it through updateHeader, dispatchDraw paints it, and onTouchEvent
 * turns a tap inside it into an expand or collapse. Clicks on group rows toggle groups and
 * broadcast "action_click_checkbox".
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class EpListView extends ExpandableListView implements
		AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
	/**
	 * 为1时，下一次点击第0组的头部会收起该组
	 */
	private int pendingState = 1;
	/**
	 * 展开状态，收起、第0组、第1组分别为100、0、1<br>
	 * 默认为收起
	 */
	public int expandState = 100;
	/**
	 * 上一次的头部状态
	 */
	private int lastPosition = -1;
	/**
	 * 是否需要显示Header View
	 */
	private boolean headerVisible;

	private View headerView;

	private Context context;

	private int headerWidth;

	private int headerHeight;
	private float lastX;
	private float lastY;
	private GroupStateAdapter groupAdapter;

	public EpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initListeners();
	}

	public EpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initListeners();
	}

	public EpListView(Context context) {
		super(context);
		this.context = context;
		initListeners();
	}

	private void initListeners() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	private void updateHeader(int groupPosition, int childPosition) {
		if (headerView == null || groupAdapter == null
				|| ((ExpandableListAdapter) groupAdapter).getGroupCount() == 0) {
			return;
		}

		final int state = groupAdapter.getHeaderState(groupPosition, childPosition);

		switch (state) {
		case 0: {
			headerVisible = false;
			break;
		}

		case 1: {
			// configure the header view
			groupAdapter.configureHeader(headerView, groupPosition);
			// Layout runs only when the header has moved, so scrolling while it stays pinned
			// causes no relayout.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		}

		case 2: {
			// adjust the position of header view
			final View firstView = getChildAt(0);
			final int bottom = firstView.getBottom();
			final int headerHeight = headerView.getHeight();
			final int y;
			// When the first row's bottom is above the header's bottom, the header is shifted up
			// by the gap, e.g. a bottom of 30 and a height of 50 give y = -20.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
			} else {
				y = 0;
			}

			// configure the header view
			groupAdapter.configureHeader(headerView, groupPosition);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, this.headerHeight + y);
			}
			headerVisible = true;
			break;
		}
		}

	}

	public final void setHeaderView(View headerView) {
		this.headerView = headerView;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.headerView.setLayoutParams(lp);
		if (this.headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so it covers them.
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true stops the default toggle, so only these branches change groups; a
		// collapsed group past index 1 stays collapsed, yet the broadcast is still sent.
		if (isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
			expandState = 100;
		} else if (groupPosition == 0) {
			groupAdapter.setGroupState(groupPosition, 1);
			parent.expandGroup(0);
			expandState = 0;
		} else if (groupPosition == 1) {
			groupAdapter.setGroupState(groupPosition, 0);
			parent.expandGroup(1);
			expandState = 1;
		}

		Intent cIntent = new Intent("action_click_checkbox");
		context.sendBroadcast(cIntent);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured with the list's own specs; its size bounds its layout and taps.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		final long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		final int groupPosition = ExpandableListView
				.getPackedPositionGroup(flatPos);
		final int childPosition = ExpandableListView
				.getPackedPositionChild(flatPos);
		// Without an adapter the state equals lastPosition, so the reset below is skipped.
		final int state = groupAdapter == null ? lastPosition
				: groupAdapter.getHeaderState(groupPosition, childPosition);

		if (headerView != null && groupAdapter != null && state != lastPosition) {
			lastPosition = state;
			// configure header view
			headerView.layout(0, 0, headerWidth, headerHeight);
		}

		updateHeader(groupPosition, childPosition);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final long flatPos = getExpandableListPosition(firstVisibleItem);
		updateHeader(ExpandableListView.getPackedPositionGroup(flatPos),
				ExpandableListView.getPackedPositionChild(flatPos));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!headerVisible) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			// A press inside the header box is consumed so the row underneath gets no down event;
			// the box is measured from the view's top-left corner.
			if (lastX <= headerWidth && lastY <= headerHeight) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			float x = ev.getX();
			float y = ev.getY();
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
			// A release outside the box, or one made after moving further than one header size
			// since the press, goes to the list instead.
			if (x > headerWidth || y > headerHeight || dx > headerWidth
					|| dy > headerHeight) {
				return super.onTouchEvent(ev);
			}
			if (headerView != null) {
				long position = getExpandableListPosition(getFirstVisiblePosition());
				int packedPositionGroup = ExpandableListView
						.getPackedPositionGroup(position);
				// Group state 1 means open, so the group collapses; otherwise group 0 collapses
				// while pendingState is 1, and every other case expands.
				if (groupAdapter.getGroupState(packedPositionGroup) == 1) {
					collapseGroup(packedPositionGroup);
					groupAdapter.setGroupState(packedPositionGroup, 0);
				} else {
					if (pendingState == 1 && packedPositionGroup == 0) {
						collapseGroup(packedPositionGroup);
						groupAdapter.setGroupState(packedPositionGroup, 0);
						pendingState = -1;
					} else {
						expandGroup(packedPositionGroup);
						groupAdapter.setGroupState(packedPositionGroup, 1);
					}
				}
				setSelectedGroup(packedPositionGroup);
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that is not a GroupStateAdapter throws ClassCastException here.
		groupAdapter = (GroupStateAdapter) adapter;
	}

}
