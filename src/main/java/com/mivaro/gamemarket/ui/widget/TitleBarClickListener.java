/*
 * Handles the title bar's back area: finishes the hosting activity and, when titleFixed is set,
 * opens MainActivity.
 */
package com.mivaro.gamemarket.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;

final class TitleBarClickListener implements View.OnClickListener {

    final TitleBar titleBar;

    TitleBarClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_hot_area:
            // When the context is not an Activity, nothing is finished, but MainActivity can still
            // be started.
            if (this.titleBar.context instanceof Activity) {
                ((Activity) this.titleBar.context).finish();
            }
            // finish() does not end this method, so the start below still runs from the finishing
            // activity's context.
            if (this.titleBar.titleFixed) {
                Intent intent = new Intent(this.titleBar.context,
                        MainActivity.class);
                this.titleBar.context.startActivity(intent);
            }
            break;
        }
    }
}
