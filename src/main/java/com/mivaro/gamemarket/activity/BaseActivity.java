/*
 * Common base for the app's activities: subclasses post integer codes to uiHandler and react to
 * them in handleMessage, register themselves with AppUtils on creation, and share its back-key and
 * menu handling. Back is passed to AppUtils.handleBack when the activity runs inside one of the
 * named parent activities, and opening the options menu launches SettingActivity instead of
 * showing a menu.
 */
package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;

import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.Refreshable;

public abstract class BaseActivity extends Activity implements Refreshable {

	public Handler uiHandler = new ActivityHandler(this);

	protected abstract void handleMessage(Message msg);

	protected void initialize() {
	}

	protected void prepare() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onBackPressed() {
		Activity parent = getParent();
		if (null == parent) {
			super.onBackPressed();
		} else {
			Class<? extends Activity> clazz = parent.getClass();
			String clazzName = clazz.getSimpleName();
			// Inside any other parent the back press is ignored.
			if (clazzName.endsWith("ApplyRoGameListActivity")) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppUtils.registerActivity(this, getClass().getName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // 创建菜单
		// The placeholder item is added only to an empty menu, so a menu exists for onMenuOpened
		// to be called and the item is never added twice.
		if (menu.size() == 0) {
			menu.add("menu");
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Repeats of a held back key are ignored; a first back press is consumed by returning
		// true, while other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (getParent() != null
					&& (getParent().getClass().getSimpleName()
							.equals("MainActivity")
							|| getParent().getClass().getSimpleName()
									.equals("HomeActivity")
							|| getParent().getClass().getSimpleName()
									.equals("RanklistActivity") || (getParent()
							.getClass().getSimpleName()
							.equals("ManageActivity")))) {
				AppUtils.handleBack(getParent());
			} else {
				finish();
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (!(this instanceof SettingActivity)) {
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}
		// Returning false keeps the placeholder menu from opening.
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
