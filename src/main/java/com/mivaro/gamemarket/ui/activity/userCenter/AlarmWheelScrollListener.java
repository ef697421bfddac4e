/*
 * Brackets each wheel scroll on the alarm screen. While a scroll runs, alarmBusy makes
 * AlarmHourMinuteListener skip the intermediate changes. When the scroll stops, the current hour
 * and minute indexes are written to the alarm once.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import com.mivaro.gamemarket.ui.widget.wheel.WheelScrollListener;
import com.mivaro.gamemarket.ui.widget.wheel.WheelView;

final class AlarmWheelScrollListener implements WheelScrollListener {

    final AlarmClockInsertActiviy activity;
    final WheelView hourWheel;
    final WheelView minuteWheel;
    
    AlarmWheelScrollListener(AlarmClockInsertActiviy alarmClockInsertActiviy, 
            WheelView wheelView, WheelView wheelView2) {
        this.activity = alarmClockInsertActiviy;
        this.hourWheel = wheelView;
        this.minuteWheel = wheelView2;
    }
    
    @Override
    public final void onScrollingStarted() {
        activity.alarmBusy = true;
    }

    @Override
    public final void onScrollingFinished() {
        // alarmBusy is cleared before the writes, so any change reported after this point is
        // applied again by the change listener.
        activity.alarmBusy = false;
        activity.alarmSaved = true;
        activity.alarm.setHour(hourWheel.getCurrentItem());
        activity.alarm.setMinutes(minuteWheel.getCurrentItem());
        activity.alarm.setTime(60000L);
        activity.alarmSaved = false;
    }
}
