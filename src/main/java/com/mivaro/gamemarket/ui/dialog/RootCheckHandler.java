/*
 * Handles the root check result on the main thread. Success enables auto install, closes the
 * dialog and starts RootEnableTask; failure relabels the dialog so the user can retry.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.gamemarket.util.SettingUtils;

final class RootCheckHandler extends Handler {
	final QueryRootRequestDialog dialog;

	RootCheckHandler(QueryRootRequestDialog d) {
		this.dialog = d;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			boolean isRoot = (Boolean) msg.obj;
			if (isRoot) {
				SettingUtils.setAutoInstall(true);
				Toast.makeText(dialog.dialogContext, "自动安装已开启",
						Toast.LENGTH_LONG).show();
				dialog.finish();
				new Thread(new RootEnableTask(this)).start();
			} else {
				dialog.titleView.setText("获取root权限失败");
				dialog.confirmButton.setText("重新获取");
			}
			break;
		}
		// Runs for every message and re-enables the confirm button that the confirm listener
		// disabled.
		dialog.confirmButton.setClickable(true);
		super.handleMessage(msg);
	}
}
