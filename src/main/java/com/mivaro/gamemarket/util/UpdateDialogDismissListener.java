/*
 * Dismiss listener bound to an UpdateChecker; on dismissal it only checks whether the checker's
 * updateHandler is set.
 */
package com.mivaro.gamemarket.util;

import android.content.DialogInterface;

final class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {

	final UpdateChecker owner;

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if (owner.updateHandler != null) {
		}
	}

	UpdateDialogDismissListener(UpdateChecker owner) {
		this.owner = owner;
	}
}
