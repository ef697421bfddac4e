/*
 * Holder for the views of one HotGameAdapter row, kept in the row's tag so that a recycled row
 * needs no findViewById calls; it also keeps its adapter.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

final class DownloadingViewHolder {
    ImageView icon, flag;
    TextView name;
    TextView detailText;
    OperationButton button;
    ProgressBar progress;
    final HotGameAdapter owner;

    DownloadingViewHolder(HotGameAdapter owner) {
        this.owner = owner;
    }
}
