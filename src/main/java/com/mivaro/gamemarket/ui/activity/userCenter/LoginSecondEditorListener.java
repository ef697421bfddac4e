/*
 * Makes verifyEdit focusable and scrolls loginScroll by 20 pixels on every editor action from its
 * field.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginSecondEditorListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginSecondEditorListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.verifyEdit.setFocusable(true);
		activity.loginScroll.scrollBy(0, 20);
		// Returning false leaves the action unconsumed, so the framework's default handling for it
		// still runs.
		return false;
	}
}
