/*
 * Title bar inflated from view_title_bar, with a back hot area wired to TitleBarClickListener and
 * a title text. The initial title comes from styleable index 0, and every size is scaled from the
 * screen width.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.StyleableIds;
import com.mivaro.gamemarket.util.CommonUtils;

public class TitleBar extends RelativeLayout {

	public TitleBar(Context context) {
		super(context);
		this.context = context;
		initFromAttrs(null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFromAttrs(attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initFromAttrs(attrs);
	}

	private void initFromAttrs(AttributeSet attrs) {
		String text = null;
		int textId = -1;

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TitleBar);
			text = typedArray.getString(0);
			// A title given as a resource reference yields its id here; a literal string yields -1
			// and falls back to the text read above.
			textId = typedArray.getResourceId(0, -1);
			typedArray.recycle();
		}

		LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
		backButton = findViewById(R.id.back);
		backHotArea = (ViewGroup) findViewById(R.id.back_hot_area);
		titleText = (TextView) findViewById(R.id.title);
		rootTitle = (ViewGroup) findViewById(R.id.root_title);
		backHotArea.setOnClickListener(backClickListener);

		if (textId != -1) {
			titleText.setText(textId);

		} else if (!TextUtils.isEmpty(text)) {
			titleText.setText(text);
		}

		// Bar height is 44/360 of the screen width, e.g. 720 px gives 88.
		int height = (int) (App.getScreenWidth() * (44.0 / 360.0));
		CommonUtils.setViewSize(rootTitle, LayoutParams.MATCH_PARENT, height);
		// In that example the back icon is 44 px tall and 44 / 1.85 = 23 px wide, the hot area
		// gets 44 px left and 22 px right padding, and the title text is 44 px.
		CommonUtils.setViewSize(backButton, (int) (height / 2 / 1.85F), height / 2);
		backHotArea.setPadding(height / 2, 0, height / 4, 0);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
	}

	boolean titleFixed = false;

	public final void lockTitle() {
		this.titleFixed = true;
	}

	public final void setTitle(String title) {
		titleText.setText(title);
	}

	Context context;
	private TextView titleText;
	private ViewGroup rootTitle;
	private ViewGroup backHotArea;
	private View backButton;
	/**
	 * Initialized before the constructor body runs, so initFromAttrs can attach it.
	 */
	private OnClickListener backClickListener = new TitleBarClickListener(this);
}
