/*
 * ProgressView for a HotGameAdapter row that draws no progress; it only shows or hides the row's
 * detail text according to the status value it receives.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.ui.widget.operationButton.ProgressView;

final class ProgressVisibilityListener implements ProgressView {
    final HotGameAdapter owner;
    private DownloadingViewHolder holder;

    private ProgressVisibilityListener(HotGameAdapter owner, DownloadingViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    ProgressVisibilityListener(HotGameAdapter owner, DownloadingViewHolder holder, byte b) {
        this(owner, holder);
    }

    @Override
    public final void setProgress(int status) {
        // Status 0 hides the text but keeps its space; 4 and 8 show it; any other value leaves the
        // visibility as it was.
        switch (status) {
            case 0:
                holder.detailText.setVisibility(View.INVISIBLE);
                break;
            case 4:
            case 8:
                holder.detailText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
