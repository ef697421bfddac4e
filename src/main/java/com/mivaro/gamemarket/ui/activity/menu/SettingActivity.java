/*
 * Settings screen. Each toggle view shows on or off through its background, read from SettingUtils
 * in the refresh methods. All clickable views share one SettingClickListener, which can call the
 * package-level helpers here for logout, cache clearing and the worker thread. onCreate wires the
 * listeners and paints every switch once. The logout button's visibility is refreshed in onResume
 * so it follows login changes made elsewhere. Logout clears stored credentials, hides the button,
 * then sends a logout request whose reply goes to SettingCallback.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.util.FileUtils2;
import com.mivaro.gamemarket.util.SettingUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends FinalFragmentActivity {

	private RelativeLayout feedbackLayout; // 意见反馈

	@ViewInject(id = R.id.setting_wlan_download)
	private View wlanDownloadView; //WIFI 下载开关

	@ViewInject(id = R.id.save_flow_pattern)
	private View saveFlowPatternView; //保存流量模式开关

	@ViewInject(id = R.id.allow_notification)
	private View allowNotificationView; //通知允许开关

	@ViewInject(id = R.id.allow_update_notification)
	private View allowUpdateNotificationView; //更新通知开关

	@ViewInject(id = R.id.setting_auto_install)
	private View autoInstallView; //自动安装开关

	@ViewInject(id = R.id.setting_install_del)
	private View installDeleteView; //自动删除安装包开关

	@ViewInject(id = R.id.download_save_path_default)
	private TextView savePathText; //保存路径
	
	@ViewInject(id=R.id.current_verison)
	private TextView versionText; //当前版本

	@ViewInject(id = R.id.login_out)
	private View logoutView; //登出按钮

	@ViewInject(id = R.id.panel_check_update)
	private ViewGroup checkUpdatePanel; //检查更新按钮

	@ViewInject(id = R.id.panel_clear_cache)
	private ViewGroup clearCachePanel; //清除缓存按钮

	@ViewInject(id = R.id.panel_auto_install)
	private ViewGroup autoInstallPanel; //自动安装设置按钮

	Context context;
	private final int requestCode = 0x0102;

	/**
	 * 清空下载目录的所有文件
	 */
	public static void clearDownloadDirectory() {
		// Deletes each entry inside the APK directory but keeps the directory itself; it does
		// nothing when the path is null, the directory is absent or listing returns null.
		String downloadDir = App.apkDir;
		if (downloadDir != null) {
			File childDirectory = new File(downloadDir);
			if (childDirectory.exists()) {
				File[] files = childDirectory.listFiles();
				if (files != null) {
					for (File file : files) {
						FileUtils2.deleteRecursively(file);
					}
				}
			}
		}

	}

	/**
	 * 设置开关
	 */
	private static void setSwitchBackground(View swithcButton, boolean on) {
		if (on) {
			swithcButton.setBackgroundResource(R.drawable.bg_btn_switch_on);
		} else {
			swithcButton.setBackgroundResource(R.drawable.bg_btn_switch_off);
		}
	}

	/**
	 * 删除缓存目录
	 */
	static void clearCacheDirectory() {
		// Unlike clearDownloadDirectory, this passes the cache directory itself, not each child,
		// to deleteRecursively.
		String cacheDir = App.cacheDir;
		FileUtils2.deleteRecursively(new File(cacheDir));
	}

	/**
	 * 刷新是否流量模式
	 */
	final void refreshFlowPatternState() {
		// The switch shows on when loading icons is allowed, so this flow-saving switch reflects
		// isLoadIconAllowed directly, not its inverse.
		boolean allowed = SettingUtils.isLoadIconAllowed();
		setSwitchBackground(saveFlowPatternView, allowed);
	}

	/**
	 * 刷新通知模式
	 */
	final void refreshNotificationState() {
		boolean allowed = SettingUtils.isNotificationAllowed();
		setSwitchBackground(allowNotificationView, allowed);
	}

	/**
	 * 刷新更新通知开关
	 */
	final void refreshUpdateNotificationState() {
		boolean allowed = SettingUtils.isUpdateNotificationAllowed();
		setSwitchBackground(allowUpdateNotificationView, allowed);
	}
	/**
	 * 刷新仅WLAN下载开关
	 */
	final void refreshWlanDownloadState() {
		boolean allowed = SettingUtils.isDownloadInWifiOnly();
		setSwitchBackground(wlanDownloadView, allowed);
	}

	/**
	 * 刷新自动安装模式
	 */
	final void refreshAutoInstallState() {
		boolean allowed = SettingUtils.isAutoInstall();
		setSwitchBackground(autoInstallView, allowed);
	}

	/**
	 * 登出：清除本地凭据，刷新登出按钮并通知服务端
	 */
	static void logout(SettingActivity activity) {
		// Credentials are cleared before the visibility refresh, so hasSavedCredentials reports
		// false and the button is hidden; the server request is sent after local state is already
		// gone.
		UserSessionHelper.clearLoginInfo();
		activity.refreshLogoutVisibility();
		RequestClient dataProvider = App.getInstance().getSessionManager();
		RequestParams params = new RequestParams();
		params.put("jsonViewType", String.valueOf(true));
		dataProvider.request(ApiUrls.logoutUrl, params, new SettingCallback(
				activity));
	}

	/**
	 * 刷新删除安装包状态
	 */
	final void refreshInstallDeleteState() {
		boolean allowed = SettingUtils.isAutoApkDelete();
		setSwitchBackground(installDeleteView, allowed);
	}

	static void clearCaches(SettingActivity activity) {
		// Empties both the memory and disk caches of the shared image loader; App.cacheDir is
		// handled separately by clearCacheDirectory.
		ImageLoaderManager.getInstance(activity.context).clearMemoryCache();
		ImageLoaderManager.getInstance(activity.context).clearDiskCache();
	}

	/**
	 * 刷新登陆登出模式
	 */
	final void refreshLogoutVisibility() {
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (UserSessionHelper.hasSavedCredentials()) {
			logoutView.setVisibility(View.VISIBLE);
		} else {
			logoutView.setVisibility(View.INVISIBLE);
		}
	}

	static void startWorkerThread(SettingActivity activity) {
		// Each call starts a new RootCheckThread bound to the given activity.
		new RootCheckThread(activity).start();
	}

	/**
	 * 监听事件
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);

	protected Handler handler = new SettingHandler(this);

	/**
	 * 设置监听器并刷新各开关状态
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		// The feedback row has no @ViewInject annotation, so it is looked up by hand after
		// setContentView.
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
		// The shown path is where downloads go.
		savePathText.setText("(" + App.apkDir + ")");
		// The version name gets a V prefix, for example V1.0.
		versionText.setText("V"+App.getInstance().getVersionName());
		feedbackLayout.setOnClickListener(clickListener);
		saveFlowPatternView.setOnClickListener(clickListener);
		allowNotificationView.setOnClickListener(clickListener);
		allowUpdateNotificationView.setOnClickListener(clickListener);
		wlanDownloadView.setOnClickListener(clickListener);
		autoInstallView.setOnClickListener(clickListener);
		installDeleteView.setOnClickListener(clickListener);
		logoutView.setOnClickListener(clickListener);
		checkUpdatePanel.setOnClickListener(clickListener);
		clearCachePanel.setOnClickListener(clickListener);
		autoInstallPanel.setOnClickListener(clickListener);

		// Paints every switch once from the stored settings so the screen matches them on open.
		refreshFlowPatternState();
		refreshNotificationState();
		refreshUpdateNotificationState();
		refreshWlanDownloadState();
		refreshAutoInstallState();
		refreshInstallDeleteState();

	}

	/**
	 * 在onResume方法中刷新"登出"按钮状态
	 * */
	@Override
	public void onResume() {
		refreshLogoutVisibility();
		super.onResume();
	}

}
