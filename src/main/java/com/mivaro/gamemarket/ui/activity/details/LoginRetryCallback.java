package com.mivaro.gamemarket.ui.activity.details;

import com.mivaro.gamemarket.util.LoginCallback;

/**
 * 登录回调
 */
final class LoginRetryCallback implements LoginCallback {

	final CommentSubmitCallback submitCallback;

	LoginRetryCallback(CommentSubmitCallback callback) {
		submitCallback = callback;
	}

	/**
	 * After login succeeds, AutoLoginCallback also hands the activity the result OK of request 257,
	 * and MyAssessActivity.onActivityResult resubmits the assessment there, once.
	 */
	@Override
	public final boolean isLoginSuccessful() {

		return false;
	}

	@Override
	public final boolean isLoginBlocked() {
		return false;
	}
}
