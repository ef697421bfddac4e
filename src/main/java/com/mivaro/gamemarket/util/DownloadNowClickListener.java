/*
 * Confirm handler of the update tip dialog. It closes the dialog, queues the update APK with the
 * app framework, then opens the download manager screen. The context comes through the
 * CheckUpdateTask's owning UpdateChecker.
 */
package com.mivaro.gamemarket.util;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.ui.activity.menu.DownloadManagerActivity;

final class DownloadNowClickListener implements View.OnClickListener {
	
	final CheckUpdateTask owner;
	
	final TipDialog dialog;
	
	final ApkUpdateModel model;

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// 更新
		App.getFramework().download(model);
		owner.owner.context.startActivity(new Intent(owner.owner.context,
				DownloadManagerActivity.class));
	}
	
	DownloadNowClickListener(CheckUpdateTask task, TipDialog dialog, ApkUpdateModel model) {
		this.owner = task;
		this.dialog = dialog;
		this.model = model;
	}
}
