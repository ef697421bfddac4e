/*
 * Holds direct references to the widgets of one DownloadingAdapter row: icon, title and text
 * lines, operation button, progress bar, the two detail panels, and the banner, count, rating and
 * score views. The fields are package-private, so adapter code in this package fills and reads
 * them without accessors.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * 
 * description：Item Holder的ViewHolder。
 */
public final class AppDetailHolder {
    final DownloadingAdapter owner;
    
    protected AppDetailHolder(DownloadingAdapter owner) {
        this.owner = owner;
    }
    
    // 应用图标。
    ImageView icon;

    // 应用标题和文字说明。
    TextView titleView, subtitleView, infoView, statusView;

    // 操作按钮和进度显示。
    OperationButton actionButton;
    ProgressBar progressBar;

    // 显示详情区块。
    ViewGroup leftPanel, rightPanel;

    // 大图，标签、评分控件。
    ImageView banner;
    TextView countView;
    RatingBar ratingBar;
    TextView scoreView;
}
