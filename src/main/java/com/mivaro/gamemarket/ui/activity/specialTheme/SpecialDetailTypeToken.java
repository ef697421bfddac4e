/*
 * Gives Gson the SubjectModel type that parseSubject uses for the detail response; the stored
 * activity plays no part in the type.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.SubjectModel;

final class SpecialDetailTypeToken extends TypeToken<SubjectModel> {
    final SpecialDetailActivity activity;

    SpecialDetailTypeToken(SpecialDetailActivity specialdetailactivity) {
        activity = specialdetailactivity;
    }
}
