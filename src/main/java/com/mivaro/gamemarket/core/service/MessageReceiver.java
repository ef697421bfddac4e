/*
 * Receiver that asks MessageGetService to request new messages on every broadcast it gets, but
 * only while the notification setting allows it.
 */
package com.mivaro.gamemarket.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.util.SettingUtils;

final class MessageReceiver extends BroadcastReceiver {
    final MessageGetService service;

    MessageReceiver(MessageGetService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's action is not checked, so which broadcasts arrive depends on how the
        // receiver is registered.
        if (SettingUtils.isNotificationAllowed()) {
            MessageGetService.requestMessage(this.service);
        }
    }
}
