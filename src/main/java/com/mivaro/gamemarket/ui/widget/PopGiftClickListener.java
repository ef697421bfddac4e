/*
 * Click handler for GiftPackagePopup: only the pop_gift_get view acts, dismissing the popup before
 * opening gift search with the popup's context, the "1" argument and App.sdkDir.
 */
package com.mivaro.gamemarket.ui.widget;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.util.NavigationUtils;

final class PopGiftClickListener implements View.OnClickListener {
	final GiftPackagePopup popup;
	PopGiftClickListener(GiftPackagePopup giftPackagePopup) {
		this.popup = giftPackagePopup;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.pop_gift_get:
			popup.dismiss();
			NavigationUtils.startGiftSearch(popup.context, "1", App.sdkDir);
			break;
		default:
			break;
		}
	}

}
