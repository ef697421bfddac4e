package com.mivaro.gamemarket.ui.widget.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * 轮播用画廊：一次甩动只翻一页，可跳到或滚动到指定位置，并报告点击和翻页。
 */
public class OptimizedGallery extends EcoGallery {

	private BaseAdapter galleryAdapter;
	/** Set for a gallery inside a vertically scrolling list, see setParentType. */
	private boolean claimHorizontalDrags;
	private float downX;
	private float downY;
	private final int touchSlop;

	public OptimizedGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setGalleryAdapter(BaseAdapter adapter) {
		galleryAdapter = adapter;
		setAdapter(adapter);
	}

	/**
	 * Starts the gallery over on its adapter's current data: views are made again and the
	 * selection goes back to the first item.
	 */
	public void reset() {
		setAdapter(galleryAdapter);
	}

	/**
	 * Shows the item at position at once, without animation.
	 */
	public void setCurrentPosition(int position) {
		setSelection(position);
	}

	/**
	 * Slides to the item next to the current one; any other position is shown at once.
	 */
	public void scrollToPosition(int position) {
		int selected = getSelectedItemPosition();
		if (getChildCount() > 0 && (position == selected + 1 || position == selected - 1)) {
			flingOnePage(position > selected);
		} else {
			setSelection(position);
		}
	}

	public void setGalleryItemListener(GalleryItemClickListener listener) {
		setOnItemClickListener(new ItemClickAdapter(listener));
	}

	public void setGalleryScrollListener(GalleryPageListener listener) {
		setOnItemSelectedListener(new PageSelectAdapter(listener));
	}

	/**
	 * Names the scrolling container the gallery sits in. In a "ListView" the gallery takes a drag
	 * that is more horizontal than vertical before the list can claim it for scrolling.
	 */
	public void setParentType(String type) {
		claimHorizontalDrags = "ListView".equals(type);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (claimHorizontalDrags && getParent() != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				float dx = Math.abs(ev.getX() - downX);
				if (dx > touchSlop / 2f && dx > Math.abs(ev.getY() - downY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A fling of any speed moves exactly one page, in its direction.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		flingOnePage(velocityX < 0);
		return true;
	}

	private void flingOnePage(boolean forward) {
		View selected = getSelectedView();
		int distance = (selected != null ? selected.getWidth() : getWidth()) + spacing;
		int velocity = velocityForDistance(distance);
		super.onFling(null, null, forward ? -velocity : velocity, 0);
	}

	/**
	 * The fling speed at which Gallery's scroller (which it builds the same way) travels distance
	 * pixels, found by bisection.
	 */
	private int velocityForDistance(int distance) {
		Scroller probe = new Scroller(getContext());
		int low = 0;
		int high = 1 << 20;
		while (high - low > 1) {
			int mid = (low + high) >>> 1;
			probe.fling(0, 0, mid, 0, 0, Integer.MAX_VALUE, 0, 0);
			if (probe.getFinalX() < distance) {
				low = mid;
			} else {
				high = mid;
			}
			probe.forceFinished(true);
		}
		return high;
	}

	private static final class ItemClickAdapter implements AdapterView.OnItemClickListener {
		private final GalleryItemClickListener listener;

		ItemClickAdapter(GalleryItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			listener.onItemClick(position);
		}
	}

	private static final class PageSelectAdapter implements AdapterView.OnItemSelectedListener {
		private final GalleryPageListener listener;

		PageSelectAdapter(GalleryPageListener listener) {
			this.listener = listener;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			listener.onPageSelected(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
