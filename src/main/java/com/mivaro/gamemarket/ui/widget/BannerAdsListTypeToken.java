/*
 * Captures the generic type List of BannerAdsModel for Gson and holds a back-reference to the
 * owning BannerAdsView.
 */
package com.mivaro.gamemarket.ui.widget;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.BannerAdsModel;

import java.util.List;

final class BannerAdsListTypeToken extends TypeToken<List<BannerAdsModel>> {

    final BannerAdsView view;

    BannerAdsListTypeToken(BannerAdsView view) {
        this.view = view;
    }

}
