package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class AlarmSetClickListener implements View.OnClickListener {

	final AlarmClockInsertActiviy activity;

	AlarmSetClickListener(AlarmClockInsertActiviy alarmClockInsertActiviy) {
		this.activity = alarmClockInsertActiviy;
	}

	@Override
	public final void onClick(View v) {
		// Every click saves the alarm. The clicked view is not inspected.
		AlarmClockInsertActiviy.saveAlarm(activity);
	}
}
