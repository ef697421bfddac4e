package com.mivaro.gamemarket.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.mivaro.gamemarket.core.broadcast.BroadcastActions;
import com.mivaro.gamemarket.core.constant.AppChangeActions;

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

	/**
	 * Covers the download states plus the app install and apk file changes. Each register() should
	 * be paired with one unregister().
	 */
	public final void register() {
		IntentFilter filter = new IntentFilter();
		// 失败
		filter.addAction(BroadcastActions.actionFailed);
		// 等待
		filter.addAction(BroadcastActions.actionEnqueue);
		// 成功
		filter.addAction(BroadcastActions.actionSuccess);
		// 暂停
		filter.addAction(BroadcastActions.actionPaused);
		// 开始
		filter.addAction(BroadcastActions.actionStart);
		// 删除
		filter.addAction(BroadcastActions.actionDelete);
		// 应用安装发生变化
		filter.addAction(AppChangeActions.actionInstalledAppChange);
		// 应用程序文件发生变化
		filter.addAction(AppChangeActions.actionApkFileDelete);
		// 正在安装
		filter.addAction(AppChangeActions.actionApkInstalling);
		context.registerReceiver(receiver, filter);
	}

	public final void unregister() {
		Context ctx = context;
		BroadcastReceiver recv = receiver;
		// Android throws IllegalArgumentException for a receiver that is not registered, so
		// unregister() can be called more than once.
		try {
			ctx.unregisterReceiver(recv);
		} catch (IllegalArgumentException e) {
			// 这种情况下应该是之前已经解除了，那就当成功处理了
		}
	}

}
