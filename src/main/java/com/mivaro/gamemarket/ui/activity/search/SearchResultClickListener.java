/*
 * Handles clicks on the search results screen. The search button copies the edit text into keyword
 * and reruns the search with a fixed second argument. Tapping the search field opens
 * SearchActivity, passing the keyword, the current tab and this screen as the origin.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.R;

final class SearchResultClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchResultClickListener(SearchResultActivity searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.btn_search_search:
                activity.keyword = activity.searchEditText.getText().toString();
                SearchResultActivity.performSearch(activity, activity.keyword, "0");
                break;

            case R.id.et_search2_search:
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("SEARCH_KEYWORD", activity.keyword);
                intent.putExtra("currentItem", activity.currentItem);
                intent.putExtra("WHICH_ACTIVITY", "SearchResultActivity");
                // setFlags replaces every existing flag with this single value rather than adding
                // to them.
                intent.setFlags(0x10000);
                activity.startActivity(intent);
                break;
        }
    }
}
