/*
 * Hosts two tabs, each a SoftWareListActivity running as a child, that list the same channel in
 * two orders by appending ord=1& or ord=3& to the URL prefix passed in the intent extras. initView
 * finds the views, and initData builds the tab intents, adds the tabs and refreshes the first one.
 * A fast horizontal fling moves one tab left or right.
 */
package com.mivaro.gamemarket.activitygroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.SoftWareListActivity;
import com.mivaro.gamemarket.util.Refreshable;
import com.mivaro.gamemarket.view.ImprovedTabHost;
import com.mivaro.gamemarket.view.TabChangeListener;
import com.mivaro.gamemarket.view.TabSpec;

/**
 * 游戏软件列表界面
 * 
 */
public class ApplyRoGameListActivity extends BaseActivityGroup {

	/** 上方tab组件 */
	private ImprovedTabHost tabHost;
	/** 返回键按钮 */
	private Button backButton;

	private TextView titleText;

	private String webPathPrefix;

	/**
	 * Created at field time with this activity; it is attached to the tab host only after both
	 * tabs exist.
	 */
	private TabChangeListener tabChangeListener = new TabSwitchListener(this);

	/**
	 * 添加Tab图标
	 */
	private void addTabIndicator(TabSpec tabSpec, String label) {
		// 选项卡的标题，有文字和背景选择器构成
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		TextView textView = (TextView) view
				.findViewById(R.id.tab_indicator_label);
		textView.setText(label);
		view.setBackgroundResource(R.drawable.bg_toptab_selected);
		tabSpec.setIndicator(view);
	}

	/**
	 * 刷新tab标签对应的Activity
	 * 
	 * @param tabId
	 *            tab标签Id
	 */
	private void refreshTab(String tabId) {
		// A tab whose child is missing or does not implement Refreshable is skipped without any
		// action.
		Activity activity = this.getLocalActivityManager().getActivity(tabId);
		if (activity instanceof Refreshable) {
			((Refreshable) activity).onRefresh();
		}
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.category_activity_sub);
		tabHost = (ImprovedTabHost) findViewById(android.R.id.tabhost);
		backButton = (Button) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.text_title);

		backButton.setOnClickListener(new BackClickListener2(this));

	}

	@Override
	protected final void initData() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			webPathPrefix = data.getString("webPathprefix");
			titleText.setText(data.getString("channel_name"));
		}

		Intent latestIntent = new Intent(this, SoftWareListActivity.class);
		// With a prefix of P?cid=7& the first tab loads P?cid=7&ord=1& and the second
		// P?cid=7&ord=3&.
		String url = webPathPrefix + "ord=1&";
		Bundle latestBundle = new Bundle();
		latestBundle.putString("webPathprefix", url);
		latestIntent.putExtras(latestBundle);

		Intent hottestIntent = new Intent(this, SoftWareListActivity.class);
		url = webPathPrefix + "ord=3&";
		Bundle hottestBundle = new Bundle();
		hottestBundle.putString("webPathprefix", url);
		hottestIntent.putExtras(hottestBundle);

		// setup with the local activity manager comes before addTab because each tab's content is
		// an intent started as a child activity.
		tabHost.setup(getLocalActivityManager());

		TabSpec tabSpec = tabHost.newTabSpec("latest");
		addTabIndicator(tabSpec, "最新");
		tabHost.addTab(tabSpec.setContent(latestIntent));

		tabSpec = tabHost.newTabSpec("hottest");
		addTabIndicator(tabSpec, "最热");
		tabHost.addTab(tabSpec.setContent(hottestIntent));

		tabHost.setOnTabChangeListener(tabChangeListener);

		// Refreshes the latest tab after both tabs are added, so its child activity already exists
		// for the lookup.
		refreshTab("latest");

	}

	@Override
	protected final void handleMessage(Message msg) {

	}

	@Override
	protected final boolean onFlingVelocity(float velocityX) {
		// Only flings with a speed above 1500 switch tabs; a positive velocity goes back one tab
		// and a negative one forward, so at tab 1 a velocity of 2000 selects tab 0 and at tab 0 a
		// velocity of -1800 selects tab 1.
		if (Math.abs(velocityX) > 1500.0F) {
			int direction = (velocityX > 0) ? -1 : 1;
			tabHost.setCurrentTab(direction + tabHost.getCurrentTab());
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData writes to titleText and tabHost.
		initView();
		initData();

	}
}
