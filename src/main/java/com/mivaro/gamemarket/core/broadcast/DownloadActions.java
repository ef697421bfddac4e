package com.mivaro.gamemarket.core.broadcast;

import com.mivaro.gamemarket.App;

/**
 * <p>文件描述：下载广播分类Action</p>
 */
public final class DownloadActions{
	
	//下载入队
	public static final String actionEnqueue = App.getInstance().getPackageName() + ".onenque";
	//下载开始
	public static final String actionStart = App.getInstance().getPackageName() + ".onStart";
	//下载成功
	public static final String actionSuccess = App.getInstance().getPackageName() + ".onSuccess";
	//下载失败
	public static final String actionFailed = App.getInstance().getPackageName() + ".onFailed";
	//下载暂停
	public static final String actionPaused = App.getInstance().getPackageName() + ".onPaused";
	//下载删除
	public static final String actionDelete = App.getInstance().getPackageName() + ".onDelete";
}
