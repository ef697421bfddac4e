/*
 * Routes top bar taps: the search field or its layout opens the search screen tagged as coming
 * from MainActivity, and the menu area toggles the drop-down menu and refreshes its counts.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.search.SearchActivity;

final class TopbarClickListener implements View.OnClickListener {

    final Topbar topbar;

    TopbarClickListener(Topbar topbar) {
        this.topbar = topbar;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_bar_search_input:
        case R.id.top_bar_search_layout:
            Intent intent = new Intent(this.topbar.context,SearchActivity.class);
			intent.putExtra("WHICH_ACTIVITY", "MainActivity");
            this.topbar.context.startActivity(intent);
            break;
        case R.id.top_bar_relativelayout:
            // Offsets the drop-down by two thirds of the screen width, e.g. 720 px on a 1080-px
            // screen; the tips marker is hidden and both counts are recomputed on every tap, even
            // when it closes.
            this.topbar.menuHelper.toggleDropDown(this.topbar.rootView,
                    (int) (App.getScreenWidth() * 2.0 / 3));
            this.topbar.tipsView.setVisibility(View.INVISIBLE);
            this.topbar.menuHelper.setDownloadCount(this.topbar.countStoredApps());
            this.topbar.menuHelper.setUpdateCount(this.topbar.countIgnoredUpdates());
            break;
        }
    }
}
