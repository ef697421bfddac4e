/*
 * Supplies Gson with the generic List<ApkModel> type that SearchResultCallback parses suggestion
 * JSON into; the stored callback plays no part in the type.
 */
package com.mivaro.gamemarket.ui.activity.search;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

final class SearchApkListTypeToken extends TypeToken<List<ApkModel>> {
    final SearchResultCallback callback;

    SearchApkListTypeToken(SearchResultCallback searchResultCallback) {
        callback = searchResultCallback;
    }
}
