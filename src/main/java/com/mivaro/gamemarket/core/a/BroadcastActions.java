/*
 * Builds broadcast action strings by appending fixed suffixes to the application's package name,
 * plus a first-startup key that ends with the current version code, so version code 5 gives
 * is_frist_startup:5. All values are computed when the class is first loaded, through
 * App.getInstance(), so it must not be loaded before App.onCreate has stored the instance and its
 * package info.
 */
package com.mivaro.gamemarket.core.a;

import com.mivaro.gamemarket.App;

/**
 * 此类保存Action常量,如有本模块以外的Action,请放到各自模块并加上packageName前缀
 */
public final class BroadcastActions {

	/** packageName */
	public static final String packageName = App.getInstance().getPackageName();

	/** 已安装游戏发生变化(_完成)的action */
	public static final String actionInstalledAppChange = packageName + ".action_installed_app_change";
	
	/** apk文件被删除的action */
	public static final String actionApkFileDelete = packageName + ".action_apk_file_delete";
	/** 正在安装action */
	public static final String actionApkInstalling = packageName + ".action_apk_installing";
	/** 有新游戏 */
	public static final String actionNewAppUpdate = packageName + ".action_new_app_update";
	/** 有新的apk添加 */
	public static final String actionApkAddReplace = packageName + ".action_apk_add_replace";
	/** 弹窗关闭完成 */
	public static final String actionPopWindowClosed = packageName + ".action_pop_window_closed";
	/** 游戏入库完成(_完成)  */
	public static final String actionInsertGameFinish = packageName + ".action_insert_game_finish";
	/** 更新可用单机礼包(_完成)  */
	public static final String actionUpdateAvailableGiftDone = packageName + ".action_update_avilbale_gift_done";
	/** 更新喜欢的游戏(_完成)  */
	public static final String actionUpdateLikeAppDone = packageName + ".action_update_like_app_done";
	/** 获得新礼包(_完成)  */
	public static final String actionGetNewGift = packageName + ".action_get_new_gift";
	/** 下载流量限制弹窗消失  */
    public static final String actionDownloadLimitFlowDialogDismissed = packageName + ".action_download_limit_flow_dialog_dismissed"; 
    /** 登录成功（_完成）*/
    public static final String actionLoginSuccess = packageName + "action_login_success";
	/** 系统首次启动key */
	public final static String firstStartupKey = "is_frist_startup" + ":" + App.getInstance().getVersionCode();
	/**
	 * A mutable static int starting at 256, unlike the final strings above.
	 */
	public static int capacity = 256;
}
