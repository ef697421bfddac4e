/*
 * Parse callback for gift search pages: it decodes the raw JSON into a SearchGiftModel and appends
 * the entries not already present in items.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.model.SearchGiftModel;
import com.mivaro.gamemarket.ui.widget.PageDataCallback;

import java.util.List;

final class SearchGiftLoadListener implements PageDataCallback<SearchGiftModel.Data.GiftInfoModel> {

    final GiftSearchFragment owner;

    SearchGiftLoadListener(GiftSearchFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onDataLoaded(List<SearchGiftModel.Data.GiftInfoModel> items, String cacheContent) {

        Gson gson = new Gson();
        SearchGiftModel giftModel = gson.fromJson(cacheContent, new SearchGiftModelType(this).getType());
        // On an empty page, status 0 is sent if the list holds nothing and status 1 if earlier
        // results exist. Unlike the gift list parser, there is no short-page check, so paging
        // stops only once an empty page comes back.
        if (giftModel.getData().getList().size() == 0) {
            if (owner.listView.getItems().size() == 0) {
                owner.listView.sendStatus(0);
            } else {
                owner.listView.sendStatus(1);
            }
        } else {
            for (SearchGiftModel.Data.GiftInfoModel rawGift : giftModel.getData().getList()) {
                if (!items.contains(rawGift)) {
                    items.add(rawGift);
                }
            }
        }
    }

}
