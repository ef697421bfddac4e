/*
 * Handles cover flow selection. On each selection it copies the chosen item's title into the
 * activity's flowName view and records a fixed package name on the activity's alarm model, the
 * same value for every position; clearing the selection does nothing.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;
import android.widget.AdapterView;

/**
 * 链表项选择
 * @see AdapterView.OnItemSelectedListener
 */
final class AlarmClockItemSelectListener implements AdapterView.OnItemSelectedListener {
	/**
	 * 活动实例
	 */
	final AlarmClockInsertActiviy activity;

	/**
	 * 构造方法
	 * @param activity 活动实例
	 */
	AlarmClockItemSelectListener(AlarmClockInsertActiviy activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.flowName.setText(activity.coverFlowItems.get(position).getTitle());
		activity.alarm.setPackageName("com.fangkainasanguo");
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
