/*
 * Click handler on the network-error layout; its onClick is empty, so taps there do nothing.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class NetErrorClickListener implements View.OnClickListener {
    final LoadStatusView owner;

    NetErrorClickListener(LoadStatusView loadstatusview) {
        owner = loadstatusview;
    }

    @Override
    public final void onClick(View view) {
    }
}
