/*
 * Click handler set on the load-more footer; its onClick is empty, so taps there do nothing.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final ListLoadMoreHelper owner;

	FooterClickListener(ListLoadMoreHelper listloadmorehelper) {
		owner = listloadmorehelper;
	}

	@Override
	public final void onClick(View view) {
	}
}
