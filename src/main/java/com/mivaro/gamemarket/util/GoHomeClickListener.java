/*
 * Handles the go-to-main tap on the empty search screen by starting MainActivity through the
 * owning status view's context, with the extra tabIndex set to 0.
 */
package com.mivaro.gamemarket.util;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.ui.activity.home.MainActivity;

final class GoHomeClickListener implements View.OnClickListener {
    final LoadStatusView owner;

    GoHomeClickListener(LoadStatusView loadstatusview) {
        owner = loadstatusview;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.context, MainActivity.class);
        intent.putExtra("tabIndex", 0);
        owner.context.startActivity(intent);
    }
}
