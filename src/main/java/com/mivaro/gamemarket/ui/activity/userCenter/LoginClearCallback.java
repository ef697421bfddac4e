/*
 * Empties LoginActivity's verification-code field every time the load it is registered for reports
 * completion.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import com.mivaro.gamemarket.core.framework.loader.core.callback.LoadCompleteCallback;

// 清空验证码输入框
final class LoginClearCallback implements LoadCompleteCallback {

	final LoginActivity activity;

	LoginClearCallback(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void onLoadComplete() {
		activity.verifyEdit.setText("");
	}
}
