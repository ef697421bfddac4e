/*
 * Turns a tap on a suggested keyword into a search: the clicked index selects an entry from the
 * activity's keywordList, so the index must be within that list's range.
 */
package com.mivaro.gamemarket.ui.activity.search;

import com.mivaro.gamemarket.ui.widget.search.SearchItemListener;

/**
 * 搜索条目点击监听
 */
final class SearchItemClickListener implements SearchItemListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onItemClick(int i) {
        SearchActivity.search(activity, (String) activity.keywordList.get(i));
    }
}
