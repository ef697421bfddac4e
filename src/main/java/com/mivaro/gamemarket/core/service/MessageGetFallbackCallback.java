/*
 * Request callback whose successful String response is logged and passed to
 * MessageGetService.handleUploadResult, then to the base callback; failures are only logged with
 * their error number and message.
 */
package com.mivaro.gamemarket.core.service;

import android.util.Log;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;

final class MessageGetFallbackCallback extends RequestCallback {
    final MessageGetService service;

    MessageGetFallbackCallback(MessageGetService service) {
        this.service = service;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object obj) {
        String str = (String) obj;
        Log.d(this.service.tag, "onSuccess :" + str);
        // Unlike MessageGetCallback, this result goes to handleUploadResult rather than
        // handleMessageResult.
        MessageGetService.handleUploadResult(this.service, str);
        super.onSuccess(str);
    }

    @Override
    public final void onFailure(Throwable th, int i, String str) {
        Log.d(this.service.tag, "onFailure :" + th.toString() + " errorNo:" + i + " strMsg:" + str);
        super.onFailure(th, i, str);
    }
}
