/*
 * Opens the gift detail screen for a tapped row. It looks up the entry in the owner's list items
 * by the clicked position and passes that entry's prop_id, with the owner's context, to the
 * navigation helper.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.gamemarket.core.model.MyGiftModel;
import com.mivaro.gamemarket.util.NavigationUtils;

/**
 * 点击列表条目进入礼包详情
 * 
 */
final class MyGiftItemClickListener implements AdapterView.OnItemClickListener {

    final MyGiftFragment owner;

    MyGiftItemClickListener(MyGiftFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MyGiftModel.Data.MyGiftInfoModel giftInfo = owner.listView.getItems().get(position);
        NavigationUtils.startGiftDetail(owner.context, giftInfo.getProp_id());

    }
}
