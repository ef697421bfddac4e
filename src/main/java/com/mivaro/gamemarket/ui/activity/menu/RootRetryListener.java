package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.ui.dialog.TipDialog;

/**
 * Listener for retrying root access in SettingActivity.
 */
final class RootRetryListener implements View.OnClickListener {

    private final SettingHandler owner;
    private final TipDialog dialog;

    RootRetryListener(SettingHandler owner, TipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Confirm button of the retry prompt; another failed check shows this prompt again, so retries
     * can repeat.
     */
    @Override
    public final void onClick(View view) {
        // Dismiss the dialog.
        dialog.dismiss();
        // Retry root access.
        SettingActivity.startWorkerThread(owner.activity);
    }
}
