/*
 * Horizontally scrolling row of tabs bound to a ViewPager, with an indicator line under the
 * selected tab, a full-width underline and dividers between tabs. setViewPager installs a
 * PagerPageChangeListener on the pager and calls addTabs, which builds one ImageButton or TextView
 * per page, styles them in updateTabStyles and registers a TabLayoutListener. onDraw paints from
 * currentPosition and positionOffset, blending the indicator toward the next tab, and
 * scrollToChild keeps a tab in view. currentPosition also picks the selected text color and is
 * kept across saved instance state.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.StyleableIds;

import java.util.Locale;

/**
 * PageSlidingTab + ViewPager组合显示。
 * <p/>
 * 基本使用方法如下： <code> <android.support.v4.view.ViewPager
 *     android:id="@+id/pager" android:layout_width="match_parent"
 *     android:layout_height="match_parent" /> </code>
 * <code> ... PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)
 *     findViewById(R.id.tabs); ViewPager pager = (ViewPager) findViewById(R.id.pager);
 *     tabs.setViewPager(pager); ... </code>
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Read through obtainStyledAttributes, so index 0 is textSize and index 1 is textColor.
	 */
	private static final int[] textAttrs = new int[] { android.R.attr.textSize,
			android.R.attr.textColor };

	private final PagerPageChangeListener pageListener = new PagerPageChangeListener(this, (byte) 0);

	ViewPager viewPager;

	int tabCount;

	int currentPosition = 0;
	float positionOffset = 0;

	LinearLayout tabsContainer;
	private Paint rectPaint;
	private Paint dividerPaint;

	private boolean tabsLaidOut = false;
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	/**
	 * These ARGB defaults have a zero alpha byte, so they draw fully transparent until an
	 * attribute or setter replaces them.
	 */
	private int indicatorColor = 0x000000ff;
	private int underlineColor = 0x00ff0000;
	private int dividerColor = 0x00ffffff;
	private boolean expandTabs = false;
	private boolean allCaps = true;

	/**
	 * Starts in dp and is converted to pixels in the constructor; the same holds for the sizes
	 * below.
	 */
	int scrollOffset = 52;
	private int indicatorHeight = 2;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int dividerWidth = 0;

	/**
	 * Starts in sp, but after conversion and attribute reading it is used as pixels by
	 * updateTabStyles.
	 */
	private int tabTextSize = 12;
	int textColor = 0xFF666666;
	int selectedTextColor = 0xFF666666;
	private Typeface typeface = null;
	private int typefaceStyle = Typeface.BOLD;

	private Locale locale;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// fillViewport stretches the tab container to the scroll view's width when the tabs are
		// narrower.
		setFillViewport(true);
		// 启用onDraw以绘制indicator
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// The dp and sp defaults are converted first, so they are already pixel values when passed
		// as fallbacks to the attribute reads below.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		dividerWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				tabTextSize, dm);

		// get system attrs (android:textSize and android:textColor)
		TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

		tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
		textColor = a.getColor(1, textColor);

		a.recycle();

		// get custom attrs
		a = context.obtainStyledAttributes(attrs,
				StyleableIds.PagerSlidingTabStrip);

		indicatorColor = a.getColor(0,
				indicatorColor);
		underlineColor = a.getColor(1,
				underlineColor);
		dividerColor = a.getColor(2, dividerColor);
		indicatorHeight = a
				.getDimensionPixelSize(3,
						indicatorHeight);
		underlineHeight = a
				.getDimensionPixelSize(4,
						underlineHeight);
		dividerPadding = a
				.getDimensionPixelSize(5,
						dividerPadding);
		tabPadding = a.getDimensionPixelSize(6,
				tabPadding);
		// The default comes from the tabBackgroundRes initializer further down, which Java runs
		// before this constructor body.
		tabBackgroundRes = a.getResourceId(8,
				tabBackgroundRes);
		expandTabs = a.getBoolean(9, expandTabs);
		scrollOffset = a.getDimensionPixelSize(7, scrollOffset);
		allCaps = a.getBoolean(10,
				allCaps);

		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);

		defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);

		// Used for upper-casing titles on devices below API 14.
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}
	}

	/**
	 * 将指定位置的Tab滚动到可见处
	 */
	void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}

		// Example: a tab left of 300 px, offset 0 and scrollOffset 104 px give scroll x 196; the
		// first tab with zero offset skips the subtraction and scrolls to its own left edge.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}

		// lastScrollX skips scrollTo when the target has not moved.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	private void addTabs() {
		tabsContainer.removeAllViews();
		// The adapter must be non-null here; setViewPager checks that, but refreshTabs does not.
		tabCount = viewPager.getAdapter().getCount();

		for (int i = 0; i < tabCount; i++) {
			// 图标Tab或文字Tab
			if ( viewPager.getAdapter() instanceof TabIconProvider) {
				// getTabIconResId takes no position, so every icon tab shows the same image.
				int imageResId = ((TabIconProvider) viewPager.getAdapter()).getTabIconResId();
			    
				ImageButton imageBtn = new ImageButton(getContext());
				imageBtn.setFocusable(true);

				imageBtn.setImageResource( imageResId );
				imageBtn.setOnClickListener( new PagerTabSelectListener( this, i ) );
				
				
				tabsContainer.addView(imageBtn);
			} else {
				// Each page title must be non-null, since toString is called on it.
				String title = viewPager.getAdapter().getPageTitle(i).toString();
				TextView tab = new TextView(getContext());
				tab.setText(title);
				tab.setFocusable(true);
				tab.setGravity(Gravity.CENTER);
				tab.setSingleLine();
				
				tab.setOnClickListener(new PagerTabClickListener(this, i));
				
				tabsContainer.addView(tab);
			}
		}
		// Styling runs after all tabs are added, because updateTabStyles walks tabCount children.
		updateTabStyles();

		// Reset so that the next expanded-tab measure pass runs again for the new tabs.
		tabsLaidOut = false;
		getViewTreeObserver().addOnGlobalLayoutListener(
				new TabLayoutListener(this));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {

			View v = tabsContainer.getChildAt(i);

			// Every tab gets the weighted zero-width params, so tabs share the width equally
			// whether or not expandTabs is set; expandTabs only drops their padding.
			v.setLayoutParams(expandedTabLayoutParams);
			v.setBackgroundResource(tabBackgroundRes);

			if (expandTabs) {
				v.setPadding(0, 0, 0, 0);
			} else {
				v.setPadding(tabPadding, 0, tabPadding, 0);
			}

			if (v instanceof TextView) {

				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTypeface(typeface, typefaceStyle);
				// The selected color goes to the tab at currentPosition, so currentPosition must
				// be set before restyling, as refreshTabs does.
				if(i == currentPosition) {
					tab.setTextColor(selectedTextColor);
				} else {
					tab.setTextColor(textColor);
				}

				// setAllCaps() is only available from API 14, so the upper case
				// is made manually if we are on a
				// pre-ICS-build
				if (allCaps) {
					if (Build.VERSION.SDK_INT >= 14) {
						tab.setAllCaps(true);
					} else {
						tab.setText(tab.getText().toString()
								.toUpperCase(locale));
					}
				}
			}
		}
	}

	/**
	 * 支持TabTextColor的反复设置，通过重新添加tabs的形式来修改Colors
	 */
	public final void refreshTabs() {
		// Reading the pager's current item first keeps the selected text color on the right tab
		// after rebuilding.
		currentPosition = viewPager.getCurrentItem();
		addTabs();
	}

	/**
	 * 设置Tab栏的字体大小，单位为像素
	 * @param tabTextSize
	 */
	public final void setTabTextSize(int tabTextSize) {
		this.tabTextSize = tabTextSize;
		updateTabStyles();
	}

	public final void setViewPager( ViewPager pager ) {
		this.viewPager = pager;

		// The pager is stored before this check, so a failed call still leaves viewPager set.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		// This replaces any page change listener already set on the pager.
		pager.setOnPageChangeListener(pageListener);
		addTabs();
	}

	/**
	 * 排行榜标签中间的indicator
	 */
	public final void setIndicatorColorResource() {
		indicatorColor = getResources().getColor(
				R.color.rank_tab_text_select);
		// The indicator is painted only in onDraw, so a redraw is needed for the new color to
		// show.
		invalidate();
	}
	
	public final void enableExpandTabs() {
		expandTabs  = true;
		// Expansion is decided in onMeasure, hence requestLayout; onMeasure skips its work once
		// tabsLaidOut is true.
		requestLayout();
	}

	/* 排行榜标签的字体颜色变化 */
	public final void setTextColorResource() {
		textColor = getResources().getColor( R.color.rank_tab_text );
		updateTabStyles();
	}
	
	public final void setSelectedTextColorResource() {
		selectedTextColor = getResources().getColor( R.color.rank_tab_text_select );
		updateTabStyles();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no tabs, getChildAt would return null below, so drawing stops.
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		final int height = getHeight();
		Log.d( "PagerSlidingTabStrip", ">>>>>>>>>>>>>onDraw");
		Log.d( "PagerSlidingTabStrip", ">>>>>>>>>>>>>currentPosition>>>>>" + currentPosition );
		// draw indicator line
			rectPaint.setColor(indicatorColor);

			// default: line below current tab
			View currentTab = tabsContainer.getChildAt(currentPosition);
			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();

			// if there is an offset, start interpolating left and right
			// coordinates between current and next tab
			if (positionOffset > 0f && currentPosition < tabCount - 1) {
				View nextTab = tabsContainer.getChildAt(currentPosition + 1);
				final float nextTabLeft = nextTab.getLeft();
				final float nextTabRight = nextTab.getRight();

				// Example: currentPosition 1, offset 0.25, tab 1 spanning 100 to 200 and tab 2
				// spanning 200 to 320; the line runs from 0.25*200 + 0.75*100 = 125 to 0.25*320 +
				// 0.75*200 = 230.
				lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset)
						* lineLeft);
				lineRight = (positionOffset * nextTabRight + (1f - positionOffset)
						* lineRight);
			}
			canvas.drawRect(lineLeft, height - indicatorHeight, lineRight,
					height, rectPaint);

		// draw underline
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
				height, rectPaint);

		// draw divider
		dividerPaint.setColor(dividerColor);
		// Dividers go at the right edge of every tab except the last, inset by dividerPadding at
		// top and bottom; with the default width of 0 the stroke is a hairline.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
					height - dividerPadding, dividerPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// There is nothing to expand unless expandTabs is on and the width is bounded.
		if (!expandTabs || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			return;
		}

        final int myWidth = getMeasuredWidth();
		int totalTabWidth = 0;
		for (int i = 0; i < tabCount; i++) {
			View child = tabsContainer.getChildAt(i);
			totalTabWidth += child.getMeasuredWidth();
		}

		// tabsLaidOut makes this run once per addTabs; zero widths mean the children have not been
		// measured yet.
		if (tabsLaidOut || totalTabWidth <= 0 || myWidth <= 0 ) {
			return;
		}

		// Weighted params are applied only when the natural tab widths fit; wider tabs keep the
		// params they already have and scroll.
		if (totalTabWidth <= myWidth) {
			for (int i = 0; i < tabCount; i++)
				tabsContainer.getChildAt(i).setLayoutParams(
						expandedTabLayoutParams);
		}

		tabsLaidOut = true;
	}


	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// requestLayout lets the next layout and draw use the restored position.
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = currentPosition;
		return savedState;
	}

    private int tabBackgroundRes = R.drawable.selector_bg_ranklist_tab;
    public ViewPager.OnPageChangeListener pageChangeListener;


	/**
	 * The last x passed to scrollTo by scrollToChild.
	 */
	int lastScrollX = 0;

	/**
	 * Parcels currentPosition after the superclass state; the Parcel constructor reads it back in
	 * the same order.
	 */
	static class SavedState extends View.BaseSavedState {
		int currentPosition;

		public static final Parcelable.Creator<SavedState> CREATOR =
			new PagerSavedStateCreator();

		SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}
	}
}
