/*
 * Announces, by a broadcast local to the app process, that a dialog in the download limit flow has
 * been dismissed.
 */
package com.mivaro.gamemarket.core.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mivaro.gamemarket.core.a.BroadcastActions;

final class DismissBroadcastListener implements DialogInterface.OnDismissListener {
    final DownloadService service;

    DismissBroadcastListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The service serves as the Context LocalBroadcastManager needs; only receivers registered
        // with that same local manager hear this action.
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent(BroadcastActions.actionDownloadLimitFlowDialogDismissed));
    }
}
