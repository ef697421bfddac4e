/*
 * Handles the response to the auto-login POST sent by UserSessionHelper.autoLogin. When the
 * response reports success, it records the login flag, stores the session, resets the shared
 * failure counter, notifies the LoginCallback and reports RESULT_OK to a FinalFragmentActivity. On
 * HTTP failure it retries after one second, and on the third consecutive failure it opens the
 * login intent with a failure greeting. The counter is UserSessionHelper.loginFailCount, shared by
 * every attempt.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.PassportLogin;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoLoginCallback extends RequestCallback {
	final LoginCallback callback;
	final RequestClient client;
	final Context context;
	final int requestCode;
	final Intent loginIntent;
	final Intent originalIntent;

	AutoLoginCallback(LoginCallback callback,
			RequestClient client, Context context,
			int requestCode, Intent loginIntent, Intent originalIntent) {
		this.callback = callback;
		this.client = client;
		this.context = context;
		this.requestCode = requestCode;
		this.loginIntent = loginIntent;
		this.originalIntent = originalIntent;
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (this.callback != null)
			this.callback.isLoginBlocked();
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);

		try {
			JSONObject json = new JSONObject((String) result);

			if (new PassportLogin(json).isSuccess())
				UserSessionHelper.saveLoginSuccess(true);
			else {
				UserSessionHelper.saveLoginSuccess(false);
				// An unsuccessful status returns here, so no session is stored and the failure
				// counter is not reset.
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.client.storeSession();
		UserSessionHelper.loginFailCount = 0;

		if (callback != null) {
			callback.isLoginSuccessful();
		}
		// -1 is Activity.RESULT_OK, so the activity's onActivityResult receives a successful
		// result with an empty Intent.
		if ((this.context instanceof FinalFragmentActivity)) {
			((FinalFragmentActivity) this.context).onActivityResult(
					this.requestCode, -1, new Intent());
		}
	}

	@Override
	public final void onFailure(Throwable error, int statusCode,
			String content) {
		super.onFailure(error, statusCode, content);
		UserSessionHelper.loginFailCount++;

		// With the counter starting at 0, the first two failures retry, and the third resets it to
		// 0 and shows the login screen.
		if (UserSessionHelper.loginFailCount >= 3) {
			UserSessionHelper.loginFailCount = 0;
			UserSessionHelper.saveLoginSuccess(false);

			this.loginIntent.putExtra("extras_Greetings", this.context
					.getString(R.string.tips_auto_login_fail));
			UserSessionHelper.startIntentOrActivity(this.context,
					this.loginIntent, this.requestCode);
		} else {
			try {
				// Blocks the thread running this callback for one second; an interruption is
				// ignored.
				TimeUnit.SECONDS.sleep(1L);
			} catch (InterruptedException e) {
			}

			// Retries with the caller's original intent, which may be null, so autoLogin rebuilds
			// the login intent on each round.
			UserSessionHelper.autoLogin(this.context, this.originalIntent,
					this.requestCode, callback);
		}
	}
}
