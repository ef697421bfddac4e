/*
 * Shows a welcome layout while a background thread checks for an app update, then offers the
 * update in a dialog if the server reports a newer version code. onCreate calls prepare and
 * initialize, which starts UpdateCheckTask2, and then sets up MobclickAgent and BadgeManager.
 * onRequestComplete parses the reply into a SoftUpdateData and posts code 103 with it, or code 102
 * when there is nothing usable. handleMessage then either sets finished or shows the dialog, and
 * isFinished lets other code poll whether the check ended without a dialog.
 */
package com.mivaro.gamemarket.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.dialog.UpdateDialog;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.json.bean.SoftUpdateData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.BadgeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements HttpCallback {

	/**
	 * Set only on the UI thread, on the paths where no update dialog is shown; it stays false
	 * while the dialog is up.
	 */
	boolean finished = false;

	@Override
	protected final void prepare() {
		setContentView(AppUtils.inflateLayout(R.layout.welcome_activity_layout));
	}

	@Override
	protected final void initialize() {
		// 执行初始化（升级检查）操作
		UpdateCheckTask2 updateCheckTask2 = new UpdateCheckTask2(this);
		new Thread(updateCheckTask2).start();
	}

	@Override
	public final void onRequestComplete(int state, String requestUrl,
			Map<String, List<String>> responseHeaders, String response,
			Exception e) {
		Message msg = uiHandler.obtainMessage();
		// Defaults to 102 so that non-success states, an empty body and any JSONException or
		// NameNotFoundException all end in the no-update path; only a parse that finishes the try
		// block reaches the line setting 103.
		msg.what = 102;
		if (state == 4) {
		} else if (state == 3) {
		} else if (state == 1) {
			if (!TextUtils.isEmpty(response)) {
				SoftUpdateData updateInfo = new SoftUpdateData();
				try {
					JSONObject json = new JSONObject(response);
					JSONObject data = json.getJSONObject("data");
					if (data.has("updateContent")) {
						updateInfo.setUpdescText(data.getString("updateContent"));
					}
					if (data.has("versionCode")) {
						// versionCode arrives as a string, so "25" becomes 25; the version name
						// and apk id below are that same number as text, and the apk name is this
						// app's own label.
						int newVersionCode = Integer.valueOf(data
								.getString("versionCode"));
						updateInfo.setVersionCode(newVersionCode);
						PackageInfo packageInfo = getPackageManager()
								.getPackageInfo(getPackageName(),
										0);
						updateInfo.setPackageName(getPackageName());
						updateInfo.setVersionName(String.valueOf(updateInfo
								.getVersionCode()));
						updateInfo.setApkId(String.valueOf(updateInfo
								.getVersionCode()));
						updateInfo.setApkName(packageInfo.applicationInfo
								.loadLabel(getPackageManager()).toString());
					}
					if (data.has("downloadUrl")) {
						updateInfo.setApkDownloadPath(data
								.getString("downloadUrl"));
					}
					if (data.has("needForcedUpdate")) {
						// Boolean.valueOf gives true only for "true" in any letter case, so any
						// other value leaves the update optional.
						updateInfo.setChecked(Boolean.valueOf(data
								.getString("needForcedUpdate")));
					}
					msg.what = 103;
					msg.obj = updateInfo;
				} catch (JSONException e1) {
				} catch (PackageManager.NameNotFoundException e2) {
				}
			}
		} else {
		}

		uiHandler.sendMessage(msg);
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			finished = true;
			break;
		case 103:
			SoftUpdateData update = (SoftUpdateData) msg.obj;
			// 获得版本号
			PackageInfo packageInfo;
			try {
				packageInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				// An installed version code equal to or above the offered one ends the check with
				// no dialog, for example installed 25 against offered 25.
				if (packageInfo.versionCode >= update.getVersionCode()) {
					finished = true;
					return;
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
			// The version name is only set when the reply had versionCode, so a reply without it
			// ends here with finished set.
			if (update != null && update.getVersionName() != null) {
				AppUtils.forcedUpdate = update.isChecked();
				Resources res = getResources();
				// 有新版本，弹出对话框
				UpdateDialog dialog = new UpdateDialog(this);
				// Not cancelable, so the back key does not dismiss the dialog; it is left to the
				// confirm and cancel listeners.
				dialog.setCancelable(false);
				dialog.setTipText(res.getString(R.string.dialog_update_tip));
				dialog.setTitle(res.getString(R.string.dialog_title_update2));
				String str = res.getString(R.string.dialog_update_appName)
						+ update.getApkName() + "\n"
						+ res.getString(R.string.dialog_update_appVer)
						+ update.getVersionName();
				if (update.getUpdescText() != null) {
					// Lines in updateContent are separated by #@#, so "Fix A#@#Fix B" shows as two
					// lines.
					String update_desc = update.getUpdescText().replaceAll("#@#", "\n");
					str += ("\n" + "更新内容：" + "\n" + update_desc);
				}
				dialog.setContentText(str);
				dialog.setConfirmListener(new UpdateConfirmListener2(this,
						update, dialog));
				dialog.setCancelListener(new UpdateCancelListener(this, update,
						dialog));
				dialog.show();
			} else {
				finished = true;
			}
			break;
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// prepare sets the layout before initialize starts the check thread, so the views exist
		// before any reply reaches handleMessage.
		super.onCreate(savedInstanceState);
		prepare();
		initialize();
		MobclickAgent.setDebugMode( true );
        MobclickAgent.setAutoLocation(true);
        MobclickAgent.setSessionContinueMillis(1000*60);
        MobclickAgent.onKillProcess(this);
        MobclickAgent.openActivityDurationTrack(true);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onError(this);
        BadgeManager manager=new BadgeManager();
        manager.initBadge(this);
	}

	@Override
	public final void onRefresh() {
		// 实现接口，不处理。

	}

	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();  
	    MobclickAgent.onPause(this);

	}
}
