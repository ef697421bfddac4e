/*
 * Captures ApkDetailsModel as a Gson TypeToken. DetailHandler and DetailLoadCallback pass its
 * getType() to Gson.fromJson when parsing the detail response.
 */
package com.mivaro.gamemarket.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkDetailsModel;

final class ApkDetailsTypeToken extends TypeToken<ApkDetailsModel> {
        
        final DetailActivity activity;
        
        ApkDetailsTypeToken(DetailActivity activity) {
                super();
                this.activity = activity;
        }
}
