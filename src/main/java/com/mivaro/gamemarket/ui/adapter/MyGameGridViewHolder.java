/*
 * Holder for one grid cell's icon, name and selection arrow, kept in the cell's tag; the byte
 * argument is ignored.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MyGameGridViewHolder {
    ImageView icon;
    TextView name;
    View selectArrow;
    final MyGameGridAdapter owner;

    private MyGameGridViewHolder(MyGameGridAdapter owner) {
        this.owner = owner;
    }

    MyGameGridViewHolder(MyGameGridAdapter owner, byte b) {
        this(owner);
    }
}
