/*
 * Gson TypeToken subclass giving the SearchGiftModel type that SearchGiftLoadListener decodes each
 * raw search page into.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.SearchGiftModel;

/**
 * 礼包模型的类型
 * 
 */
final class SearchGiftModelType extends TypeToken<SearchGiftModel> {

    final SearchGiftLoadListener owner;

    SearchGiftModelType(SearchGiftLoadListener owner) {

        this.owner = owner;
    }

}
