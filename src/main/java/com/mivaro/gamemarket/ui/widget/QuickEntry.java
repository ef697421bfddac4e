/*
 * Row of four tappable entries whose icons are sized to share the screen width, plus a badge over
 * the gift icon that shows a count. Every panel shares one QuickEntryClickListener, which is
 * constructed with this view.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.util.CommonUtils;

public class QuickEntry extends LinearLayout {

	public QuickEntry(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public QuickEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_quick_entry, this);
		categoryPanel = (ViewGroup) findViewById(R.id.category_panel);
		categoryEntry = (ImageView) findViewById(R.id.category_entry);
		hotPanel = (ViewGroup) findViewById(R.id.hot_panel);
		hotEntry = (ImageView) findViewById(R.id.hot_entry);
		giftPanel = (ViewGroup) findViewById(R.id.gift_panel);
		giftEntry = (ImageView) findViewById(R.id.gift_entry);
		giftNumTip = (TextView) findViewById(R.id.tip_gift_num);
		topicPanel = (ViewGroup) findViewById(R.id.topic_panel);
		topicEntry = (ImageView) findViewById(R.id.topic_entry);

		// Each icon is a quarter of the screen width left after all eight horizontal paddings,
		// e.g. 720 px with 10 px padding everywhere gives (720 - 80) / 4 = 160.
		int viewSize = (App.getScreenWidth() - categoryPanel.getPaddingLeft() - categoryPanel.getPaddingRight()
				- hotPanel.getPaddingLeft() - hotPanel.getPaddingRight() - giftPanel.getPaddingLeft()
				- giftPanel.getPaddingRight() - topicPanel.getPaddingLeft() - topicPanel.getPaddingRight()) / 4;
		// The badge is a third of the icon, 53 px in that example, and its text is half the badge,
		// 26.5 px.
		int numSize = viewSize / 3;
		CommonUtils.setViewSize(categoryEntry, viewSize, viewSize);
		CommonUtils.setViewSize(hotEntry, viewSize, viewSize);
		CommonUtils.setViewSize(giftEntry, viewSize, viewSize);
		CommonUtils.setViewSize(giftNumTip, numSize, numSize);
		CommonUtils.setViewSize(topicEntry, viewSize, viewSize);
		giftNumTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (numSize * 0.5));
		
		categoryPanel.setOnClickListener(clickListener);
		hotPanel.setOnClickListener(clickListener);
		giftPanel.setOnClickListener(clickListener);
		topicPanel.setOnClickListener(clickListener);
	}

	public final void setGiftNum(int giftNum) {
		// Counts over 99 are shown as 99, e.g. 150 is displayed as "99".
		if (giftNum > 99) {
			giftNum = 99;
		}
		// Zero or negative hides the badge, but INVISIBLE keeps its space; the text is still set,
		// so a negative count is written even though it is hidden.
		if (giftNum > 0) {
			giftNumTip.setVisibility(View.VISIBLE);
		} else {
			giftNumTip.setVisibility(View.INVISIBLE);
		}
		giftNumTip.setText(giftNum + "");
	}

	Context context;
	private ViewGroup categoryPanel;
	private ImageView categoryEntry;
	private ViewGroup hotPanel;
	private ImageView hotEntry;
	private ViewGroup giftPanel;
	private ImageView giftEntry;
	private TextView giftNumTip;
	private ViewGroup topicPanel;
	private ImageView topicEntry;

	/**
	 * Initialized before the constructor body runs, so initViews can attach it to all four panels.
	 */
	private android.view.View.OnClickListener clickListener = new QuickEntryClickListener(this);
}
