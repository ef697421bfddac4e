/*
 * Click handler shared by the action panels under a selected game. It reads the game that
 * MyGameAdapter has selected and, by the clicked panel's id, launches the app, opens its gift
 * search, opens its detail page or starts uninstalling it.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.NavigationUtils;

final class MyGameActionListener implements View.OnClickListener {
    final MyGameAdapter adapter;

    MyGameActionListener(MyGameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // With no game selected a click does nothing, for example after a second tap has cleared
        // the selection.
        if (adapter.selectedGame != null) {
            String packageName = adapter.selectedGame.getPackageName();
            switch (v.getId()) {
                case R.id.panel_open:
                    ApkUtils.launchApp(adapter.context, packageName);
                    break;
                case R.id.panel_gift:
                    // The literal "1" is passed through to the gift search unchanged, together
                    // with the package name.
                    NavigationUtils.startGiftSearch(adapter.context, "1", packageName);
                    break;
                case R.id.panel_detail:
                    // Only the package name identifies the app here; the other arguments are null.
                    NavigationUtils.startDetailFromSearch(adapter.context, null, packageName, null);
                    break;
                case R.id.panel_alarm:
                    Context context = adapter.context;
                    break;
                case R.id.panel_uninstall:
                    ApkUtils.uninstallApp(adapter.context, packageName);
                    break;
                default:
                    break;
            }
        }
    }
}
