/*
 * Handles the download-statistics request that DownloadManager.downloadIfAbsent sends, and keeps a
 * reference to the manager that sent it.
 */
package com.mivaro.gamemarket.core.framework.download;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

/**
 * 下载管理器回调
 */
final class DownloadManagerCallback extends RequestCallback<Object> {
    final DownloadManager manager;

    /**
     * 构造方法
     *
     * @param manager DownloadManager
     */
    DownloadManagerCallback(DownloadManager manager) {
        this.manager = manager;
    }

    /**
     * 请求回调
     */
    @Override
    public void onFinish() {
        // After the base handling runs, calls CommonUtils.isNetworkConnected with the application
        // instance.
        super.onFinish();
        CommonUtils.isNetworkConnected(App.getInstance());
    }

}
