/*
 * Schedules a daily check at 08:30: onCreate builds a broadcast PendingIntent for MyReceiver with
 * action "action_update_notice" and sets a wake-up alarm that repeats every 24 hours. When started
 * at or after 08:30, it first constructs an UpdateChecker if a network is available, then sets the
 * first alarm for the next day. onDestroy cancels the alarm with the same PendingIntent.
 */
package com.mivaro.gamemarket.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.MyReceiver;

import java.util.Calendar;

/**
 * 定时更新检查服务
 * 提供每日定时更新检查
 */
public class AlarmService extends Service { // 自动更新检查Service
	/** Service对象 */
	private final IBinder binder = new AlarmBinder(this);

	/** 定时更新检查时间设置类 */
	private Calendar calendar;

	/** 定时更新检查  */
	private AlarmManager alarmManager;

	/** PendingIntent */
	private PendingIntent pendingIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 设置定时更新任务
	 * @param calendar
	 * @param todayOrTomorrow true：当天 false：第二天
	 */
	private void scheduleDailyAlarm(Calendar calendar, boolean todayOrTomorrow) {
		// 更新下一次更新的时间
		// 当前时间小于有定时更新设定时间，更新的时间设定当天
		// 当前时间大于有定时更新设定时间，更新的时间设定下一天
		if (!todayOrTomorrow) {
			// Calendar is lenient by default, so a day number past the month's end rolls over: day
			// 31 of a 31-day month becomes day 1 of the next month.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) + 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		// 获取定时任务实例
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 设置定时任务
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 获取定时更新检查实例
		calendar = Calendar.getInstance();
        // 新建Intent实例
        Intent intent = new Intent(this, MyReceiver.class);
        // 设定Intent名称
        intent.setAction("action_update_notice");
        // 新建PendingIntent实例
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// 是否8：30以前
		if (8 > calendar.get(Calendar.HOUR_OF_DAY)
				|| (8 == calendar.get(Calendar.HOUR_OF_DAY) && 30 > calendar.get(Calendar.MINUTE))) { // 在8点30分以前
			// Started at 07:50, the first alarm is 08:30 today; at exactly 08:30 the minute test
			// fails and the next-day branch runs.
			scheduleDailyAlarm(calendar, true);
        } else { // 在8点30分以后
        	if(AppUtils.isNetworkAvailable(this)) { // 如果有网络连接
    			new UpdateChecker(this); // 检查软件更新
    		}
    		scheduleDailyAlarm(calendar, false);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// alarmManager is set in scheduleDailyAlarm, which both onCreate branches call.
		alarmManager.cancel(pendingIntent);
	}
}
