package com.mivaro.gamemarket.ui.widget.ecogallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.gamemarket.StyleableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向画廊：选中项居中，两侧露出相邻项；拖动翻页，一次甩动翻一页；
 * 移出视野的项视图交给适配器重用（convertView），适合项数很大的循环轮播。
 */
public class EcoGallery extends ViewGroup {

	private BaseAdapter adapter;
	private final DataSetObserver observer = new GalleryDataObserver(this);
	private GalleryItemClickListener itemListener;
	private GalleryPageListener pageListener;

	private int gravity = Gravity.CENTER_VERTICAL;
	private int animationDuration = 400;
	private float unselectedAlpha = 1f;
	private int spacing;

	/** Adapter position shown in the middle. */
	private int selectedPosition;
	/** How far in pixels the items are moved left of where selectedPosition is centred. */
	private int offset;
	private int reportedPosition = -1;

	private final SparseArray<View> activeViews = new SparseArray<View>();
	private final List<View> recycledViews = new ArrayList<View>();

	private ValueAnimator scrollAnimator;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	private boolean dragging;
	private final int touchSlop;
	private final int minFlingVelocity;

	public EcoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EcoGallery);
		gravity = a.getInt(StyleableIds.EcoGallery_gravity, gravity);
		animationDuration = a.getInt(StyleableIds.EcoGallery_animationDuration, animationDuration);
		unselectedAlpha = a.getFloat(StyleableIds.EcoGallery_unselectedAlpha, unselectedAlpha);
		spacing = a.getDimensionPixelOffset(StyleableIds.EcoGallery_spacing, spacing);
		a.recycle();
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	/**
	 * Shows adapter's items from the first one on; all item views are made again.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		stopScroll();
		recycleAll();
		selectedPosition = 0;
		offset = 0;
		reportedPosition = -1;
		requestLayout();
	}

	public void setGalleryItemListener(GalleryItemClickListener listener) {
		this.itemListener = listener;
	}

	public void setGalleryScrollListener(GalleryPageListener listener) {
		this.pageListener = listener;
	}

	/**
	 * Brings position to the middle, at once or sliding over animationDuration.
	 */
	public void setSelection(int position, boolean animate) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		position = Math.max(0, Math.min(count - 1, position));
		int pitch = pitch();
		if (animate && pitch > 0 && Math.abs(position - selectedPosition) <= 1) {
			scrollBy((position - selectedPosition) * pitch - offset);
			return;
		}
		stopScroll();
		selectedPosition = position;
		offset = 0;
		layoutItems();
		reportPage();
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Distance between the centres of two neighbouring items. */
	private int pitch() {
		View selected = activeViews.get(selectedPosition);
		return selected == null ? 0 : selected.getMeasuredWidth() + spacing;
	}

	final void onDataChanged() {
		recycleAll();
		int count = getCount();
		if (selectedPosition >= count) {
			selectedPosition = Math.max(0, count - 1);
			offset = 0;
		}
		requestLayout();
	}

	private void recycleAll() {
		for (int i = 0; i < activeViews.size(); i++) {
			recycledViews.add(activeViews.valueAt(i));
		}
		activeViews.clear();
		removeAllViewsInLayout();
	}

	private View obtainView(int position) {
		View view = activeViews.get(position);
		if (view == null) {
			View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
			view = adapter.getView(position, convertView, this);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			addViewInLayout(view, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			activeViews.put(position, view);
			measureItem(view);
		}
		return view;
	}

	private void measureItem(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getWidth();
		int height = getMeasuredHeight() > 0 ? getMeasuredHeight() : getHeight();
		view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getPaddingLeft() + getPaddingRight(), lp.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
						getPaddingTop() + getPaddingBottom(), lp.height));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getCount() > 0) {
			View selected = obtainView(selectedPosition);
			ViewGroup.LayoutParams lp = selected.getLayoutParams();
			selected.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int wanted = selected.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
		for (int i = 0; i < activeViews.size(); i++) {
			measureItem(activeViews.valueAt(i));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	/**
	 * Places the items in sight around selectedPosition, moved left by offset; views of items
	 * out of sight go to the reuse pile.
	 */
	private void layoutItems() {
		int count = getCount();
		if (count == 0 || getWidth() == 0) {
			recycleAll();
			return;
		}
		View selected = obtainView(selectedPosition);
		int pitch = selected.getMeasuredWidth() + spacing;
		int centerX = getWidth() / 2;
		int first = selectedPosition;
		int last = selectedPosition;
		if (pitch > 0) {
			int reach = (getWidth() / 2 + Math.abs(offset)) / pitch + 1;
			first = Math.max(0, selectedPosition - reach);
			last = (int) Math.min(count - 1L, (long) selectedPosition + reach);
		}
		for (int i = activeViews.size() - 1; i >= 0; i--) {
			int position = activeViews.keyAt(i);
			if (position < first || position > last) {
				View view = activeViews.valueAt(i);
				activeViews.removeAt(i);
				removeViewInLayout(view);
				recycledViews.add(view);
			}
		}
		for (int position = first; position <= last; position++) {
			View view = obtainView(position);
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			int left = centerX - w / 2 + (position - selectedPosition) * pitch - offset;
			int top;
			switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.TOP:
				top = getPaddingTop();
				break;
			case Gravity.BOTTOM:
				top = getHeight() - getPaddingBottom() - h;
				break;
			default:
				top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
				break;
			}
			view.layout(left, top, left + w, top + h);
			view.setAlpha(position == selectedPosition ? 1f : unselectedAlpha);
		}
		invalidate();
	}

	/**
	 * Moves the items left by dx pixels; the item nearest the middle becomes the selected one.
	 * The first and last items do not move past the middle.
	 */
	private void moveBy(int dx) {
		int pitch = pitch();
		if (pitch <= 0) {
			return;
		}
		int count = getCount();
		offset += dx;
		while (offset > pitch / 2 && selectedPosition < count - 1) {
			selectedPosition++;
			offset -= pitch;
		}
		while (offset < -pitch / 2 && selectedPosition > 0) {
			selectedPosition--;
			offset += pitch;
		}
		if ((selectedPosition == 0 && offset < 0) || (selectedPosition == count - 1 && offset > 0)) {
			offset = 0;
		}
		layoutItems();
	}

	private void scrollBy(int distance) {
		stopScroll();
		if (distance == 0) {
			reportPage();
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(0, distance).setDuration(animationDuration);
		ScrollUpdater updater = new ScrollUpdater(this);
		scrollAnimator.addUpdateListener(updater);
		scrollAnimator.addListener(updater);
		scrollAnimator.start();
	}

	private void stopScroll() {
		if (scrollAnimator != null) {
			ValueAnimator animator = scrollAnimator;
			scrollAnimator = null;
			animator.cancel();
		}
	}

	/** Tells the page listener once the selected item has changed since it was last told. */
	final void reportPage() {
		if (selectedPosition != reportedPosition && getCount() > 0) {
			reportedPosition = selectedPosition;
			if (pageListener != null) {
				pageListener.onPageSelected(selectedPosition);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScroll();
			downX = lastX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				moveBy((int) (lastX - event.getX()));
				lastX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (dragging) {
				// A fling goes on to the neighbour in its direction, never further.
				int target = selectedPosition;
				if (velocity < -minFlingVelocity && offset >= 0) {
					target++;
				} else if (velocity > minFlingVelocity && offset <= 0) {
					target--;
				}
				dragging = false;
				setSelection(target, true);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				onTap(event.getX(), event.getY());
			}
			break;
		}
		return true;
	}

	private void onTap(float x, float y) {
		for (int i = 0; i < activeViews.size(); i++) {
			View view = activeViews.valueAt(i);
			if (x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
				if (itemListener != null) {
					itemListener.onItemClick(activeViews.keyAt(i));
				}
				return;
			}
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Layout parameters of the gallery's item views.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private static final class GalleryDataObserver extends DataSetObserver {
		private final EcoGallery gallery;

		GalleryDataObserver(EcoGallery gallery) {
			this.gallery = gallery;
		}

		@Override
		public void onChanged() {
			gallery.onDataChanged();
		}

		@Override
		public void onInvalidated() {
			gallery.onDataChanged();
		}
	}

	/** Applies a running slide to the gallery and reports the page where it ends. */
	private static final class ScrollUpdater extends AnimatorListenerAdapter
			implements ValueAnimator.AnimatorUpdateListener {
		private final EcoGallery gallery;
		private int applied;

		ScrollUpdater(EcoGallery gallery) {
			this.gallery = gallery;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			int value = (Integer) animation.getAnimatedValue();
			gallery.moveBy(value - applied);
			applied = value;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (gallery.scrollAnimator == animation) {
				gallery.scrollAnimator = null;
				gallery.reportPage();
			}
		}
	}
}
