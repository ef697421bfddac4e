package com.mivaro.gamemarket.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * 
 * 搜索列表子项对应的ViewHolder类
 */
final class SearchViewHolder {
	/** 应用图标 */
	ImageView appIcon;
	/** 应用名称 */
	TextView appName;
	/** 已下载的应用大小 */
	TextView sizeDownloaded;
	/** 下载应用总大小 */
	TextView sizeTotal;
	/** 下载进度条 */
	ProgressBar downloadProgress;
	/** 状态文字描述框 */
	TextView operationDescription;
	/** 操作按钮 */
	OperationButton operationButton;
	/** 下载中展开区域 */
	ViewGroup downloadingPanel;
	/** 未下载展开区域 */
	ViewGroup undownloadPanel;

	/** "应用描述"的View对象 */
	TextView appDes;
	/** 扩展信息面板 */
	ViewGroup stretchPanel;

	// 未下载面板中的控件
	/** 面板应用名称 */
	TextView appNameView;
	/** 面板应用星级评分 */
	RatingBar appRating;
	/** 面板应用销售标签 */
	ImageView salesSign;
	/** 面板应用下载量 */
	TextView appNum;
	/** 面板应用大小 */
	TextView appSize;
	/**
	 * The owning adapter. The fields from appNameView on live inside the undownload panel content,
	 * so they are set only after getView inflates that content.
	 */
	final SearchAdapter adapter;
	
	/**
	 * 创建搜索列表子项对应的ViewHolder类
	 * @param searchAdapter 外部类对象
	 */
	SearchViewHolder(SearchAdapter searchAdapter) {
		this.adapter = searchAdapter;
	}
}
