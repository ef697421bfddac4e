/*
 * Toggles the game selection when a grid cell is tapped. With nothing selected it selects the
 * tapped game in this listener's row; otherwise any tap clears the selection.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

final class MyGameItemClickListener implements AdapterView.OnItemClickListener {
    final MyGameAdapter adapter;
    final int position;
    final MyGameGridAdapter gridAdapter;

    MyGameItemClickListener(MyGameAdapter adapter, int position, MyGameGridAdapter gridAdapter) {
        this.adapter = adapter;
        this.position = position;
        this.gridAdapter = gridAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.selectedPosition == -1) {
            adapter.selectedPosition = this.position;
            // this.position is the outer row, and the parameter position is the cell within that
            // row's four games.
            adapter.selectedGame = adapter.getPageGames(this.position).get(position);
            MyGameGridAdapter.setSelectedPackage(adapter.selectedGame.getPackageName());
        } else {
            adapter.selectedPosition = -1;
            MyGameGridAdapter.setSelectedPackage("");
            adapter.selectedGame = null;
        }
        // Both adapters refresh: the outer list shows or hides its menu rows, and this grid moves
        // its arrow.
        adapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }
}
