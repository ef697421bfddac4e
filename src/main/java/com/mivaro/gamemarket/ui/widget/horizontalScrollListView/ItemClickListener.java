/*
 * Callback that receives the index of a clicked child of a CustomerLinearLayout.
 */
package com.mivaro.gamemarket.ui.widget.horizontalScrollListView;

public interface ItemClickListener {
	public void onItemClick(int position);
}
