/*
 * Opens the detail screen for one search result when its row is clicked. SearchAdapter.getView
 * creates one per bind with the row's ApkModel. onClick builds a DetailLauncherBuilder from the
 * adapter's context, marks the launch as coming from search and starts the activity.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.util.DetailLauncherBuilder;

/**
 * 
 * 搜索列表项点击监听类
 */
final class SearchItemClickListener implements View.OnClickListener {
	final SearchAdapter adapter;
	/** 列表项绑定的应用类对象 */
	ApkModel apk;

	/**
	 * 创建搜索列表项点击监听类
	 * @param searchAdapter 外部类对象
	 * @param apk 绑定的应用类对象
	 */
	public SearchItemClickListener(SearchAdapter searchAdapter, ApkModel apk) {
		this.adapter = searchAdapter;
		this.apk = apk;
	}

	/**
	 * 点击子项，跳转到对应详情界面
	 */
	@Override
	public void onClick(View v) {
		// Reads the adapter's package-private context field, so this class and SearchAdapter must
		// stay in the same package.
		DetailLauncherBuilder builder = new DetailLauncherBuilder(adapter.context);
		builder.setApk(this.apk);
		builder.setFromSearch().build().startDetailActivity();
	}
}
