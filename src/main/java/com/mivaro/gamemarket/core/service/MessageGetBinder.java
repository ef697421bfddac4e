/*
 * Binder handed to clients that bind MessageGetService; it only keeps a reference to that service.
 */
package com.mivaro.gamemarket.core.service;

import android.os.Binder;

public final class MessageGetBinder extends Binder {
    final MessageGetService service;

    public MessageGetBinder(MessageGetService service) {
        this.service = service;
    }
}
