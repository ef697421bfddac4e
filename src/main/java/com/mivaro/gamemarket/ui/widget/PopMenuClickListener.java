/*
 * Handles taps on the three pop-menu rows by view id, starting the download manager, game update
 * or settings screen, then closes the popup if it is still showing.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.menu.DownloadManagerActivity;
import com.mivaro.gamemarket.ui.activity.menu.GameUpdateActivtiy;
import com.mivaro.gamemarket.ui.activity.menu.SettingActivity;

final class PopMenuClickListener implements View.OnClickListener {

    final PopMenu menu;

    PopMenuClickListener(PopMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = null;

        // An id not listed starts nothing but still closes the popup, which happens only after any
        // activity has been started.
        switch (v.getId()) {
        case R.id.pop_menu_download_manager:
            intent = new Intent(this.menu.context, DownloadManagerActivity.class);
            this.menu.context.startActivity(intent);
            break;
        case R.id.pop_menu_game_update:
            intent = new Intent(this.menu.context, GameUpdateActivtiy.class);
            this.menu.context.startActivity(intent);
            break;
        case R.id.pop_menu_setting:
            intent = new Intent(this.menu.context, SettingActivity.class);
            this.menu.context.startActivity(intent);
            break;
        }
        // The isShowing check skips the dismiss when the popup is already closed.
        if (this.menu.popupWindow.isShowing()) {
            this.menu.popupWindow.dismiss();
        }
    }
}
