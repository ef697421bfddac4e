/*
 * Gson TypeToken subclass whose getType returns the generic List type of gift search entries,
 * owned by GiftSearchFragment.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.SearchGiftModel;

import java.util.List;

/**
 * 礼包list列表的类型
 * 
 */
final class SearchGiftInfoListType extends TypeToken<List<SearchGiftModel.Data.GiftInfoModel>> {

    final GiftSearchFragment owner;

    SearchGiftInfoListType(GiftSearchFragment owner) {

        this.owner = owner;
    }

}
