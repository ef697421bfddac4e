package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SwipeListView 的触摸控制：跟随手指横向移动行的前景视图，松手后打开、关闭或移除该行。
 */
final class SwipeController implements View.OnTouchListener {

	final SwipeListView swipeListView;
	private final int frontViewId;

	int swipeMode = SwipeListView.SWIPE_MODE_BOTH;
	int actionLeft = SwipeListView.SWIPE_ACTION_REVEAL;
	int actionRight = SwipeListView.SWIPE_ACTION_REVEAL;
	int offsetLeft;
	int offsetRight;
	long animationTime;

	/** Per list position: whether the row is open. */
	final List<Boolean> checkedStates = new ArrayList<Boolean>();
	/** Per list position: whether the row was last opened to the right. */
	final List<Boolean> choiceStates = new ArrayList<Boolean>();

	/** Whether moving the list closes the open rows (swipeCloseAllItemsWhenMoveList). */
	boolean enabled = true;
	/** Set while the list itself is being scrolled by touch. */
	boolean scrolling;
	/** Collapse animations of dismissed rows still running. */
	int animatingCount;
	/** List position of the row under the finger, or ListView.INVALID_POSITION. */
	int swipePosition = ListView.INVALID_POSITION;

	private boolean paused;
	private boolean animating;
	private boolean swiping;
	private boolean swipingRight;
	private float downX;
	private float downY;
	private int viewWidth = 1;
	private View parentView;
	private View frontView;
	private VelocityTracker velocityTracker;
	private final List<PendingDismiss> pendingDismisses = new ArrayList<PendingDismiss>();
	private final View.OnClickListener frontClickListener = new SwipeItemClickListener(this);

	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	SwipeController(SwipeListView swipeListView, int frontViewId) {
		this.swipeListView = swipeListView;
		this.frontViewId = frontViewId;
		ViewConfiguration config = ViewConfiguration.get(swipeListView.getContext());
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity() * 8;
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		animationTime = swipeListView.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	/**
	 * Turns swiping on or off; the scroll listener turns it off while the list moves.
	 */
	void setEnabled(boolean enabled) {
		paused = !enabled;
	}

	/**
	 * Recursively enables or disables group and all the views in it.
	 */
	static void setChildrenEnabled(ViewGroup group, boolean enabled) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup) {
				setChildrenEnabled((ViewGroup) child, enabled);
			}
		}
	}

	/**
	 * All rows closed: the states are sized to the adapter again and the rows in sight are put
	 * back in place.
	 */
	void resetItems() {
		checkedStates.clear();
		choiceStates.clear();
		ensureStates();
		for (int i = 0; i < swipeListView.getChildCount(); i++) {
			View row = swipeListView.getChildAt(i);
			ViewHelper.setAlpha(row, 1f);
			ViewHelper.setTranslationX(frontOf(row), 0);
		}
	}

	private void ensureStates() {
		ListAdapter adapter = swipeListView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		while (checkedStates.size() < count) {
			checkedStates.add(false);
			choiceStates.add(false);
		}
	}

	private View frontOf(View row) {
		View front = frontViewId == 0 ? null : row.findViewById(frontViewId);
		return front != null ? front : row;
	}

	/** Where the front view of an open row rests. */
	private int openX(boolean right) {
		return right ? viewWidth - offsetRight : -(viewWidth - offsetLeft);
	}

	private boolean allowed(boolean right) {
		boolean modeAllows = swipeMode == SwipeListView.SWIPE_MODE_BOTH
				|| swipeMode == (right ? SwipeListView.SWIPE_MODE_RIGHT : SwipeListView.SWIPE_MODE_LEFT);
		return modeAllows && (right ? actionRight : actionLeft) != SwipeListView.SWIPE_ACTION_NONE;
	}

	private boolean dismisses(boolean right) {
		return (right ? actionRight : actionLeft) == SwipeListView.SWIPE_ACTION_DISMISS;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return onDown(event);
		case MotionEvent.ACTION_MOVE:
			return onMove(event);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return onUp(event);
		default:
			return false;
		}
	}

	private boolean onDown(MotionEvent event) {
		if (paused || animating || swiping) {
			return false;
		}
		viewWidth = Math.max(1, swipeListView.getWidth());
		ensureStates();
		int x = (int) event.getX();
		int y = (int) event.getY();
		Rect rect = new Rect();
		for (int i = 0; i < swipeListView.getChildCount(); i++) {
			View row = swipeListView.getChildAt(i);
			row.getHitRect(rect);
			if (!rect.contains(x, y)) {
				continue;
			}
			int position = swipeListView.getPositionForView(row);
			ListAdapter adapter = swipeListView.getAdapter();
			if (position == ListView.INVALID_POSITION || position >= checkedStates.size()
					|| !adapter.isEnabled(position) || adapter.getItemViewType(position) < 0) {
				break;
			}
			swipePosition = position;
			parentView = row;
			frontView = frontOf(row);
			if (frontView != row) {
				frontView.setOnClickListener(frontClickListener);
			}
			downX = event.getRawX();
			downY = event.getRawY();
			if (velocityTracker != null) {
				velocityTracker.recycle();
			}
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			break;
		}
		return false;
	}

	private boolean onMove(MotionEvent event) {
		if (velocityTracker == null || frontView == null || paused) {
			return false;
		}
		velocityTracker.addMovement(event);
		float dx = event.getRawX() - downX;
		float dy = event.getRawY() - downY;
		boolean open = checkedStates.get(swipePosition);
		if (!swiping) {
			if (scrolling || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
				return false;
			}
			boolean right = dx > 0;
			// An open row may always be moved back; a closed one only in an allowed direction.
			boolean toClose = open && right != choiceStates.get(swipePosition);
			if (!toClose && (open || !allowed(right))) {
				return false;
			}
			swiping = true;
			swipingRight = right;
			swipeListView.requestDisallowInterceptTouchEvent(true);
			// The list drops its press and long-press tracking of this touch.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			swipeListView.onTouchEvent(cancel);
			cancel.recycle();
		}
		float base = open ? openX(choiceStates.get(swipePosition)) : 0;
		float x = base + dx;
		float min = allowed(false) ? (dismisses(false) && !open ? -viewWidth : openX(false)) : 0;
		float max = allowed(true) ? (dismisses(true) && !open ? viewWidth : openX(true)) : 0;
		if (open) {
			// An open row moves only between its open place and its closed one.
			min = Math.min(base, 0);
			max = Math.max(base, 0);
		}
		x = Math.max(min, Math.min(max, x));
		ViewHelper.setTranslationX(frontView, x);
		if (!open && dismisses(x > 0)) {
			ViewHelper.setAlpha(parentView, Math.max(0f, 1f - 2f * Math.abs(x) / viewWidth));
		}
		return true;
	}

	private boolean onUp(MotionEvent event) {
		if (velocityTracker == null) {
			return false;
		}
		if (!swiping) {
			velocityTracker.recycle();
			velocityTracker = null;
			return false;
		}
		velocityTracker.addMovement(event);
		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		float velocityX = velocityTracker.getXVelocity();
		float velocityY = Math.abs(velocityTracker.getYVelocity());
		velocityTracker.recycle();
		velocityTracker = null;
		swiping = false;

		int position = swipePosition;
		boolean open = checkedStates.get(position);
		float dx = event.getRawX() - downX;
		boolean right = swipingRight;
		int travel = Math.abs(open ? openX(choiceStates.get(position)) : openX(right));
		boolean swap;
		if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			swap = false;
		} else if (Math.abs(velocityX) >= minFlingVelocity && Math.abs(velocityX) > 2 * velocityY) {
			swap = (velocityX > 0) == right;
		} else {
			swap = Math.abs(dx) > travel / 2 && (dx > 0) == right;
		}

		animating = true;
		if (swap && !open && dismisses(right)) {
			ViewPropertyAnimator.animate(frontView).translationX(right ? viewWidth : -viewWidth)
					.setDuration(animationTime)
					.setListener(new RowDismissAnimationListener(this, true, parentView, position));
			if (parentView != frontView) {
				ViewPropertyAnimator.animate(parentView).alpha(0).setDuration(animationTime).setListener(null);
			}
		} else {
			boolean openAfter = open != swap;
			boolean openRight = swap ? right : choiceStates.get(position);
			if (!open && !swap && dismisses(right)) {
				ViewPropertyAnimator.animate(parentView).alpha(1).setDuration(animationTime).setListener(null);
			}
			ViewPropertyAnimator.animate(frontView).translationX(openAfter ? openX(openRight) : 0)
					.setDuration(animationTime)
					.setListener(new ChoiceAnimationListener(this, swap, position, right));
		}
		return true;
	}

	/**
	 * The row under the finger is let go once its animation has ended.
	 */
	void resetAnimationState() {
		animating = false;
		frontView = null;
		parentView = null;
		swipePosition = ListView.INVALID_POSITION;
	}

	/**
	 * Forgets the row under the finger once the list has come to rest.
	 */
	void resetTouchState() {
		if (!swiping && !animating) {
			frontView = null;
			parentView = null;
			swipePosition = ListView.INVALID_POSITION;
		}
	}

	/**
	 * Slides every open row in sight back to closed.
	 */
	void closeOpenedItems() {
		int first = swipeListView.getFirstVisiblePosition();
		int last = swipeListView.getLastVisiblePosition();
		for (int position = first; position <= last && position < checkedStates.size(); position++) {
			if (!checkedStates.get(position)) {
				continue;
			}
			View row = swipeListView.getChildAt(position - first);
			checkedStates.set(position, false);
			swipeListView.onChoiceUnchecked(position);
			if (row != null) {
				ViewPropertyAnimator.animate(frontOf(row)).translationX(0).setDuration(animationTime)
						.setListener(new RowCloseAnimationListener(this));
			}
		}
	}

	/**
	 * Collapses a swiped-away row to nothing; once the last collapsing row is done, the list is
	 * told which positions went.
	 */
	void performDismiss(final View view, int position) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		int rowHeight = lp.height;
		if (view instanceof ViewGroup) {
			setChildrenEnabled((ViewGroup) view, false);
		}
		animatingCount++;
		ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(animationTime);
		animator.addListener(new DeleteAnimationListener(this, rowHeight));
		if (view instanceof ViewGroup) {
			animator.addListener(new LayoutAnimationListener(this, view));
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				lp.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(lp);
			}
		});
		pendingDismisses.add(new PendingDismiss(this, position, view));
		animator.start();
	}

	/**
	 * Reports the collapsed rows to the list, highest position first, and gives their views back
	 * their look and rowHeight (a layout height) for reuse.
	 */
	void handlePendingDismisses(int rowHeight) {
		Collections.sort(pendingDismisses);
		int[] positions = new int[pendingDismisses.size()];
		for (int i = 0; i < positions.length; i++) {
			PendingDismiss dismiss = pendingDismisses.get(i);
			positions[i] = dismiss.position;
			if (dismiss.position < checkedStates.size()) {
				checkedStates.remove(dismiss.position);
				choiceStates.remove(dismiss.position);
			}
			ViewHelper.setAlpha(dismiss.view, 1f);
			ViewHelper.setTranslationX(frontOf(dismiss.view), 0);
			ViewGroup.LayoutParams lp = dismiss.view.getLayoutParams();
			lp.height = rowHeight;
			dismiss.view.setLayoutParams(lp);
		}
		pendingDismisses.clear();
		swipeListView.onDismiss(positions);
	}
}
