/*
 * Screen opened by the PendingIntent that saveAlarm registers; it only shows the alarm tip layout.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.os.Bundle;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;

public class AlarmClockTipActivity extends FinalFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_tip);
	}


}
