package com.mivaro.gamemarket.ui.activity.menu;

import com.mivaro.gamemarket.util.ShellInstaller;

/**
 * Thread for checking root access.
 */
final class RootCheckThread extends Thread {

    private final SettingActivity activity;

    RootCheckThread(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Check if the device is rooted.
        ShellInstaller.getInstance();
        // Runs off the UI thread. The result goes back as a Boolean in a message with what 258,
        // which must match the case in SettingHandler.
        boolean isRooted = ShellInstaller.isRooted();
        // Send the result back to the handler.
        activity.handler.sendMessage(activity.handler.obtainMessage(258, isRooted));
    }
}
