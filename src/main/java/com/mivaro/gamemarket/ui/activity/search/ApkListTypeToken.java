/*
 * Gson TypeToken subclass whose getType() gives List<ApkModel>; AppSearchFragment passes that type
 * to the list loader for parsing results.
 */
package com.mivaro.gamemarket.ui.activity.search;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

final class ApkListTypeToken extends TypeToken<List<ApkModel>> {
    final AppSearchFragment fragment;

    ApkListTypeToken(AppSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
