/*
 * Starts AlarmService on boot, and on an "action_update_notice" broadcast creates an UpdateChecker
 * when AppUtils.shouldCheckUpdate allows it.
 */
package com.mivaro.gamemarket.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivaro.gamemarket.alarm.AlarmHelper;
import com.mivaro.gamemarket.alarm.AlarmService;
import com.mivaro.gamemarket.alarm.UpdateChecker;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context cx, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {// 开机启动
			cx.startService(new Intent(cx, AlarmService.class));
		}
		if (action.equals("action_update_notice")) {// 自动更新通知
			if (AppUtils.shouldCheckUpdate(cx)) {
				new UpdateChecker(cx);
			}
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// On a connectivity change, an alarm that is already set means only the update check
			// runs; with no alarm the service is started instead.
			if (AlarmHelper.isAlarmSet(cx)) {
				if (AppUtils.shouldCheckUpdate(cx)) {
					new UpdateChecker(cx);
				}
			} else {
				cx.startService(new Intent(cx, AlarmService.class));
			}
		}
	}

}
