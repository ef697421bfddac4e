/*
 * Caches the widgets of one download-list row so AppDownloadAdapter can rebind a recycled view
 * without searching it again.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * description：App 项的控件缓存。
 */
public final class AppViewHolder {
    final AppDownloadAdapter owner;

    protected AppViewHolder(AppDownloadAdapter owner) {
        this.owner = owner;
    }

    ImageView icon;

    TextView nameView, downloadedSizeView, totalSizeView, statusView;

    /**
     * 控件进度。
     */
    protected ProgressBar progressBar;

    /**
     * 安装、下载按钮。
     */
    protected OperationButton downloadButton;

    /**
     * Download panel for the progress view; undownloadPanel is the open panel and is also where a
     * subclass's extra layout is inflated.
     */
    protected ViewGroup downloadingPanel;
    protected ViewGroup undownloadPanel;

    /**
     * 保存子类的view元素或者属性。 由子类自行绑定。
     */
    Object extraTag;
}
