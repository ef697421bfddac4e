/*
 * Receives root check results on the handler's thread. Message 258 carries in obj the Boolean that
 * RootCheckThread posts. Success turns auto-install on and refreshes its row. Failure shows a
 * dialog whose confirm button, a RootRetryListener, calls SettingActivity.startWorkerThread again,
 * so the user can retry until root is granted or they stop.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.os.Handler;
import android.os.Message;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.dialog.DialogType;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.SettingUtils;

/**
 * Handler for handling messages in SettingActivity.
 */
final class SettingHandler extends Handler {

    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 258: // Check root result
                // The cast and unboxing rely on obj being a non-null Boolean, which is what
                // RootCheckThread sends.
                boolean isRooted = (Boolean) message.obj;
                if (isRooted) {
                    SettingUtils.setAutoInstall(true);
                    activity.refreshAutoInstallState();
                } else {
                    // Show a dialog to the user indicating root access is required.
                    TipDialog dialog = new TipDialog(activity.context);
                    dialog.setDialogType(DialogType.ONE_EYED);
                    dialog.setMessage(activity.getString(R.string.tip_request_root));
                    dialog.setConfirmText(activity.getString(R.string.btn_request_root));
                    dialog.setConfirmListener(new RootRetryListener(this, dialog));
                    dialog.show();
                }
                break;
        }
    }
}
