/*
 * Handles the topic request result: a blank or BOM-only response hides the list, and any other
 * response goes to the gallery for parsing; start and failure do nothing.
 */
package com.mivaro.gamemarket.ui.widget;

import android.view.View;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

final class TopicGalleryRequestCallback extends RequestCallback {

    final TopicGalleryView gallery;

    TopicGalleryRequestCallback(TopicGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object content) {
        // Assumes the content is a String; any other type throws ClassCastException.
        String json = (String) content;
        if (CommonUtils.isBlankOrBom(json)) {
            this.gallery.listView.setVisibility(View.GONE);
        } else {
            this.gallery.parseTopics(json);
        }
    }

    @Override
    public final void onFailure(Throwable t, int errno, String strMsg) {
    }

}
