/*
 * Binder returned to clients of SnAppService; it only holds that service.
 */
package com.mivaro.gamemarket.core.service;

import android.os.Binder;

public final class SnAppBinder extends Binder {
    final SnAppService service;

    public SnAppBinder(SnAppService service) {
        this.service = service;
    }
}
