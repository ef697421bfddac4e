/*
 * Submits the assessment from the soft keyboard: on Enter it hides the keyboard and calls
 * MyAssessActivity.submit.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 处理软键盘回车键
 */
final class EnterKeyListener implements View.OnKeyListener {

	final MyAssessActivity activity;

	EnterKeyListener(MyAssessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		if ((keyCode) == KeyEvent.KEYCODE_ENTER) {

			int mAction = event.getAction();
			// Enter delivers both a down and an up event, so acting only on down submits once per
			// key press.
			if (mAction == KeyEvent.ACTION_DOWN) {

				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				activity.submit();
			}
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
}
