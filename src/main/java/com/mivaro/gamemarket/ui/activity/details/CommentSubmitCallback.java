/*
 * Handles the server's reply to a submitted comment for MyAssessActivity. It reads an integer
 * result from the JSON body and maps it to one outcome: 1 shows a success toast and closes the
 * activity, -3 starts auto-login, -2 shows the too-fast toast and -1 shows the failure toast.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;
import com.mivaro.gamemarket.util.UserSessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交评论应答
 */
final class CommentSubmitCallback extends RequestCallback {

	final MyAssessActivity activity;

	CommentSubmitCallback(MyAssessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object t) {

		// Stays 0 when the body is not JSON or has no result key, and 0 matches no branch below,
		// so nothing is shown.
		int result = 0;
		String data = (String) t;
		try {
			JSONObject myRet = new JSONObject(data);
			if (myRet.has("result")) {
				result = myRet.getInt("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so the branches below see the result whether or not parsing
			// threw.
			if (result == 1) {

				Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();

				Intent intent = new Intent();
				// RESULT_OK with an empty intent tells the caller that the comment went through.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();

			} else if (result == -3) {
				// 未登录
				Intent intent = new Intent(activity.context,
						LoginActivity.class);
				// Auto-login gets a LoginActivity intent, request code 257 and a
				// LoginRetryCallback that holds this callback.
				UserSessionHelper.autoLogin(activity.context,
						intent, 257,
						new LoginRetryCallback(this));
			} else if (result == -2) {
				// 评论太快
				Toast.makeText(activity, "您评论太快了，休息一下吧.", Toast.LENGTH_SHORT)
						.show();
			} else if (result == -1) {
				// 评论失败
				Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
	}

}
