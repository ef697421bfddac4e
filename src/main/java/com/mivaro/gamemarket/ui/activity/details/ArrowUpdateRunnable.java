/*
 * Runs after the description has been laid out: it shows a down arrow when the text exceeds two
 * lines and removes the arrow otherwise, so only long descriptions offer expanding.
 */
package com.mivaro.gamemarket.ui.activity.details;

import com.mivaro.gamemarket.R;

/**
 * 箭头更新
 */
final class ArrowUpdateRunnable implements Runnable {
	final AppIntroductionFragment fragment;

	ArrowUpdateRunnable(AppIntroductionFragment appintroductionfragment) {
		super();
		fragment = appintroductionfragment;
	}

	@Override
	public void run() {
		if (fragment.officialView.getLineCount() > 2) {
			fragment.officialArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
		} else {
			fragment.officialArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
}
