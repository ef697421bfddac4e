/*
 * Hides the banner's root layout when its banner list is empty and shows it otherwise, each time
 * the observed data set reports a change.
 */
package com.mivaro.gamemarket.ui.widget;

import android.database.DataSetObserver;
import android.view.View;

final class BannerDataObserver extends DataSetObserver {

    final BannerAdsView view;

    BannerDataObserver(BannerAdsView view) {
        this.view = view;
    }

    @Override
    public final void onChanged() {
        if (this.view.bannerList.size() == 0) {
            this.view.rootLayout.setVisibility(View.GONE);
        } else {
            this.view.rootLayout.setVisibility(View.VISIBLE);
        }
        super.onChanged();
    }
}
