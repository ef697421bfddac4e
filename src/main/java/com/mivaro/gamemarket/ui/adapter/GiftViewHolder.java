/*
 * Holds the child views of one gift hall row, so GiftHallAdapter.getView can rebind a recycled row
 * from its view tag; the fields are package-private so the adapter fills them directly.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * 礼品列表ViewHolder类
 */
public final class GiftViewHolder {
	/** 应用图标 */
	ImageView appIcon;
	/** 礼品名称 */
	TextView giftName;
	/** 礼品描述 */
	TextView giftDescription;
	/** 剩余礼品数量 */
	TextView giftLeftNum;
	/** 剩余天数 */
	TextView giftLeftTime;
	/** 操作按钮 */
	OperationButton operationButton;
	final GiftHallAdapter adapter;

	/**
	 * 新建礼品列表ViewHolder类
	 * @param giftHallAdapter 外部类对象
	 */
	protected GiftViewHolder(GiftHallAdapter giftHallAdapter) {
		this.adapter = giftHallAdapter;
	}
}
