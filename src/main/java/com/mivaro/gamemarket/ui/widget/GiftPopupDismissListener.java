/*
 * Sends the actionPopWindowClosed broadcast through the popup's context each time the popup window
 * is dismissed, whether by dismiss() or by an outside touch.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Intent;
import android.widget.PopupWindow;

import com.mivaro.gamemarket.core.a.BroadcastActions;

final class GiftPopupDismissListener implements PopupWindow.OnDismissListener
{
	final GiftPackagePopup popup;

	GiftPopupDismissListener(GiftPackagePopup popupView) {
		this.popup = popupView;
	}

	@Override
	public final void onDismiss() {
		this.popup.context.sendBroadcast(new Intent(BroadcastActions.actionPopWindowClosed));
	}
}
