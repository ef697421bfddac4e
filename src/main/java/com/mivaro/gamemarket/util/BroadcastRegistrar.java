/*
 * Binds one receiver to one context for download lifecycle broadcasts and for app install and APK
 * file changes, and later detaches it. register puts all of these actions into a single filter and
 * registers the pair. unregister removes the same pair, so the two calls bracket the period in
 * which the receiver gets events.
 */
package com.mivaro.gamemarket.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.mivaro.gamemarket.core.broadcast.DownloadActions;
import com.mivaro.gamemarket.core.a.BroadcastActions;

/**
 * 广播注册器
 */
public final class BroadcastRegistrar {

	private Context context;
	private BroadcastReceiver receiver;

	/**
	 * 广播注册器
	 * 
	 * @param context
	 * @param receiver
	 */
	public BroadcastRegistrar(Context context, BroadcastReceiver receiver) {
		this.context = context;
		this.receiver = receiver;
	}

	public final void register() {
		// One filter holding all nine actions means a single registration, and a single later
		// unregister call, covers every event.
		IntentFilter filter = new IntentFilter();
		// 失败
		filter.addAction(DownloadActions.actionFailed);
		// 等待
		filter.addAction(DownloadActions.actionEnqueue);
		// 成功
		filter.addAction(DownloadActions.actionSuccess);
		// 暂停
		filter.addAction(DownloadActions.actionPaused);
		// 开始
		filter.addAction(DownloadActions.actionStart);
		// 删除
		filter.addAction(DownloadActions.actionDelete);
		// 应用安装发生变化
		filter.addAction(BroadcastActions.actionInstalledAppChange);
		// 应用程序文件发生变化
		filter.addAction(BroadcastActions.actionApkFileDelete);
		// 正在安装
		filter.addAction(BroadcastActions.actionApkInstalling);
		// From here until unregister runs on this instance, the receiver gets every listed action.
		context.registerReceiver(receiver, filter);
	}

	public final void unregister() {
		Context ctx = context;
		BroadcastReceiver recv = receiver;
		try {
			ctx.unregisterReceiver(recv);
		} catch (IllegalArgumentException e) {
			// 这种情况下应该是之前已经解除了，那就当成功处理了
		}
	}

}
