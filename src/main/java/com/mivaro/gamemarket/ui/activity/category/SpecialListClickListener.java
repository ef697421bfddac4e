/*
 * Opens SpecialListActivity when the special-subject row is tapped. It starts it from the
 * fragment's context field, so it relies on CategoryFragment.initView having set that field.
 */
package com.mivaro.gamemarket.ui.activity.category;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialListActivity;

final class SpecialListClickListener implements View.OnClickListener {
	
	final CategoryFragment fragment;
	
	SpecialListClickListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.context, SpecialListActivity.class);
		fragment.context.startActivity(intent);
	}
}
