package com.mivaro.gamemarket.core.framework.download;

public final class DownloadSettings {
    /**
     * Read when a DownloadManager creates its task queue, so set it before building one.
     */
    public static int maxTasks = 1;

    public static int maxRetries = 1;

    public static void setMaxTasks(int tasks) {
        maxTasks = tasks;
    }

    public static void setMaxRetries(int retries) {
        maxRetries = retries;
    }
}
