/*
 * Runs the start-up screen. It hosts WelcomeActivity inside its own layout, starts the alarm
 * service if it is not running, and starts data initialisation through DownloadService when that
 * is needed. Message 101 polls once a second until the data flags and the welcome page are all
 * ready. It then posts 100, which opens MainActivity and finishes this screen.
 */
package com.mivaro.gamemarket.activitygroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.WelcomeActivity;
import com.mivaro.gamemarket.alarm.AlarmHelper;
import com.mivaro.gamemarket.alarm.AlarmService;
import com.mivaro.gamemarket.download.DownloadService;

public class Main extends BaseActivityGroup {
	Context context;
	private LinearLayout containerLayout;
	/**
	 * Both flags must be true before message 101 moves on. dataReady is set directly in onResume
	 * when no initialisation is needed.
	 */
	boolean initFinished = false;
	boolean dataReady = false;

	@Override
	protected final void initData() {
		super.initData();
		initView();
		context = this;
		containerLayout.removeAllViews();
		Intent intent = new Intent(this, WelcomeActivity.class);
		// The welcome page runs as an embedded child activity whose window view fills the
		// container, so message 101 can query it later by this id.
		Window window = getLocalActivityManager().startActivity("WelcomeActivity", intent);
		ViewGroup.LayoutParams body_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		containerLayout.addView(window.getDecorView(), body_params);
		if (!AlarmHelper.isAlarmRunning(this)) {
			startService(new Intent(this, AlarmService.class));
		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case 101:
			WelcomeActivity w = (WelcomeActivity) getLocalActivityManager().getActivity("WelcomeActivity");
			// Counts as done only when the welcome page reports finished and is not in the middle
			// of finishing.
			boolean climitWelTimeLong = w.isFinished();
			if (w.isFinishing()) {
				climitWelTimeLong = false;
			}
			if (initFinished && dataReady && climitWelTimeLong) {
				String uu = "turn to home " + w.isFinished();
				// A 200 ms delay before switching to MainActivity. Until every condition holds,
				// the check repeats every 1000 ms.
				handler.sendEmptyMessageDelayed(100, 200);
			} else {
				handler.sendEmptyMessageDelayed(101, 1000);
			}
			break;
		}
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.main_layout);
		containerLayout = (LinearLayout) findViewById(R.id.container2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		handler.sendEmptyMessage(101);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key-ups for Back and Menu are consumed, so neither can leave or interrupt the start-up
		// screen.
		case KeyEvent.KEYCODE_BACK:
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new WelcomeWaitThread(this).start();
		
		// If initialisation is needed, the receiver is registered before the service starts, so
		// the finish broadcast cannot arrive unheard.
		if (DownloadService.needsInitialization()) {
			registerReceiver(initFinishReceiver, new IntentFilter("action_data_init_finish"));
			startService(new Intent(context, DownloadService.class));
		} else {
			dataReady = true;
		}
	}
	
	BroadcastReceiver initFinishReceiver = new InitFinishReceiver2(this);
}
