package com.mivaro.gamemarket.ui.adapter;

import android.widget.TextView;

/**
 * 
 *Simple View模式的ViewHolder 
 */
final class SimpleViewHolder {
	/** 子项简单文字描述框 */
	TextView text;
	/**
	 * The adapter that created this text-row holder, fixed at construction.
	 */
	final SearchAdapter adapter;

	/**
	 * 新建Simple View模式的ViewHolder 
	 * @param searchAdapter 外部类对象
	 */
	SimpleViewHolder(SearchAdapter searchAdapter) {
		this.adapter = searchAdapter;
	}
}
