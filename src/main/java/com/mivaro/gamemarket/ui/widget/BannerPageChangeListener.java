/*
 * Records the selected gallery position on the banner view and highlights the matching indicator
 * dot while unfocusing all the others.
 */
package com.mivaro.gamemarket.ui.widget;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.widget.ecogallery.GalleryPageListener;

final class BannerPageChangeListener implements GalleryPageListener {

    final BannerAdsView view;

    BannerPageChangeListener(BannerAdsView view) {
        this.view = view;
    }

    @Override
    public final void onPageSelected(int position) {
        this.view.currentIndex = position;
        // 根据位置设置指示器的变化
        if (this.view.indexViews != null) {
            for (int i = 0; i < this.view.indexCount; i++) {
                // The position may count past the real banners, so it is reduced modulo
                // indexCount, e.g. position 5 with 3 banners lights dot 2.
                if (i == this.view.currentIndex % this.view.indexCount) {
                    this.view.indexViews[i]
                            .setBackgroundResource(R.drawable.icon_bar_onfocus);
                } else {
                    this.view.indexViews[i]
                            .setBackgroundResource(R.drawable.icon_bar_unfocus);
                }
            }
        }

    }
}
