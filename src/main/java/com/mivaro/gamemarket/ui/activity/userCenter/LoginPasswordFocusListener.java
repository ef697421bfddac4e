/*
 * Follows the same one-time rule for its field: the first focus gain scrolls loginScroll by 20
 * pixels and sets scrolled, and every later focus change is ignored.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;
	boolean scrolled;

	LoginPasswordFocusListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
		this.scrolled = false;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && !scrolled) {
			scrolled = true;
			activity.loginScroll.scrollBy(0, 20);
		}
	}
}
