package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.ToastUtils;

/**
 * Listener for clearing cache functionality in SettingActivity.
 */
final class ClearCacheListener implements View.OnClickListener {

    private final SettingClickListener owner;
    private final TipDialog dialog;

    ClearCacheListener(SettingClickListener owner, TipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Both clearing steps run only from the confirm button of the clear-cache dialog.
     */
    @Override
    public final void onClick(View view) {
        // Dismiss the confirmation dialog.
        dialog.dismiss();
        // Clear the app data.
        SettingActivity.clearCaches(owner.activity);

        // Start the cache clearing operation in a separate thread.
        new ClearCacheThread(this).start();

        // This runs right after the thread starts, and the toast appears without waiting for the
        // download directory to be cleared.
        SettingActivity.clearCacheDirectory();
        // Show a confirmation toast message.
        ToastUtils.showToast(App.getInstance().getString(R.string.data_cleared));
    }
}
