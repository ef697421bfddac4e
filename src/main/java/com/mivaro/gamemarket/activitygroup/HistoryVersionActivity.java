/*
 * Embeds a SoftWareListActivity child inside a container layout and titles the screen through
 * AccountHelper; the child is started with this activity's own extras plus immediate set to true.
 * onCreate runs initData first and stops, after finishing, when the intent has no extras. The back
 * key on release is passed to AppUtils.handleBackKey.
 */
package com.mivaro.gamemarket.activitygroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.SoftWareListActivity;
import com.mivaro.gamemarket.util.AccountHelper;
import com.mivaro.gamemarket.util.AppUtils;

/**
 * 历史版本 Activity
 * 
 */
public class HistoryVersionActivity extends BaseActivityGroup {

	private LinearLayout container;
	/**
	 * Kept from initData so initView can forward the same Bundle to the child.
	 */
	private Bundle extras;
	private String title = "";
	private AccountHelper versionHelper;

	@Override
	protected final void initData() {
		extras = this.getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
		} else {
			finish(); // 数据不全,finish该页面
		}
	}

	@Override
	protected final void handleMessage(Message msg) {

	}

	@Override
	protected final void initView() {
		setContentView(R.layout.historyversion_activity_layout);
		container = (LinearLayout) findViewById(R.id.ll_container);

		Intent intent = new Intent(this, SoftWareListActivity.class);
		// Writes into the caller's Bundle itself, so the child sees every original extra plus
		// immediate.
		extras.putBoolean("immediate", true);
		intent.putExtras(extras);
		// Clearing first leaves the child's decor view as the container's only child.
		container.removeAllViews();
		Window window = this.getLocalActivityManager().startActivity(
				"history_version_list", intent);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(window.getDecorView(), params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// 没有数据时页面已结束，不再构建视图
		if (extras == null) {
			return;
		}
		initView();
		
		// AccountHelper is set up after the views exist and is given the title read from the
		// extras.
		versionHelper = new AccountHelper(this);
		versionHelper.init();
		versionHelper.setTitle(title);
	}

	 @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		 // Only the back key is routed to AppUtils.handleBackKey, whose result becomes the return
		 // value; other keys get the default handling.
		 return keyCode == KeyEvent.KEYCODE_BACK ? AppUtils.handleBackKey(this) : super.onKeyUp(keyCode, event);
	}
	 
}
