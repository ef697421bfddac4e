/*
 * Service that keeps ForegroundAppMonitor running for its lifetime and schedules the daily update
 * check. onCreate starts the monitor, and onDestroy stops it and starts the service again. Each
 * start command schedules a repeating alarm that starts CheckUpdateService with
 * is_daily_check_update set to true.
 */
package com.mivaro.gamemarket.core.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.gamemarket.util.ForegroundAppMonitor;

import java.util.Calendar;

/**
 * Service运行时会在程序启动后自动开启，关闭后再启动
 */
public class SnAppService extends Service {

	private ForegroundAppMonitor taskManager = ForegroundAppMonitor.getInstance();
	private Context context;
	private final IBinder binder = new SnAppBinder(this);
	 
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		taskManager.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		taskManager.stop();
		Intent restartIntent = new Intent();
		restartIntent.setClass(this, SnAppService.class);
		startService(restartIntent);
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Context context = this.context;
		Intent checkIntent = new Intent(context, CheckUpdateService.class);
		checkIntent.putExtra("is_daily_check_update", true);
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Seconds and milliseconds keep their current values, so the first trigger is 08:30 plus
		// the current seconds today. If that time has already passed, AlarmManager fires the alarm
		// right away.
		c.set(Calendar.HOUR_OF_DAY, 8); // 8点
		c.set(Calendar.MINUTE, 30);
		// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so only the newest
		// schedule triggers the check.
		PendingIntent fireIntent = PendingIntent.getService(context, 0, checkIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 每天8点半检查更新
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, fireIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the superclass's default start mode, with the incoming flags replaced by 1.
		return super.onStartCommand(intent, 1, startId);
	}
	
}
