/*
 * Keeps login data in the "userInfo" preferences (nickname, logonId, a Base64-encoded password and
 * a login_success flag) and drives auto-login. autoLogin reads the saved credentials and opens the
 * login screen when either is missing. Otherwise it posts them to the login URL with an
 * AutoLoginCallback, which calls back into saveLoginSuccess, startIntentOrActivity and autoLogin
 * for retries. loginFailCount is the failure counter that this callback shares across attempts.
 */
package com.mivaro.gamemarket.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;

import java.io.UnsupportedEncodingException;

public final class UserSessionHelper {
	/**
	 * Counts consecutive failures for AutoLoginCallback; it returns to 0 after a success or after
	 * the third failure.
	 */
	static int loginFailCount = 0;// 登录失败的次数

	public static String getLoginName(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String nickName = userInfo.getString("nickname", "");
		String loginName = userInfo.getString("logonId", "");

		// The nickname is used when present: nickname "" with logonId "abc" gives "abc", and if
		// both are missing the result is "".
		String name = TextUtils.isEmpty(nickName) ? loginName : nickName;
		return name;
	}

	/**
	 * Clears every key in "userInfo", including the saved password, then drops the session and
	 * cookies of the shared request client.
	 */
	public static void clearLoginInfo() {
		App.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.edit().clear().commit();
		App.getInstance().getSessionManager().clearSession();
		App.getInstance().getSessionManager().clearCookies();
	}

	public static void startIntentOrActivity(Context context, Intent intent,
			int requestCode) {
		// From an Activity, the result comes back to onActivityResult with requestCode; other
		// contexts start the intent plainly and ignore requestCode.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

	public static void autoLogin(Context context, Intent redirect,
			int requestCode, LoginCallback callback) {
		Intent intentDirect = redirect;
		String logonId = UserSessionHelper.getLogonId();
		String password = UserSessionHelper.getSavedPassword();

		if (intentDirect == null) {
			intentDirect = new Intent();
			intentDirect.setClass(context, LoginActivity.class);
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
		// an Activity.
		if (!(context instanceof Activity)) {
			intentDirect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Starts with an empty greeting; after the third failure AutoLoginCallback writes the
		// failure text into this same intent.
		intentDirect.putExtra("extras_Greetings", "");

		if (TextUtils.isEmpty(logonId) || TextUtils.isEmpty(password)) {
			// Missing credentials skip the request: all login state is wiped and the login intent
			// starts at once.
			clearLoginInfo();
			startIntentOrActivity(context, intentDirect, requestCode);
			return;
		}

		RequestClient httpService = App.getInstance()
				.getSessionManager();
		RequestParams params = new RequestParams();
		params.put("jsonViewType", String.valueOf(true));
		params.put("username", logonId);
		params.put("password", password);
		params.put("uuid", "");
		params.put("service", ApiUrls.authTargetUrl);

		// The callback opens intentDirect after the third failure, and passes the original
		// redirect, which may be null, to autoLogin on each retry.
		httpService.post(ApiUrls.loginUrl, params,
				new AutoLoginCallback(callback, httpService, context,
						requestCode, intentDirect, redirect));
	}

	/**
	 * Mode 0 here and below equals Context.MODE_PRIVATE, so every method reads and writes the same
	 * "userInfo" file.
	 */
	public static void saveLogonId(String logonId) {
		SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("userInfo", 0).edit();
		editor.putString("logonId", logonId);
		editor.commit();
	}

	public static void saveLoginSuccess(boolean isLoginSuccess) {
		SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("userInfo", 0).edit();
		editor.putBoolean("login_success", isLoginSuccess);
		editor.commit();
	}

	public static String getLogonId() {
		return App.getInstance().getSharedPreferences("userInfo", 0).getString(
				"logonId", "");
	}

	/**
	 * Stores the password's UTF-8 bytes encoded with Base64Utils. getSavedPassword reverses
	 * exactly this step, so the two must change together.
	 */
	public static void saveLoginPassword(String loginPassword) {
		SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("userInfo", 0).edit();
		try {
			editor.putString("login_password", new String(Base64Utils
					.encode(loginPassword.getBytes("UTF-8"))));
			editor.commit();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same emptiness test that autoLogin uses to decide whether to send a login
	 * request.
	 */
	public static boolean hasSavedCredentials() {
		String logonId = getLogonId();
		String password = getSavedPassword();

		return !(TextUtils.isEmpty(logonId) || TextUtils.isEmpty(password));
	}

	private static String getSavedPassword() {
		String loginPassword = App.getInstance().getSharedPreferences(
				"userInfo", 0).getString("login_password", "");
		try {
			loginPassword = new String(Base64Utils.decode(loginPassword),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return loginPassword;
	}

}
