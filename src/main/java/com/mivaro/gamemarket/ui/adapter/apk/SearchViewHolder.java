/*
 * Caches the child views of one SearchResultAdapter row, so a recycled row is rebound without
 * repeated lookups. SearchResultAdapter.getView fills these package-private fields, including
 * appName, rating, salesSign, downloadCount and size, which come from the layout inflated into
 * undownloadPanel. It then stores the holder as the row's tag, which bindView reads back to
 * refresh the button and the size texts. The reference to the owning adapter is fixed at
 * construction.
 */
package com.mivaro.gamemarket.ui.adapter.apk;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * ViewHolder
 * 
 */
final class SearchViewHolder {
    /**
     * 图标
     */
    ImageView icon;

    /**
     * 图标角标
     */
    ImageView flag;

    /**
     * 名称
     */
    TextView name;

    /**
     * 已下载大小
     */
    TextView sizeDownloaded;

    /**
     * 总大小
     */
    TextView sizeTotal;

    /**
     * 游戏大小
     */
    TextView size;

    /**
     * 进度条
     */
    ProgressBar progress;

    /**
     * 操作状态描述
     */
    TextView operationDescription;

    /**
     * 操作按钮
     */
    OperationButton operationButton;

    /**
     * 下载进度视图
     */
    ViewGroup downloadingPanel;

    /**
     * 未下载视图
     */
    ViewGroup undownloadPanel;

    /**
     * 换行描述
     */
    TextView description;

    /**
     * 换行控件
     */
    ViewGroup stretchPanel;
    
    /**
     * 游戏全称
     */
    TextView appName;

    /**
     * 评分
     */
    RatingBar rating;

    /**
     * 特卖标志
     */
    ImageView salesSign;

    /**
     * 游戏下载次数
     */
    TextView downloadCount;
    
    /**
     * SearchResultAdapter
     */
    final SearchResultAdapter adapter;
    
    /**
     * 构造函数
     * @param adapter SearchResultAdapter
     */
    SearchViewHolder(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}
