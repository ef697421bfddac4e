/*
 * Gives the list loader the List<SubjectModel> type for topic pages; the stored activity plays no
 * part in the type.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.SubjectModel;

import java.util.List;

final class SpecialListTypeToken extends TypeToken<List<SubjectModel>> {
    final SpecialListActivity activity;

    SpecialListTypeToken(SpecialListActivity specialactivity) {
        activity = specialactivity;
    }
}
