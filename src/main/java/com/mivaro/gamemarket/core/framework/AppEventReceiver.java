/*
 * Reacts to two app broadcasts for a FinalFragmentActivity: one builds and shows a gift-package
 * popup over the activity's content view, the other dismisses it. It writes the activity's
 * package-private overlay and contentView fields directly, so it shares that state with the
 * activity that registered it.
 */
package com.mivaro.gamemarket.core.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.ui.widget.GiftPackagePopup;

final class AppEventReceiver extends BroadcastReceiver {

	final FinalFragmentActivity activity;

	AppEventReceiver(FinalFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (null == intent)
			return;
		// show overlay window over the content view
		if (BroadcastActions.actionApkAddReplace.equalsIgnoreCase(intent
				.getAction())) {
			// The first child of android.R.id.content is the root view set by setContentView; the
			// popup is anchored to it, and each matching broadcast replaces overlay with a new
			// popup.
			this.activity.contentView = ((ViewGroup) this.activity
					.findViewById(android.R.id.content)).getChildAt(0);
			this.activity.overlay = new GiftPackagePopup(this.activity);
			this.activity.overlay
					.showAt(this.activity.contentView);
		}
		// clean overlay window
		else if (BroadcastActions.actionPopWindowClosed
				.equalsIgnoreCase(intent.getAction())) {
			// A close broadcast that arrives before any open one finds overlay null and does
			// nothing.
			if (null != ((FinalFragmentActivity) this.activity).overlay) {
				((FinalFragmentActivity) this.activity).overlay.dismiss();
			}
		}
	}
}
