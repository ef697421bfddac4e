/*
 * Caches the keyword text view of one hot-search row for SearchHotAdapter.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.TextView;

/**
 * description：搜索热词名称 holder。
 */
final class SearchHotHolder {
    final SearchHotAdapter adapter;

    SearchHotHolder(SearchHotAdapter adapter) {
        this.adapter = adapter;
    }

    TextView keywordView;
}
