/*
 * Loads gift details for GiftDetailActivity. It shows the loading view when the request starts and
 * parses the JSON reply with Gson into a GiftDetailModel. Its data list is stored as the
 * activity's gift info and then bound. A parse failure or a network failure shows an error view
 * instead.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.GiftDetailModel;

import java.lang.reflect.Type;

final class GiftDetailCallback extends RequestCallback {

	final GiftDetailActivity activity;

	GiftDetailCallback(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.loadingView.showLoadingView();
		super.onStart();
	}

	@Override
	public final void onSuccess(final Object t) {
		String data = (String) t;
		activity.loadingView.hideLoadingView();
		activity.loadingView.hideErrorView();
		// Any exception ends in the parse-failure error view, including a reply that parses to
		// null or has no data.
		try {
			Gson gson = new Gson();
			GiftDetailTypeToken tToken = new GiftDetailTypeToken(activity);
			Type type = tToken.getType();
			GiftDetailModel base = gson.fromJson(data, type);

			activity.giftInfo = base.getData().getList();
			activity.bindGiftInfo(activity.giftInfo);
		} catch (Exception e) {
			activity.loadingView.showErrorView("数据解析失败~~");
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(final Throwable t, final int errorNo,
			final String strMsg) {
		// Both views are hidden first, so only the network error view is left showing.
		activity.loadingView.hideLoadingView();
		activity.loadingView.hideErrorView();
		activity.loadingView.showErrorView(App.getInstance().getString(
				R.string.networkerror));
	}

}
