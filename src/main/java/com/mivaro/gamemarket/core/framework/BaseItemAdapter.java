package com.mivaro.gamemarket.core.framework;

import android.view.View;

import com.mivaro.gamemarket.core.framework.download.DownloadTask;

/**
 * 适配器基类，继承自BaseListAdapter
 */
public abstract class BaseItemAdapter<T> extends BaseListAdapter<T> {
	/**
	 * 更新item的具体内容
	 * 
	 * @param view
	 *            item的view
	 * @param data
	 *            item对应的data
	 */
	public abstract void bindItem(View view, T data);

	/**
	 * 根据下载任务更新item内容
	 * 
	 * @param view
	 *            item的视图view
	 * @param task
	 *            给定的下载任务
	 */
	public void bindView(View view, DownloadTask task) {
	}
}
