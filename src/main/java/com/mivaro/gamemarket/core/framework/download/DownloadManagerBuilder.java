/*
 * Collects the context a DownloadManager needs and builds the manager.
 */
package com.mivaro.gamemarket.core.framework.download;

import android.content.Context;

public final class DownloadManagerBuilder {
    Context context;

    /**
     * Also writes the context into DownloadManager's static field, which the constructor and the
     * static preference methods read, so this must run before build().
     */
    public DownloadManagerBuilder setContext(Context context) {
        this.context = context;
        DownloadManager.context = this.context;
        return this;
    }

    /**
     * @return DownloadManager
     */
    public DownloadManager build() {
        // Without a context, build fails with IllegalArgumentException.
        if (this.context == null) {
            throw new IllegalArgumentException();
        }
        return new DownloadManager(this, (byte) 0);
    }

}
