/*
 * Hides the topic gallery's list view when its topic list is empty and shows it otherwise, on
 * every data change, before passing the change on.
 */
package com.mivaro.gamemarket.ui.widget;

import android.database.DataSetObserver;
import android.view.View;

final class TopicGalleryDataObserver extends DataSetObserver {

    final TopicGalleryView gallery;

    TopicGalleryDataObserver(TopicGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onChanged() {
        if (this.gallery.topics.size() == 0) {
            this.gallery.listView.setVisibility(View.GONE);
        } else {
            this.gallery.listView.setVisibility(View.VISIBLE);
        }
        super.onChanged();
    }
}
