package com.mivaro.gamemarket.core.framework.download;

public final class DownloadSettings {
    /**
     * Defaults that App sets before building the DownloadManager: one task at a time, one retry.
     */
    public static final int DEFAULT_LEVEL = 1;

    public static final int DEFAULT_POLICY = 1;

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
