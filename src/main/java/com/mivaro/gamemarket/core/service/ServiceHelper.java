package com.mivaro.gamemarket.core.service;

import android.content.Context;
import android.content.Intent;

/**
 * 启动后台服务（开机与启动页）
 */
public final class ServiceHelper {

	/**
	 * 启动消息服务. MessageGetService then fetches messages hourly; SnAppService and
	 * CheckUpdateService are started by the callers themselves.
	 */
	public static void start(Context context) {
		context.startService(new Intent(context, MessageGetService.class));
	}
}
