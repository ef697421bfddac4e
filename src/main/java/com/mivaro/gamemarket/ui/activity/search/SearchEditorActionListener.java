/*
 * Starts a search with the activity's current keyword when the keyboard reports action id 3;
 * returning false means no action is consumed, so the editor's default handling still runs.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 键盘动作监听器
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == 3)
            SearchActivity.search(activity, activity.searchKeyword);
        return false;
    }
}
