/*
 * Adapts a list of ApkUpdateModel items through the AppDownloadAdapter base, adding an extra panel
 * per row with name, current and new version, full and patch size, and update notes. initExtraView
 * looks up the panel's views into an UpdateViewHolder kept in the row holder's extraTag, and
 * bindExtraView then fills them for each item. Whether the notes show as one line or in full is
 * kept per package name in expandedStates, which UpdateExpandListener toggles.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.model.BaseApkModel;

import java.util.HashMap;
import java.util.List;

public final class UpdateAdapter extends AppDownloadAdapter<ApkUpdateModel> {

	/**
	 * Width limit for the notes text, computed on the first bind and shared by every instance
	 * because the field is static.
	 */
	private static int textLimitWidth = 0;
	/**
	 * Package name to expanded flag; a missing entry means collapsed.
	 */
	HashMap<String, Boolean> expandedStates = new HashMap<String, Boolean>();

	@Override
	final void initExtraView(AppViewHolder holder, View extraView) {
		// 展开布局中的信息
		holder.extraTag = new UpdateViewHolder(this);
		UpdateViewHolder extra = (UpdateViewHolder) holder.extraTag;
		extra.name = (TextView) extraView.findViewById(R.id.app_name_undownload);
		extra.currentVersion = (TextView) extraView
				.findViewById(R.id.ver_current);
		extra.newVersion = (TextView) extraView.findViewById(R.id.ver_new);
		extra.name = (TextView) extraView.findViewById(R.id.app_name_undownload);
		extra.fullSizeCost = (TextView) extraView
				.findViewById(R.id.size_full_cost);
		extra.patchSizeCost = (TextView) extraView
				.findViewById(R.id.size_less_cost);
		extra.description = (TextView) extraView.findViewById(R.id.app_des);
		extra.arrow = (ImageView) extraView.findViewById(R.id.strech_arrow);
		extra.expandPanel = (ViewGroup) extraView
				.findViewById(R.id.strech_panel);
	}

	@Override
	final void bindExtraView(AppViewHolder holder, BaseApkModel _baseInfo) {
		ApkUpdateModel updateInfo = (ApkUpdateModel) _baseInfo;	
		UpdateViewHolder extra = (UpdateViewHolder) holder.extraTag;
		// Screen width minus 45 dp and the arrow's width, e.g. 720 − 45 × 2 − 40 = 590 px at
		// density 2 with a 40 px arrow.
		if (textLimitWidth == 0) {
			textLimitWidth = (int) (App.getScreenWidth()
					- (45 * App.getDensity()) - (extra.arrow.getWidth()));
		}
		extra.name.setText(updateInfo.getApkName());
		extra.currentVersion.setText(updateInfo.getCurrentVersionName());
		extra.newVersion.setText(updateInfo.getVersionName());

		extra.fullSizeCost.setText(updateInfo.getApkSize());
		// With a patch, its size is shown and the full size is struck through; the paint flags are
		// set in both branches so a recycled row drops an old strike-through.
		if (updateInfo.getPatchSize() > 0) {
			extra.patchSizeCost.setText("省流量更新："
					+ Formatter.formatFileSize(context,
							updateInfo.getPatchSize()));
			extra.fullSizeCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			extra.patchSizeCost.setText("");
			// 设置抗锯齿
			extra.fullSizeCost.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		String description;
		if (TextUtils.isEmpty(updateInfo.getUpdescText())) {
			description = context.getString(R.string.no_update_description);
		} else {
			description = updateInfo.getUpdescText();
		}
		extra.description.setText(description);

		Boolean isExpanded = expandedStates.get(updateInfo.getPackageName());
		// Expanded rows show the up arrow and multi-line notes; collapsed or unknown rows show one
		// line.
		if (isExpanded != null && isExpanded) {
			extra.arrow.setImageResource(R.drawable.arrow_up);
			extra.description.setSingleLine(false);
		} else {
			extra.arrow.setImageResource(R.drawable.arrow_down);
			extra.description.setSingleLine(true);
		}

		extra.expandPanel.setOnClickListener(new UpdateExpandListener(this,
				updateInfo));

		// The arrow is visible only when the notes, measured on one line, are wider than the
		// limit.
		float testWidth = extra.description.getPaint().measureText(description);
		if (testWidth > textLimitWidth) {
			extra.arrow.setVisibility(View.VISIBLE);
		} else {
			extra.arrow.setVisibility(View.INVISIBLE);
		}		
	}

	public UpdateAdapter(Context context, List<ApkUpdateModel> items) {
		super(context, items);
		itemLayoutId = R.layout.item_game_update;		
		extraLayoutId = R.layout.view_game_update_undownload_panel;
	}

	
}
