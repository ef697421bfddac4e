package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.view.View;

import com.mivaro.gamemarket.util.NavigationUtils;

/**
 * 跳转到详情页
 */
final class ActionClickListener implements View.OnClickListener {

	final LableGridViewAnother owner;

	ActionClickListener(LableGridViewAnother owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// bannerApkId is read at click time, not at construction; while it is null the click does
		// nothing.
		if (null != owner.bannerApkId) {
			NavigationUtils.startDetailFromSearch(owner.context, owner.bannerApkId,null,"0");
		}
	}
}
