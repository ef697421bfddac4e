/*
 * Gives the paged list loader the List<ApkModel> type for topic app pages; the stored activity
 * plays no part in the type.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

final class SpecialDetailListTypeToken extends TypeToken<List<ApkModel>> {
    final SpecialDetailActivity activity;

    SpecialDetailListTypeToken(SpecialDetailActivity specialdetailactivity) {
        activity = specialdetailactivity;
    }
}
