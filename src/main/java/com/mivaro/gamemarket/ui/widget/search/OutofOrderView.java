/*
 * Rebuilds the adapter's words as child views whenever the adapter is set or reports a change, and
 * keeps two lists in step with them by child index: the cell each word takes and where in that
 * cell it sits. onMeasure fits each word to one cell's width and sums whole rows; onLayout turns
 * cell and shift into a position. Each word's click listener carries its adapter position, so the
 * listener hears that position whatever cell the word landed in. The cells and shifts lists must
 * stay the same length as the child list, which placeWords ensures by clearing and filling all
 * three together.
 */
package com.mivaro.gamemarket.ui.widget.search;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 热词乱序显示：把适配器给出的每个词放进一个打乱顺序的格子（每行 COLUMNS 格），
 * 在格子里再随机左右错开，点击时报告该词在适配器中的位置。
 */
public class OutofOrderView extends FrameLayout {

	private static final int COLUMNS = 3;

	private BaseAdapter adapter;
	private SearchItemListener itemListener;
	/**
	 * One observer instance for the view's lifetime, so setAdapter can unregister exactly what it
	 * registered on the previous adapter.
	 */
	private final DataSetObserver observer = new KeywordObserver(this);
	private final Random random = new Random();

	/** Cell of each adapter position, a shuffle of 0..count-1. */
	private final List<Integer> cells = new ArrayList<Integer>();
	/** Where in its cell each word sits, from 0 (left) to 1 (right). */
	private final List<Float> shifts = new ArrayList<Float>();

	public OutofOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unhooking the old adapter first stops its later changes from rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Runs even for a null adapter, which leaves the view empty.
		placeWords();
	}

	public void setOnItemClickListener(SearchItemListener listener) {
		this.itemListener = listener;
	}

	/**
	 * Builds one view per word and deals the words out to shuffled cells.
	 */
	final void placeWords() {
		// Clearing all three together keeps child i, cells.get(i) and shifts.get(i) describing the
		// same word.
		removeAllViews();
		cells.clear();
		shifts.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// No view is recycled: each rebuild asks the adapter for a fresh view per word.
			View word = adapter.getView(i, null, this);
			// Captures i, the adapter position, not the cell the word ends up in.
			word.setOnClickListener(new KeywordClickListener(this, i));
			addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			cells.add(i);
			shifts.add(random.nextFloat());
		}
		// Shuffling after the fill leaves a permutation of 0..count-1, so each cell gets exactly
		// one word; with 4 words, [2, 0, 3, 1] puts word 0 in row 0, column 2.
		Collections.shuffle(cells, random);
		requestLayout();
	}

	final void onWordClicked(int position) {
		if (itemListener != null) {
			itemListener.onItemClick(position);
		}
	}

	/**
	 * Integer division drops the remainder: width 310 with 5 px padding each side gives 300 / 3 =
	 * 100.
	 */
	private int cellWidth(int width) {
		return (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
	}

	/**
	 * Reads measured heights, so it is only meaningful after the children were measured; with no
	 * children it is 0.
	 */
	private int rowHeight() {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		// Rows are spaced by half a word's height.
		return height + height / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// AT_MOST lets a short word keep its own width while a longer one is held to the cell.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth(width), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		// Rounds up: 7 words give (7 + 2) / 3 = 3 rows.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int height = rows * rowHeight() + getPaddingTop() + getPaddingBottom();
		// The width is taken from the spec size whatever its mode.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int cellWidth = cellWidth(right - left);
		int rowHeight = rowHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View word = getChildAt(i);
			int cell = cells.get(i);
			int w = word.getMeasuredWidth();
			int h = word.getMeasuredHeight();
			// The column is cell % COLUMNS, and the shift scales the free room in the cell: cell
			// width 100, word 60 wide, shift 0.5 moves it 20 px right; Math.max keeps a word wider
			// than its cell at the cell's left edge.
			int x = getPaddingLeft() + (cell % COLUMNS) * cellWidth
					+ (int) (Math.max(0, cellWidth - w) * shifts.get(i));
			// The row is cell / COLUMNS, and the word is centred in it: row height 60, word height
			// 40 adds 10.
			int y = getPaddingTop() + (cell / COLUMNS) * rowHeight + (rowHeight - h) / 2;
			word.layout(x, y, x + w, y + h);
		}
	}

	private static final class KeywordObserver extends DataSetObserver {
		private final OutofOrderView view;

		KeywordObserver(OutofOrderView view) {
			this.view = view;
		}

		@Override
		public void onChanged() {
			view.placeWords();
		}

		@Override
		public void onInvalidated() {
			view.placeWords();
		}
	}

	private static final class KeywordClickListener implements OnClickListener {
		private final OutofOrderView view;
		private final int position;

		KeywordClickListener(OutofOrderView view, int position) {
			this.view = view;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			view.onWordClicked(position);
		}
	}
}
