package com.mivaro.gamemarket.ui.widget;

/**
 * 分页列表条目的过滤器类型（PageableListView 只持有它，不调用其方法）。
 */
public interface ItemFilter<T> {
}
