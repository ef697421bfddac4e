package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.ui.dialog.TipDialog;

/**
 * Listener for handling root request functionality in SettingActivity.
 */
final class RootRequestListener implements View.OnClickListener {

    private final SettingClickListener owner;
    private final TipDialog dialog;

    RootRequestListener(SettingClickListener owner, TipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Confirm button of the root prompt; this listener does not set the auto-install flag itself,
     * it only starts the request.
     */
    @Override
    public final void onClick(View view) {
        // Dismiss the confirmation dialog.
        dialog.dismiss();
        // Request root access.
        SettingActivity.startWorkerThread(owner.activity);
    }
}
