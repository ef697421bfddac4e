/*
 * Forwards a detail request's raw string reply to AppIntroductionFragment.dealWithJsonResult and
 * then to the base callback. Both success and failure are logged under the fragment's tag.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.util.Log;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;

/**
 * Detail request callback that hands the raw response string to the fragment to show its gift
 * entries.
 */
final class DetailRequestCallback extends RequestCallback {

	final AppIntroductionFragment fragment;

	DetailRequestCallback(AppIntroductionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object t) {
		// The body is cast to String here, and all parsing is left to the fragment.
		String result = (String) t;
		Log.d(AppIntroductionFragment.TAG, "onSuccess :" + result);
		
		fragment.dealWithJsonResult(result);

		super.onSuccess(result);
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		Log.d(AppIntroductionFragment.TAG, "onFailure :" + t.toString() + " errorNo:" + errorNo + " strMsg:"
				+ strMsg);
		super.onFailure(t, errorNo, strMsg);
	}

}
