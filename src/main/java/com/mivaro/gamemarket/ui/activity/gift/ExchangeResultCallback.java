/*
 * Handles the reply to a gift exchange. When msg is ok, it broadcasts a local new-gift event,
 * takes one from the remaining count, stores the card number, marks the gift as owned and rebinds
 * the detail views. Otherwise the error code and message are passed to
 * CommonUtils.handleResponseError.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ExchangeResultCallback extends RequestCallback {

	final GiftDetailActivity activity;

	ExchangeResultCallback(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final Object t) {
		String result = (String) t;
		try {
			JSONObject json = new JSONObject(result);
			// All four values are read before msg is checked, so a reply missing any of them falls
			// through to the parse-failure toast.
			String msg = json.getString("msg");
			JSONObject data = json.getJSONObject("data");
			String errorCode = data.getString("error_code");
			String cardNumStr = data.getString("number");
			String errorMsg = data.getString("error_msg");
			if (msg.equalsIgnoreCase("ok")) {

				LocalBroadcastManager mgr = LocalBroadcastManager
						.getInstance(activity.context);
				Intent intent = new Intent(BroadcastActions.actionGetNewGift);
				mgr.sendBroadcast(intent);

				try {
					// For example, an effective number of "10" becomes "9". A count that is not
					// numeric throws here, the exception is ignored, and the gift info and views
					// stay unchanged.
					int left = Integer
							.valueOf(activity.giftInfo.getEffective_number()) - 1;
					activity.giftInfo.setEffective_number(left + "");
					activity.giftInfo.setCard_num(cardNumStr);
					activity.giftInfo.setExchange_flag("1");
					activity.bindGiftInfo(activity.giftInfo);
				} catch (Exception e) {
					// ignored
				}
			} else {

				CommonUtils.handleResponseError(activity.context, -1, errorCode, errorMsg, null);
			}
		} catch (JSONException e) {
			Toast.makeText(activity.context, "数据解析失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onFailure(final Throwable t, final int errorNo,
			final String strMsg) {
	}

}
