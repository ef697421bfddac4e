/*
 * Routes clicks on the settings screen by view id. Five toggle rows read the current value from
 * SettingUtils, write its negation into the "setting" preferences and ask the activity to refresh
 * that row. The auto-install row opens a TipDialog whose confirm button is a RootRequestListener
 * or a DismissListener, and clear-cache and logout open confirmation dialogs wired to
 * ClearCacheListener and LogoutConfirmListener. Ids not listed do nothing.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.dialog.DialogType;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.SettingUtils;
import com.mivaro.gamemarket.util.UpdateChecker;

final class SettingClickListener implements View.OnClickListener {
	/**
	 * The dialog listeners built here reach the activity through this field as owner.activity.
	 */
	final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only the auto-install and clear-cache branches show this dialog; the logout branch
		// builds its own.
		TipDialog dialog = new TipDialog(activity.context);
		SharedPreferences.Editor editor;
		boolean isAllowed;
		switch (view.getId()) {
		case R.id.allow_notification:
			isAllowed = !SettingUtils.isNotificationAllowed();
			// commit writes synchronously, so the stored value has changed before the refresh call
			// that follows; a stored true becomes false and the reverse.
			editor = App.getInstance().getSharedPreferences("setting", 0).edit();
			editor.putBoolean("allow_notification", isAllowed);
			editor.commit();
			this.activity.refreshNotificationState();
			break;
		case R.id.allow_update_notification:
			isAllowed = !SettingUtils.isUpdateNotificationAllowed();
			editor = App.getInstance().getSharedPreferences("setting", 0).edit();
			editor.putBoolean("allow_update_notification", isAllowed);
			editor.commit();
			this.activity.refreshUpdateNotificationState();
			break;
		case R.id.save_flow_pattern:
			isAllowed = !SettingUtils.isLoadIconAllowed();
			editor = App.getInstance().getSharedPreferences("setting", 0).edit();
			editor.putBoolean("allow_load_icon", isAllowed);
			editor.commit();
			this.activity.refreshFlowPatternState();
			break;
		case R.id.setting_wlan_download:
			isAllowed = !SettingUtils.isDownloadInWifiOnly();
			editor = App.getInstance().getSharedPreferences("setting", 0).edit();
			editor.putBoolean("download_in_wifi_only", isAllowed);
			editor.commit();
			this.activity.refreshWlanDownloadState();
			break;
		case R.id.setting_auto_install:
			// Switching auto-install off is immediate, but switching it on never sets the flag
			// here: SettingHandler sets it only when a later root check reports success.
			if (SettingUtils.isAutoInstall()) {
				SettingUtils.setAutoInstall(false);
				this.activity.refreshAutoInstallState();
			} else if (SettingUtils.isDeviceRooted()) {
				dialog.setDialogType(DialogType.ONE_EYED);
				dialog.setMessage(this.activity.getString(R.string.tip_request_root));
				dialog.setConfirmText(this.activity.getString(R.string.btn_request_root));
				dialog.setConfirmListener(new RootRequestListener(this, dialog));
				dialog.show();
			} else {
				dialog.setDialogType(DialogType.ONE_EYED);
				dialog.setMessage(this.activity.getString(R.string.tip_no_root));
				dialog.setConfirmText(this.activity.getString(R.string.btn_no_root));
				dialog.setConfirmListener(new DismissListener(this, dialog));
				dialog.show();
			}
			break;
		case R.id.setting_install_del:
			isAllowed = !SettingUtils.isAutoApkDelete();
			editor = App.getInstance().getSharedPreferences("setting", 0).edit();
			editor.putBoolean("auto_apk_delete", isAllowed);
			editor.commit();
			this.activity.refreshInstallDeleteState();
			break;
		case R.id.panel_clear_cache:
			dialog.setMessage(App.getInstance().getString(R.string.comfirm_clear_data));
			dialog.setConfirmListener(new ClearCacheListener(this, dialog));
			dialog.show();
			break;
		case R.id.panel_check_update:
			// A new UpdateChecker is created on each click and given the activity's context.
			new UpdateChecker().init(this.activity.context);
			break;
		case R.id.feedback:
			this.activity.context.startActivity(new Intent(this.activity.context, FeedBackActivity.class));
			break;
		case R.id.login_out:
			TipDialog logoutDialog = new TipDialog(this.activity.context); // Confirmation dialog
			logoutDialog.setMessage(this.activity.getString(R.string.tip_logout));
			logoutDialog.setConfirmListener(new LogoutConfirmListener(this, logoutDialog));
			logoutDialog.show();
			break;
		}
	}
}
