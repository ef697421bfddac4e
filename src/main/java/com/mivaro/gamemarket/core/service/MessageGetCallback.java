/*
 * Request callback for the message fetch. A successful response, expected as a String, is logged
 * under the service's tag and passed to MessageGetService.handleMessageResult before the base
 * callback runs; failures are only logged.
 */
package com.mivaro.gamemarket.core.service;

import android.util.Log;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;

final class MessageGetCallback extends RequestCallback {
    final MessageGetService service;

    MessageGetCallback(MessageGetService service) {
        this.service = service;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object obj) {
        // A result that is not a String throws ClassCastException here.
        String str = (String) obj;
        Log.d(this.service.tag, "onSuccess :" + str);
        MessageGetService.handleMessageResult(this.service, str);
        super.onSuccess(str);
    }

    @Override
    public final void onFailure(Throwable th, int i, String str) {
        Log.d(this.service.tag, "onFailure :" + th.toString() + " errorNo:" + i + " strMsg:" + str);
        super.onFailure(th, i, str);
    }
}
