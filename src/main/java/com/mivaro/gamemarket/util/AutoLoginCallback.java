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

	AutoLoginCallback(LoginCallback paramLoginCallback,
			RequestClient paramRequestClient, Context paramContext,
			int paramInt, Intent paramIntent1, Intent paramIntent2) {
		this.callback = paramLoginCallback;
		this.client = paramRequestClient;
		this.context = paramContext;
		this.requestCode = paramInt;
		this.loginIntent = paramIntent1;
		this.originalIntent = paramIntent2;
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (this.callback != null)
			this.callback.isLoginBlocked();
	}

	@Override
	public final void onSuccess(Object paramObject) {
		super.onSuccess((String) paramObject);

		try {
			JSONObject localJSONObject = new JSONObject((String) paramObject);

			if (new PassportLogin(localJSONObject).isSuccess())
				UserSessionHelper.saveLoginSuccess(true);
			else {
				UserSessionHelper.saveLoginSuccess(false);
				return;
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}

		this.client.storeSession();
		UserSessionHelper.loginFailCount = 0;

		if (callback != null) {
			callback.isLoginSuccessful();
		}
		if ((this.context instanceof FinalFragmentActivity)) {
			((FinalFragmentActivity) this.context).onActivityResult(
					this.requestCode, -1, new Intent());
		}
	}

	@Override
	public final void onFailure(Throwable paramThrowable, int paramInt,
			String paramString) {
		super.onFailure(paramThrowable, paramInt, paramString);
		UserSessionHelper.loginFailCount++;

		if (UserSessionHelper.loginFailCount >= 3) {
			UserSessionHelper.loginFailCount = 0;
			UserSessionHelper.saveLoginSuccess(false);

			this.loginIntent.putExtra("extras_Greetings", this.context
					.getString(R.string.tips_auto_login_fail));
			UserSessionHelper.startIntentOrActivity(this.context,
					this.loginIntent, this.requestCode);
		} else {
			try {
				TimeUnit.SECONDS.sleep(1L);
			} catch (InterruptedException localInterruptedException) {
			}

			UserSessionHelper.autoLogin(this.context, this.originalIntent,
					this.requestCode, callback);
		}
	}
}
