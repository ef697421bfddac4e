/*
 * Passes the topic detail JSON to SpecialDetailActivity.parseSubject after the base callback's
 * handling; failures are ignored, which leaves the header unchanged when the request fails.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;

final class SpecialDetailCallback extends RequestCallback {
	final SpecialDetailActivity activity;
	SpecialDetailCallback(SpecialDetailActivity specialdetailactivity) {
			activity = specialdetailactivity;
		}

		@Override
		public final void onSuccess(Object obj) {
			String json = (String) obj;
			super.onSuccess(json);
			SpecialDetailActivity.parseSubject(activity, json);
		}

		@Override
		public final void onFailure(Throwable throwable, int errorNo, String strMsg) {
		}
	}
