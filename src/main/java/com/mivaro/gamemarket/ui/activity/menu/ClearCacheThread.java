package com.mivaro.gamemarket.ui.activity.menu;

/**
 * Thread for clearing cache functionality in SettingActivity.
 */
final class ClearCacheThread extends Thread {

    private final ClearCacheListener listener;

    ClearCacheThread(ClearCacheListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing joins this thread or reports its outcome; the caller continues at once.
     */
    @Override
    public final void run() {
        // Clear the download directory.
        SettingActivity.clearDownloadDirectory();
    }
}
