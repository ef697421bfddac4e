/*
 * Turns clicks on the user-center buttons into activity launches. The clicked view's id picks a
 * target class, and a matched class is started from the fragment using the fragment's context.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.gift.GiftActivity;
import com.mivaro.gamemarket.ui.activity.menu.DownloadManagerActivity;
import com.mivaro.gamemarket.ui.activity.menu.GameUpdateActivtiy;
import com.mivaro.gamemarket.ui.activity.menu.SettingActivity;

/**
 * 用户中心的点击事件监听者
 */
final class MenuClickListener implements View.OnClickListener {

	final UserCenterFragment userCenterActivity;

	MenuClickListener(UserCenterFragment userCenterFragment) {
		userCenterActivity = userCenterFragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		Class clazz = null;
		switch (v.getId()) {
		case R.id.login_btn:
			clazz = LoginActivity.class;
			break;
		case R.id.regist_btn:
			clazz = RegisterActivity.class;
			break;
		case R.id.btn_settting:
			clazz = SettingActivity.class;
			break;
		case R.id.hot_area_update:
			clazz = GameUpdateActivtiy.class;
			break;
		case R.id.hot_area_download_mgr:
			clazz = DownloadManagerActivity.class;
			break;
		case R.id.hot_area_my_game:
			clazz = MyGameActivity.class;
			break;
		case R.id.hot_area_my_gift:
			clazz = GiftActivity.class;
			// Only the gift entry sets the static GiftActivity.pendingTab, to 1, and it does so
			// before startActivity runs.
			GiftActivity.pendingTab = 1;
			break;
		default:
			break;
		}
		// An id with no case leaves clazz null, so the click does nothing and the empty intent is
		// discarded.
		if (clazz != null) {
			intent.setClass(userCenterActivity.context, clazz);
			userCenterActivity.startActivity(intent);
		}
	}
}
