/*
 * Handles the banner request for a BannerAdsView: a response string that CommonUtils.isBlankOrBom
 * accepts hides the banner's root layout, any other string goes to renderBanners, and start and
 * failure do nothing.
 */
package com.mivaro.gamemarket.ui.widget;

import android.view.View;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

final class BannerAdsCallback extends RequestCallback {

	BannerAdsCallback(BannerAdsView bannerAdsView) {
		super();
		this.owner = bannerAdsView;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(Object object) {
		String jsonStr = (String) object;
		if (CommonUtils.isBlankOrBom(jsonStr)) {
			owner.rootLayout.setVisibility(View.GONE);
		} else {
			owner.renderBanners(jsonStr);
		}
	}

	@Override
	public final void onFailure(Throwable throwable, int code, String message) {
	}

	final BannerAdsView owner;
}
