/*
 * Request callback for a LableGridViewAnother app list. A response that CommonUtils.isBlankOrBom
 * finds blank hides the grid; any other response is passed to showApps for parsing and display.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.view.View;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

/**
 * 载入回调
 */
final class ApkLoadCallback extends RequestCallback {

    final LableGridViewAnother owner;

    ApkLoadCallback(LableGridViewAnother owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object response) {
        // The response is cast to String, so a response of any other type throws
        // ClassCastException here.
        String json = (String) response;
        if (CommonUtils.isBlankOrBom(json)) {
            owner.gridView.setVisibility(View.GONE);
        } else {
            owner.showApps(json);
        }
    }

    @Override
    public final void onFailure(Throwable error, int statusCode,
                                String strMsg) {
    }
}
