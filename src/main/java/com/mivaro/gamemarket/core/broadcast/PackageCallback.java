/*
 * Handles the HTTP response to PackageReceiver's gift search. On success the body is parsed as a
 * SearchGiftModel. When its message is ok and its list is non-empty, the receiver's appName and
 * packageName are copied into App.cacheDir and App.sdkDir, and actionApkAddReplace is broadcast
 * through the receiver's context. Failures are only logged.
 */
package com.mivaro.gamemarket.core.broadcast;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.SearchGiftModel;

/**
 * <p>文件描述：礼包请求回调</p>
 */
final class PackageCallback extends RequestCallback{

	final PackageReceiver receiver;
	
	PackageCallback(PackageReceiver receiver){
		this.receiver = receiver;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object data) {
		String json = (String)data;
		Log.d(PackageReceiver.logTag,"onSuccess :" + json);

		// A parse error is logged and swallowed, so super.onSuccess still runs afterwards with the
		// raw data.
		try{
			SearchGiftModel entity = new Gson().fromJson(json , new SearchGiftTypeToken(receiver).getType());
			if (entity != null && "ok".equalsIgnoreCase(entity.getMsg()) && entity.getData() != null
					&& entity.getData().getList() != null && entity.getData().getList().size() > 0){
				App.cacheDir = receiver.appName;
				App.sdkDir = receiver.packageName;

				//发送广播
				Intent intentApkService = new Intent(BroadcastActions.actionApkAddReplace);
				receiver.context.sendBroadcast(intentApkService);//发广播
			}
		}catch (Exception ex) {
			Log.d(PackageReceiver.logTag, "dealWithJsonResult: json解析异常");
		}
		super.onSuccess(data);
	}

	@Override
	public final void onFailure(Throwable e, int errorNo, String strMsg) {
		Log.d(PackageReceiver.logTag,"onFailure :" + e.toString() + " errorNo:" + errorNo + " strMsg:" + strMsg);
		super.onFailure(e, errorNo, strMsg);
	}
}
