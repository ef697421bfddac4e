/*
 * Top bar with a search field, a menu switch and a tips marker, all sized from the screen width.
 * At construction the marker is shown when either of two counts is positive: update records whose
 * ignore column is 0, or the entries returned by the framework's getAll. One TopbarClickListener
 * handles the inner layout, the search layout and the input. A PopMenu is created for the bar and
 * kept in menuHelper.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.util.CommonUtils;

public class Topbar extends RelativeLayout {

	public Topbar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public Topbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_topbar, this);
		topBarRoot = (ViewGroup) rootView.findViewById(R.id.top_bar_root);
		innerLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar_relativelayout);
		menuHelper = new PopMenu(context);
		searchLayout = (ViewGroup) findViewById(R.id.top_bar_search_layout);
		searchIcon = findViewById(R.id.search_icon);
		tipsView = findViewById(R.id.top_bar_tips);
		menuSwitch = findViewById(R.id.menu_switch);
		searchInput = (EditText) findViewById(R.id.top_bar_search_input);

		// Both collections are fetched in full and measured during construction; the marker stays
		// INVISIBLE, keeping its space, only when both sizes are zero.
		if (countIgnoredUpdates() <= 0 && countStoredApps() <= 0) {
			tipsView.setVisibility(View.INVISIBLE);
		} else {
			tipsView.setVisibility(View.VISIBLE);
		}

		innerLayout.setOnClickListener(clickListener);
		searchLayout.setOnClickListener(clickListener);
		searchInput.setOnClickListener(clickListener);

		// Same 44/360 ratio as TitleBar; the child sizes below are fractions of 88, so at 720 px
		// width (height 88) they equal their numerators, e.g. an input 60 px tall with 28 px text.
		int topbarHeight = (int) (App.getScreenWidth() * (44.0 / 360.0));
		CommonUtils.setViewSize(topBarRoot, LayoutParams.MATCH_PARENT, topbarHeight);

		searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, topbarHeight * 28.0F / 88.0F);
		CommonUtils.setViewSize(searchInput, LayoutParams.MATCH_PARENT, (int) (topbarHeight * 60.0F / 88.0F));
		CommonUtils.setViewSize(searchIcon, (int) (topbarHeight * 36.0F / 88.0F),
				(int) (topbarHeight * 35.0F / 88.0F));

		CommonUtils.setViewSize(menuSwitch, (int) (topbarHeight * 12.0F / 88.0F), (int) (topbarHeight * 49.0F / 88.0F));

		CommonUtils.setViewSize(tipsView, (int) (topbarHeight * 16.0F / 88.0F), (int) (topbarHeight * 16.0F / 88.0F));

		CommonUtils.setViewSize(searchLayout, LayoutParams.MATCH_PARENT, (int) (topbarHeight * 58.0F / 88.0F));
	}

	static int countIgnoredUpdates() {
		// Counts rows whose ignore column is 0; the order by clause does not change the count.
		return App.getInstance().getServiceManager().findAllByWhere(ApkUpdateModel.class,
				"ignore = 0 order by patchSize desc").size();
	}

	static int countStoredApps() {
		return App.getFramework().getAll().size();
	}

	public final void showTips() {
		tipsView.setVisibility(View.VISIBLE);
	}

	Context context;
	private RelativeLayout innerLayout;
	private ViewGroup topBarRoot;
	private ViewGroup searchLayout;
	private EditText searchInput;
	private View searchIcon;
	private View menuSwitch;
	private android.view.View.OnClickListener clickListener = new TopbarClickListener(this);
	View rootView;
	View tipsView;
	PopMenu menuHelper;
}
