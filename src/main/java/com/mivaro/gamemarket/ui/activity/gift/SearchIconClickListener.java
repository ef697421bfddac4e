/*
 * Runs a gift search with the current text of the owner's search input, but only when the clicked
 * view is the search icon hot area; clicks on other ids do nothing.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.view.View;

import com.mivaro.gamemarket.R;

final class SearchIconClickListener implements View.OnClickListener {

    final GiftSearchFragment owner;

    SearchIconClickListener(GiftSearchFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            case R.id.gift_search_icon_hot_area:
                owner.searchGift(owner.searchInput.getText().toString());
                break;
        }

    }

}
