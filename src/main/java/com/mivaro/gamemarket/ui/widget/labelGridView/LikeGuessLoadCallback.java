/*
 * Receives the reply of the owner's list request: a usable string is handed to showApps, while
 * start and failure events are ignored.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.view.View;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

/**
 * 猜你喜欢 回调
 */
final class LikeGuessLoadCallback extends RequestCallback {

    final LikeGuessGridView owner;

    LikeGuessLoadCallback(LikeGuessGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {//网络请求成功
        String data = (String) result;
        // A blank or BOM-only reply hides the grid instead of being passed on for parsing.
        if (CommonUtils.isBlankOrBom(data)) {
            owner.gridView.setVisibility(View.GONE);
        } else {
            owner.showApps(data);
        }
    }

    @Override
    public void onFailure(Throwable error, int statusCode, String msg) {
    }
}
