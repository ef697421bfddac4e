/*
 * Gson TypeToken subclass giving the MyGiftModel type that MyGiftLoadListener decodes each raw
 * page into.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.MyGiftModel;

/**
 * 我的礼包模型的类型
 * 
 */
final class MyGiftModelType extends TypeToken<MyGiftModel> {

    final MyGiftLoadListener owner;

    MyGiftModelType(MyGiftLoadListener owner) {

        this.owner = owner;
    }

}
