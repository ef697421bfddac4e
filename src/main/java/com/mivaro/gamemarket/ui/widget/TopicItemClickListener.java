/*
 * Opens the special detail screen for a tapped topic, passing its id and name as extras.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Intent;

import com.mivaro.gamemarket.core.model.TopicModel;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialDetailActivity;
import com.mivaro.gamemarket.ui.widget.horizontalScrollListView.ItemClickListener;

final class TopicItemClickListener implements ItemClickListener {

    final TopicGalleryView gallery;

    TopicItemClickListener(TopicGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onItemClick(int index) {
        // index must be a valid position in topics; unlike banner clicks, no wrapping is applied
        // to it.
        TopicModel topic = this.gallery.topics.get(index);
        Intent intent = new Intent(this.gallery.context,
                SpecialDetailActivity.class);
        // Uses the same extra keys as the banner click route to this screen.
        intent.putExtra("special_id_extra", topic.getSpecialId());
        intent.putExtra("title_name_extra", topic.getSpecialName());
        this.gallery.context.startActivity(intent);
    }
}
