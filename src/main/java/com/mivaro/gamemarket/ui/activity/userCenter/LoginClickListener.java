/*
 * Forwards every click, together with the clicked view, to LoginActivity.onClickView, which keeps
 * the per-view handling in the activity.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.onClickView(v);
	}
}
