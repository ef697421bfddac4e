/*
 * Builds an alarm-creation screen and schedules the alarm. onCreate fills a cover flow with nine
 * title and image items, sets up wheels for count type, repeat cycle, hour and minute, and wires
 * listeners that use this activity's package-visible fields. Picking a cover writes into the same
 * AlarmModel that saveAlarm later completes from the wheels, check boxes and tip text. saveAlarm
 * stores the model, then uses its id as the request code of a PendingIntent that opens
 * AlarmClockTipActivity, and hands that intent to AlarmManager for the next occurrence of the
 * chosen hour and minute.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.model.AlarmModel;
import com.mivaro.gamemarket.ui.widget.fancycoverflow.CoverFlowItem;
import com.mivaro.gamemarket.ui.widget.fancycoverflow.FancyCoverFlow;
import com.mivaro.gamemarket.ui.widget.wheel.ArrayWheelAdapter;
import com.mivaro.gamemarket.ui.widget.wheel.NumericWheelAdapter;
import com.mivaro.gamemarket.ui.widget.wheel.WheelView;
import com.mivaro.gamemarket.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmClockInsertActiviy extends FinalFragmentActivity {

	/**
	 * Backs the cover flow adapter; the item-select listener reads titles from it by position.
	 */
	List<CoverFlowItem> coverFlowItems = new ArrayList<CoverFlowItem>();
	private FancyCoverFlow coverFlow;
	TextView flowName;
	WheelView timeTypeWheel;
	WheelView timeCycleWheel;
	CheckBox ringSwitch;
	CheckBox vibratorSwitch;
	EditText tipText;
	private Button saveButton;
	/**
	 * Shared model: the cover selection listener sets its package name, and saveAlarm fills in the
	 * rest before storing it.
	 */
	AlarmModel alarm = new AlarmModel();
	boolean alarmSaved = false;
	boolean alarmBusy = false;
	AlarmStore alarmStore;
	private WheelView hourWheel;
	private WheelView minsWheel;

	/**
	 * 保存闹钟并设置重复提醒
	 */
	static void saveAlarm(AlarmClockInsertActiviy activity) {
		// Wheel indexes map straight to values: count type is 0 or 1 in the order set in onCreate,
		// and any cycle index above 0 means repeat daily.
		activity.alarm.setCountType(activity.timeTypeWheel.getCurrentItem());
		activity.alarm.setRepeat(activity.timeCycleWheel.getCurrentItem() > 0);
		activity.alarm.setRing(activity.ringSwitch.isChecked());
		activity.alarm.setVibrate(activity.vibratorSwitch.isChecked());
		activity.alarm.setMessage(activity.tipText.getText().toString());
		activity.alarm.setEnabled(true);
		activity.alarmStore.save(activity.alarm);
		// The id is read only after the store has saved the model; used as the request code, it
		// keeps the PendingIntents of alarms with different ids apart.
		int requestCode = activity.alarm.getId();
		ToastUtils.showToast("this requstCode is" + requestCode);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, requestCode,
				new Intent(activity, AlarmClockTipActivity.class), 0);
		// Starts from today with seconds and milliseconds cleared; the hour and minute wheel
		// indexes are used directly as HOUR_OF_DAY and MINUTE.
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, activity.hourWheel.getCurrentItem());
		at.set(Calendar.MINUTE, activity.minsWheel.getCurrentItem());
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// A time at or before now moves to tomorrow. For example, at 14:30:20 choosing 14:30 gives
		// 14:30:00 today, which has already passed, so the alarm fires at 14:30 tomorrow.
		if (at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Index 1 ("每天") repeats every INTERVAL_DAY from the first trigger; index 0 fires once.
		if (activity.timeCycleWheel.getCurrentItem() > 0) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pendingIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmclock_insert);
		this.alarmStore = App.getInstance().getServiceManager();

		int[] imageIds = { R.drawable.haizeiwang, R.drawable.haizeiwang,
				R.drawable.haizeiwang, R.drawable.haizeiwang,
				R.drawable.haizeiwang, R.drawable.haizeiwang,
				R.drawable.haizeiwang, R.drawable.haizeiwang,
				R.drawable.haizeiwang };
		String[] titles = { "传奇1", "传奇2", "传奇3", "传奇4", "传奇5", "传奇6", "传奇7", "传奇8",
				"传奇9" };

		// Nine items, matching the length of both arrays; every item uses the same drawable.
		for (int i = 0; i < 9; i++) {
			CoverFlowItem item = new CoverFlowItem(titles[i], imageIds[i]);
			coverFlowItems.add(item);
		}

		coverFlow = (FancyCoverFlow) this.findViewById(R.id.fancy_cover_flow);

		coverFlow.enableReflection();
		coverFlow.enableScaleDown();
		coverFlow.enableAlphaFade();

		coverFlow.setSpacing(-55);

		coverFlow.setAdapter(new GalleryImageAdapter(this, this, coverFlowItems));
		flowName = (TextView) this.findViewById(R.id.flow_name);
		coverFlow.setOnItemSelectedListener(new AlarmClockItemSelectListener(
				this));

		timeTypeWheel = (WheelView) findViewById(R.id.time_type);
		String countTypes[] = new String[] { "正计时", "倒计时" };
		ArrayWheelAdapter countTypeAdapter = new ArrayWheelAdapter(
				countTypes);
		timeTypeWheel.setViewAdapter(countTypeAdapter);
		timeTypeWheel.setCurrentItem(0);

		timeCycleWheel = (WheelView) findViewById(R.id.time_cycle);
		String[] cycleTypes = new String[] { "单次", "每天" };
		ArrayWheelAdapter cycleAdapter = new ArrayWheelAdapter(
				cycleTypes);
		timeCycleWheel.setViewAdapter(cycleAdapter);
		timeCycleWheel.setCurrentItem(0);

		WheelView hour = (WheelView) findViewById(R.id.time_hour);
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(23, "%02d");
		hour.setViewAdapter(hourAdapter);
		hour.setLabel("时");
		hour.enableCyclic();

		WheelView mins = (WheelView) findViewById(R.id.time_mins);
		NumericWheelAdapter minsAdapter = new NumericWheelAdapter(59, "%02d");
		mins.setViewAdapter(minsAdapter);
		mins.setLabel("分");
		mins.enableCyclic();
		// Kept in fields because saveAlarm reads the chosen time from these two wheels.
		hourWheel = hour;
		minsWheel = mins;

		// Both wheels open at the current hour and minute, with that value used as the item index,
		// the same mapping saveAlarm reads back.
		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMinutes = c.get(Calendar.MINUTE);
		hour.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);

		// One listener instance serves both wheels, and one scroll listener instance likewise
		// serves both below.
		AlarmHourMinuteListener listener = new AlarmHourMinuteListener(this, hour, mins);
		// add listeners
		hour.addChangingListener(listener);
		mins.addChangingListener(listener);

		AlarmWheelScrollListener scrollListener = new AlarmWheelScrollListener(this, hour, mins);
		hour.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);

		ringSwitch = (CheckBox) findViewById(R.id.ring_switch);
		vibratorSwitch = (CheckBox) findViewById(R.id.vibrator_switch);
		tipText = (EditText) findViewById(R.id.alarm_tip);
		saveButton = (Button) findViewById(R.id.alarm_save);
		saveButton.setOnClickListener(new AlarmSetClickListener(this));
	}

}
