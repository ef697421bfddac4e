/*
 * Base for activity groups that records each instance with AppUtils, feeds all touch events to a
 * GestureDetector and exposes a Handler built around this group. The options menu key becomes a
 * jump to SettingActivity. Subclasses supply handleMessage and may override initView, initData and
 * onFlingVelocity.
 */
package com.mivaro.gamemarket.activitygroup;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;

import com.mivaro.gamemarket.activity.SettingActivity;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.Refreshable;

/**
 * 基础Activity，用以统一侦听滑动事件、处理线程消息等
 */
public abstract class BaseActivityGroup extends ActivityGroup implements
		Refreshable {
	/* 手势组件 */
	private GestureDetector gestureDetector;
	/* 手势侦听器 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);

	/* 线程消息处理 */
	protected Handler handler = new MessageHandler(this);

	/**
	 * 处理线程消息
	 * 
	 * @param msg
	 *            消息
	 */
	protected abstract void handleMessage(Message msg);

	/**
	 * 执行滑动操作
	 * 
	 * @param velocityX
	 *            滑动速度
	 * @return 是否已处理
	 */
	protected boolean onFlingVelocity(float velocityX) {
		// By default flings are not handled; subclasses return true when they consume one.
		return false;
	}

	/**
	 * 初始化视图
	 */
	protected void initView() {

	}

	/**
	 * 初始化数据
	 */
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.recordActivity(this, getClass().getName());
		// Created in onCreate because it needs a Context; onTouchEvent relies on it being set.
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single placeholder item only once, because a menu with no items would not open
		// and onMenuOpened would never run.
		if (menu.size() == 0) {
			menu.add("menu");
		}
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
		// Returning false keeps the menu itself from opening, so the menu key only launches
		// settings.
		return false;
	}

	@Override
	public final void onRefresh() {
		// 实现接口，不处理。
	}

}
