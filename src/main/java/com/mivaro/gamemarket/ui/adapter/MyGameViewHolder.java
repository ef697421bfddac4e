/*
 * Holder for one MyGameAdapter row: the game grid, the menu row shown for the selected row and its
 * five action panels, kept in the row's tag.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.ViewGroup;
import android.widget.GridView;

final class MyGameViewHolder {
    GridView gridView;
    ViewGroup menuRow;
    ViewGroup openPanel;
    ViewGroup giftPanel;
    ViewGroup detailPanel;
    ViewGroup alarmPanel;
    ViewGroup uninstallPanel;
    final MyGameAdapter owner;

    private MyGameViewHolder(MyGameAdapter owner) {
        this.owner = owner;
    }

    MyGameViewHolder(MyGameAdapter owner, byte b) {
        this(owner);
    }
}
