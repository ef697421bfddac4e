/*
 * Parse callback for pages of the user's gifts: it decodes the raw JSON, reports any server error,
 * appends new entries and signals the list through sendStatus when paging should end.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.model.MyGiftModel;
import com.mivaro.gamemarket.ui.widget.PageDataCallback;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

final class MyGiftLoadListener implements PageDataCallback<MyGiftModel.Data.MyGiftInfoModel> {

    final MyGiftFragment owner;

    MyGiftLoadListener(MyGiftFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onDataLoaded(List<MyGiftModel.Data.MyGiftInfoModel> items, String cacheContent) {

        Gson gson = new Gson();
        MyGiftModel model = gson.fromJson(cacheContent, new MyGiftModelType(this).getType());
        String errorCode = model.getData().getError_code();
        String errorMsg = model.getData().getError_msg();
        CommonUtils.handleResponseError(owner.context, 257, errorCode,
                errorMsg, owner.listView);

        // An empty page sends status 0 when nothing has been loaded yet, and status 1 when earlier
        // pages exist.
        if (model.getData().getList().size() == 0) {
            if (owner.listView.getItems().size() == 0) {
                owner.listView.sendStatus(0);
            } else {
                owner.listView.sendStatus(1);
            }
        } else {
            for (MyGiftModel.Data.MyGiftInfoModel rawGift : model.getData().getList()) {
                // contains relies on the entry's equals, so a gift already present is not added
                // twice.
                if (!items.contains(rawGift)) {
                    items.add(rawGift);
                }
            }
            // A short page also ends paging: with a page size of 20, a page of 7 entries is added
            // and then status 1 is sent.
            if (model.getData().getList().size() < owner.listView.getPageSize()) {
                owner.listView.sendStatus(1);
            }
        }

    }

}
