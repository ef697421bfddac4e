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
	 * After login succeeds, resubmits the assessment through the owning activity.
	 */
	@Override
	public final boolean isLoginSuccessful() {

		submitCallback.activity.submitAssessment();
		return false;
	}

	@Override
	public final boolean isLoginBlocked() {
		return false;
	}
}
