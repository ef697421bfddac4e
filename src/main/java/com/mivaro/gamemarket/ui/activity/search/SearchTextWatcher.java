/*
 * Reacts to every edit of the search box by storing the trimmed text as the activity's keyword and
 * switching between the keyword panel and the suggestion list. The first change after arriving
 * from MainActivity rewrites the intent's origin to inner, so only that first change is kept from
 * firing a request. Later edits show the keyword panel for blank text or request suggestions
 * otherwise.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本变化监听器
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Because of the trim, input made only of spaces counts as empty below.
        activity.searchKeyword = editable.toString().trim();
        if(activity.getIntent()!= null && activity.getIntent().getStringExtra(
                "WHICH_ACTIVITY").equals("MainActivity")){//如果是通过点击搜索框，进入的搜索界面，不触发搜索
            activity.getIntent().putExtra(
                    "WHICH_ACTIVITY", "inner");
            activity.associateListView.setVisibility(View.GONE);
            activity.keywordLayout.setVisibility(View.VISIBLE);
            activity.apkModels.clear();
            activity.adapter.notifyDataSetChanged();
        }else{
            // Empty text hides the list and empties its data, matching the MainActivity branch
            // above.
            if (TextUtils.isEmpty(activity.searchKeyword)) {
                activity.associateListView.setVisibility(View.GONE);
                activity.keywordLayout.setVisibility(View.VISIBLE);
                activity.apkModels.clear();
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.associateListView.setVisibility(View.VISIBLE);
                activity.keywordLayout.setVisibility(View.GONE);
                SearchActivity.startSuggestionRequest(activity, activity.searchKeyword);
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
