/*
 * Closes the root request activity on click; its onDestroy then clears the pending package name.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.view.View;

final class QueryRootCancelListener implements View.OnClickListener {

	final QueryRootRequestDialog dialog;

	QueryRootCancelListener(QueryRootRequestDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View arg0) {
		dialog.finish();
	}
}
