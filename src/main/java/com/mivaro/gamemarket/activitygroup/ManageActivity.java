/*
 * Hosts two embedded tabs, a download manager and a game-update list, and refreshes the first tab
 * once both are added. MainActivity calls selectUpdateTab to switch to the update tab.
 * getTabBarOffset adds this tab bar's height to MainActivity's top offset.
 */
package com.mivaro.gamemarket.activitygroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.DownloadManagerActivity;
import com.mivaro.gamemarket.activity.SoftWareUpdateActivity;
import com.mivaro.gamemarket.util.Refreshable;
import com.mivaro.gamemarket.view.ImprovedTabHost;
import com.mivaro.gamemarket.view.TabChangeListener;
import com.mivaro.gamemarket.view.TabSpec;

public class ManageActivity extends BaseActivityGroup {
	private ImprovedTabHost tabHost;
	private TabChangeListener tabChangeListener = new ManageTabListener(this);

	private void setTabLabel(TabSpec tab, String text) {
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		TextView title = (TextView) tabIndicator.findViewById(R.id.tab_indicator_label);
		title.setText(text);
		tabIndicator.setBackgroundResource(R.drawable.bg_toptab_selected);
		tab.setIndicator(tabIndicator);
	}

	private void refreshLocalActivity(String id) {
		Activity activity = getLocalActivityManager().getActivity(id);
		if (activity != null && activity instanceof Refreshable) {
			((Refreshable) activity).onRefresh();
		}
	}

	@Override
	protected final void initData() {
		Intent download = new Intent(this, DownloadManagerActivity.class);
		Intent updateIntent = new Intent(this, SoftWareUpdateActivity.class);
		TabSpec tabSpace;
		// The tab host is given this group's activity manager before either intent tab is added.
		tabHost.setup(getLocalActivityManager());
		tabSpace = tabHost.newTabSpec("SoftWareListActivity1");
		setTabLabel(tabSpace, "下载管理");
		tabHost.addTab(tabSpace.setContent(download));
		tabSpace = tabHost.newTabSpec("SoftWareListActivity2");
		setTabLabel(tabSpace, "游戏更新");
		tabHost.addTab(tabSpace.setContent(updateIntent));
		tabHost.setOnTabChangeListener(tabChangeListener);
		tabHost.setCurrentTab(0);
		// Runs after setCurrentTab(0), so the download-manager activity exists and can be
		// refreshed.
		refreshLocalActivity("SoftWareListActivity1");
	}

	@Override
	protected final void handleMessage(Message msg) {
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.manage_activity_layout);
		tabHost = (ImprovedTabHost) findViewById(android.R.id.tabhost);
	}

	/**
	 * Index 1 is the update tab, because it was the second tab added in initData.
	 */
	public final void selectUpdateTab() {
		tabHost.setCurrentTab(1);
	}

	/**
	 * Returns 0 unless the parent is MainActivity. Otherwise it returns the parent's top offset
	 * plus this tab bar's height once the tab host exists; for example, 40 + 50 = 90.
	 */
	public final int getTabBarOffset() {
		Activity parent = getParent();
		int offset = 0;
		if (parent != null && parent instanceof MainActivity) {
			offset = ((MainActivity) parent).getTopOffset();
			if (tabHost != null) {
				offset += tabHost.getTabWidget().getHeight();
			}
		}
		return offset;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first, because initData uses the tab host that initView looks up.
		initView();
		initData();
	}
}
