/*
 * Handles the response to a suggestion request by parsing the raw JSON string into ApkModel
 * objects. When parsing yields a list, it replaces the activity's apkModels, the adapter is
 * reattached to the associate list, and the list is redrawn.
 */
package com.mivaro.gamemarket.ui.activity.search;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

/**
 * 搜索联想回调
 */
final class SearchResultCallback extends RequestCallback {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        String s = (String) obj;
        super.onSuccess(s);
        List<ApkModel> list = (List<ApkModel>) (new Gson()).fromJson(s,
                (new SearchApkListTypeToken(this)).getType());
        // A null parse result leaves the previous suggestions untouched.
        if (list != null) {
            activity.apkModels.clear();
            activity.apkModels.addAll(list);
            activity.associateListView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
