/*
 * On each editor action, makes passwordEdit focusable and scrolls loginScroll by 20 pixels. There
 * is no once-only flag here, so repeated actions keep scrolling.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginFirstEditorListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginFirstEditorListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.passwordEdit.setFocusable(true);
		activity.loginScroll.scrollBy(0, 20);
		return false;
	}
}
