/*
 * Caches the child views of one gift row, so GiftListAdapter.getView can rebind a recycled row
 * without repeating the findViewById lookups. The adapter fills these package-private fields right
 * after construction and stores the holder as the row's tag.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * 礼包列表的ViewHolder
 * 
 */
public final class GiftViewHolder2 {
    /**
     * 图标
     */
    ImageView iconView;
    /**
     * 名称
     */
    TextView nameView;
    /**
     * 简介
     */
    TextView introView;
    /**
     * 剩余数量
     */
    TextView leftNumView;
    /**
     * 剩余天数
     */
    TextView leftTimeView;
    /**
     * 操作按钮
     */
    OperationButton button;
    
    /**
     * {@link GiftListAdapter}
     */
    final GiftListAdapter adapter;
    
    /**
     * 构造函数
     * @param adapter {@link GiftListAdapter}
     */
    protected GiftViewHolder2(GiftListAdapter adapter) {
        this.adapter = adapter;
    }
}
