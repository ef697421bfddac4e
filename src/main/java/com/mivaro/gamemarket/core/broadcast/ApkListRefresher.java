/*
 * Keeps an adapter-backed ListView or GridView in step with download and install broadcasts. The
 * caller calls register() to attach a DownloadStateReceiver through BroadcastRegistrar and
 * unregister() to detach it. The receiver reads the package-visible adapter and listView fields to
 * rebind rows.
 */
package com.mivaro.gamemarket.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.widget.AbsListView;

import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.util.BroadcastRegistrar;

/**
 * 列表控件刷新器  -只针对ListView、GridView做解析
 */
public final class ApkListRefresher {
	private Context context;
	BaseItemAdapter<BaseApkModel> adapter;
	AbsListView listView;
	private BroadcastReceiver changeReceiver = new DownloadStateReceiver(this);
	private BroadcastRegistrar receiverRegistrar;

	public ApkListRefresher(Context context,BaseItemAdapter<BaseApkModel> adapter,AbsListView listView){
		this.context = context;
		this.adapter = adapter;
		this.listView = listView;
	}

	public final void register() {

		receiverRegistrar = new BroadcastRegistrar(context, changeReceiver);
		receiverRegistrar.register();
	}

	/**
	 * Uses the registrar created in register(), so this must only be called after register().
	 */
	public final void unregister() {
		receiverRegistrar.unregister();
	}

}
