/*
 * Routes clicks on the search screen: the search button runs a search with the activity's current
 * trimmed keyword, the change-group view shows the keyword group, and any other view id does
 * nothing.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.view.View;

import com.mivaro.gamemarket.R;

/**
 * 点击监听
 */
final class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.btn_search_search:
                SearchActivity.search(activity, activity.searchKeyword);
                break;

            case R.id.tv_change_group:
                activity.showKeywords();
                break;
        }
    }
}
