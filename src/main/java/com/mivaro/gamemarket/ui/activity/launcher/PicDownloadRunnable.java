package com.mivaro.gamemarket.ui.activity.launcher;

import java.io.IOException;

final class PicDownloadRunnable implements Runnable {
    /** The activity. */
    final StartActivity activity;

    /** The pic url. */
    final String picUrl;

    /**
     * Pic download runnable.
     *
     * @param startActivity
     *            the start activity
     * @param url
     *            the url
     */
    PicDownloadRunnable(StartActivity startActivity, String url) {
        this.activity = startActivity;
        this.picUrl = url;
    }

    @Override
    public final void run() {
        // Runs downloadPic off the main thread. IO failures are printed only, and no picture is
        // saved.
        try {
            StartActivity.downloadPic(picUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
