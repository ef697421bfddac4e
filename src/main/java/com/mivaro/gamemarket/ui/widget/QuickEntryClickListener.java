/*
 * Maps taps on the quick-entry panels to screens: the category and hot panels open MainActivity on
 * tab 1 or 2, the gift panel starts a gift search with empty terms, and the topic panel opens the
 * special-theme list.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.activity.rank.RankListFragment;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialListActivity;
import com.mivaro.gamemarket.util.NavigationUtils;

final class QuickEntryClickListener implements View.OnClickListener {

    final QuickEntry entry;

    QuickEntryClickListener(QuickEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.category_panel:
            // This intent variable is reused by the later cases, because all switch cases share
            // one scope.
            Intent intent = new Intent(entry.context, MainActivity.class);
            intent.putExtra("tabIndex", 1);
            entry.context.startActivity(intent);
            break;
        case R.id.gift_panel:
            NavigationUtils.startGiftSearch(entry.context, "", "");
            break;
        case R.id.hot_panel:
            intent = new Intent(entry.context, MainActivity.class);
            intent.putExtra("tabIndex", 2);
            // Sets the shared static RankListFragment.pendingTab to 0 before the activity starts,
            // so any code that reads it afterwards sees sub-tab 0.
            RankListFragment.pendingTab = 0;
            entry.context.startActivity(intent);
            break;
        case R.id.topic_panel:
            intent = new Intent(entry.context, SpecialListActivity.class);
            entry.context.startActivity(intent);
            break;
        }
    }

}
