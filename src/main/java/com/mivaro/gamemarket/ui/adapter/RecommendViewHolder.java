/*
 * Keeps references to every child view of a recommendation row, from the first-row label to the
 * corner flag. RecommendAdapter.getView and bindButton use them to rebind a recycled row from its
 * tag, and RecommendButtonListener holds one to toggle the detail line while a download is shown.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * 更多推荐应用列表ViewHolder类
 */
final class RecommendViewHolder {
	/** 小编推荐字样指示 */
	View recommendLabel;
	/** 应用图标 */
	ImageView appIcon;
	/** 应用名称 */
	TextView appName;
	/** 应用评分 */
	RatingBar appScore;
	/** 操作按钮 */
	OperationButton operationButton;
	/** 应用下载进度条 */
	ProgressBar downloadProgress;
	/** 应用信息 */
	TextView appDetail;
	/** 应用描述 */
	TextView appDescription;
	/** 显示下载进度信息或者应用信息 */
	ViewGroup detailPanel;
	/** 应用角标 */
	ImageView appIconFlag;
	final RecommendAdapter adapter;

	/**
	 * 新建更多推荐应用列表ViewHolder类
	 * @param recommendAdapter 外部类对象
	 */
	RecommendViewHolder(RecommendAdapter recommendAdapter) {
		this.adapter = recommendAdapter;
	}
}
