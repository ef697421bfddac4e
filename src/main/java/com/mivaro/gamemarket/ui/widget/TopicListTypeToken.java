/*
 * Gson type token for a List of TopicModel that keeps a back-reference to the owning
 * TopicGalleryView.
 */
package com.mivaro.gamemarket.ui.widget;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.TopicModel;

import java.util.List;

final class TopicListTypeToken extends TypeToken<List<TopicModel>> {

    final TopicGalleryView gallery;

    TopicListTypeToken(TopicGalleryView gallery) {
        this.gallery = gallery;
    }

}
