/*
 * Scrolls loginScroll by 20 pixels on its first focus gain only. Each focus listener keeps its own
 * flag, so the three together scroll at most 60 pixels.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class LoginNameFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;
	boolean scrolled;

	LoginNameFocusListener(LoginActivity loginActivity) {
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
