/*
 * Hides the owner's grid while its apk list is empty and shows it otherwise, re-evaluated each
 * time the adapter reports a data-set change.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 数据改变，空状态处理
 */
final class LikeGuessEmptyObserver extends DataSetObserver {
    final LikeGuessGridView owner;

    LikeGuessEmptyObserver(LikeGuessGridView owner) {
        this.owner = owner;
    }

    public void onChanged() {
        if (owner.apkModels.size() == 0) {
            owner.gridView.setVisibility(View.GONE);
        } else {
            owner.gridView.setVisibility(View.VISIBLE);
        }
        super.onChanged();
    }
}
