/*
 * Opens gift detail for a tapped search result. The clicked position is looked up in the owner's
 * list items, and that entry's prop_id is passed, with the owner's context, to the navigation
 * helper.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.gamemarket.core.model.SearchGiftModel;
import com.mivaro.gamemarket.util.NavigationUtils;

final class SearchGiftItemClickListener implements AdapterView.OnItemClickListener {

    final GiftSearchFragment owner;

    SearchGiftItemClickListener(GiftSearchFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SearchGiftModel.Data.GiftInfoModel giftInfo = owner.listView.getItems().get(position);
        NavigationUtils.startGiftDetail(owner.context, giftInfo.getProp_id());
    }

}
