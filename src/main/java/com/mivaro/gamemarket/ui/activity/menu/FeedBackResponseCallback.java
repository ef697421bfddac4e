/*
 * Handles the server reply to a feedback submission. onSuccess parses the response as a JSON
 * string. A result of "1" shows the success message and clears both form fields, and "-2" shows
 * the feedback_fast message. Any other value, a missing or null result, or unparseable JSON shows
 * nothing. onFailure shows a network error only when no connection is detected.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.widget.Toast;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 反馈结果回调
 */
final class FeedBackResponseCallback extends RequestCallback {
	final FeedBackActivity activity;

	FeedBackResponseCallback(FeedBackActivity feedBackActivity) {
		this.activity = feedBackActivity;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess(Object response) {
		// The cast requires the request client to deliver the body as a String; any other type
		// throws ClassCastException here.
		String result = (String) response;
		try {
			JSONObject jsObject = new JSONObject(result);
			if (!jsObject.isNull("result")) {
				String suc = jsObject.getString("result");
				if (suc.equals("1")) {
					Toast.makeText(activity,
							activity.getString(R.string.feedback_success),
							Toast.LENGTH_SHORT).show();
					activity.suggestEdit.setText("");
					activity.contactEdit.setText("");
				} else if (suc.equals("-2")) {
					Toast.makeText(activity,
							activity.getString(R.string.feedback_fast),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, int errorCode, String message) {
		if (!CommonUtils.isNetworkConnected(activity.app)) {
			Toast.makeText(activity, activity.getString(R.string.feedback_net_err), Toast.LENGTH_SHORT).show();
		}
	}
}
