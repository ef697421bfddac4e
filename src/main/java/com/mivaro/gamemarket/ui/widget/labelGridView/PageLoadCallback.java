package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.util.Log;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;

/**
 * 首页新游推荐、热门游戏 请求回调
 */

final class PageLoadCallback extends RequestCallback {

	/**
	 * The banner reply goes to the owner's showBanner; nothing else on the owner is touched.
	 */
	final LableGridViewAnother owner;

	PageLoadCallback(LableGridViewAnother owner) {
		this.owner = owner;
	}
	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object t) {
		// The result must be a String; any other type throws ClassCastException here.
		String data = (String) t;
		owner.showBanner(data);
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String msg) {
		// A failed request is only logged, so the grid keeps whatever it showed before.
		Log.d("首页新游推荐热门游戏", "请求异常");
	}
}
