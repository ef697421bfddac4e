/*
 * Registered by AppIntroductionFragment for actionUpdateLikeAppDone; on that action it scrolls
 * introScroll back to its top.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.core.a.BroadcastActions;

/**
 * 收到广播后将详情页滚动到顶部
 */
final class ScrollTopReceiver extends BroadcastReceiver {
	final AppIntroductionFragment fragment;

	ScrollTopReceiver(AppIntroductionFragment appintroductionfragment) {
		super();
		fragment = appintroductionfragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked again, so any other action delivered here is ignored.
		if (intent.getAction().equals(BroadcastActions.actionUpdateLikeAppDone)) {
			fragment.introScroll.fullScroll(View.FOCUS_UP);
		}
	}
}
