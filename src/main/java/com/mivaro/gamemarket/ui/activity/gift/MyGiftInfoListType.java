/*
 * Gson TypeToken subclass whose getType returns the generic List of gift entries used to parse
 * each page.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.MyGiftModel;

import java.util.List;

/**
 * 我的礼包list列表的类型
 * 
 */
final class MyGiftInfoListType extends TypeToken<List<MyGiftModel.Data.MyGiftInfoModel>> {

    final MyGiftFragment owner;

    MyGiftInfoListType(MyGiftFragment owner) {

        this.owner = owner;
    }

}
