/*
 * Confirm-button listener that only dismisses its TipDialog; SettingClickListener attaches it to
 * the auto-install dialog shown when SettingUtils reports no root.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.ui.dialog.TipDialog;

/**
 * Listener for dismissing a dialog.
 */
final class DismissListener implements View.OnClickListener {

    private final SettingClickListener owner;
    private final TipDialog dialog;

    DismissListener(SettingClickListener owner, TipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismiss the dialog.
        dialog.dismiss();
    }
}
