package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.ui.dialog.TipDialog;

/**
 * Listener implementation for the logout confirmation button click.
 */
final class LogoutConfirmListener implements View.OnClickListener {
    final SettingClickListener owner;
    final TipDialog dialog;

    LogoutConfirmListener(SettingClickListener owner, TipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismiss the dialog and log out.
        dialog.dismiss();
        SettingActivity.logout(owner.activity);
    }
}
