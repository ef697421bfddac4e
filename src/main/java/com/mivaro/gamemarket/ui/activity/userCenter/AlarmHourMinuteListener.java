/*
 * Copies both wheels' current item indexes into the activity's alarm on each wheel change, except
 * while alarmBusy is set; AlarmWheelScrollListener raises that flag during scrolls and writes the
 * final values itself when they end.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import com.mivaro.gamemarket.ui.widget.wheel.WheelChangedListener;
import com.mivaro.gamemarket.ui.widget.wheel.WheelView;

final class AlarmHourMinuteListener implements WheelChangedListener {

	final AlarmClockInsertActiviy activity;
	final WheelView hourWheel;
	final WheelView minuteWheel;

	AlarmHourMinuteListener(AlarmClockInsertActiviy alarmClockInsertActiviy,
			WheelView wheelView, WheelView wheelView2) {
		this.activity = alarmClockInsertActiviy;
		this.hourWheel = wheelView;
		this.minuteWheel = wheelView2;
	}

	@Override
	public final void onChanged() {
		if (!activity.alarmBusy) {
			activity.alarmSaved = true;
			// Indexes are stored as they are: hour-wheel item 7 becomes hour 7.
			activity.alarm.setHour(hourWheel.getCurrentItem());
			activity.alarm.setMinutes(minuteWheel.getCurrentItem());
			activity.alarm.setTime(60000L);
			activity.alarmSaved = false;
		}
	}
}
