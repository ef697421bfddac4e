/*
 * Gives Gson the SubjectModel type that SpecialDetailLoadListener uses to parse each page; the
 * stored listener plays no part in the type.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.SubjectModel;

final class SpecialLoadTypeToken extends TypeToken<SubjectModel> {
    final SpecialDetailLoadListener listener;

    SpecialLoadTypeToken(SpecialDetailLoadListener specialdetailloadlistener) {
        listener = specialdetailloadlistener;
    }
}
