/*
 * Handler that forwards each message it handles to DownloadService.showServiceMessage while
 * holding the service only weakly.
 */
package com.mivaro.gamemarket.core.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
    /**
     * Held weakly so that queued messages don't keep a destroyed service from being collected.
     */
    private final WeakReference<DownloadService> serviceRef;

    ServiceHandler(DownloadService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public final void handleMessage(Message message) {
        DownloadService service = (DownloadService) this.serviceRef.get();
        // Messages that arrive after the service has been collected are dropped.
        if (service != null) {
            DownloadService.showServiceMessage(service, message);
        }
    }
}
