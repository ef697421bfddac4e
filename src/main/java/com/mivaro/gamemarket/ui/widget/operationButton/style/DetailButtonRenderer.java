/*
 * Draws the download or open button on a game or gift detail page. inflate2 loads the detail
 * layout into the parent and keeps its icon, label, progress bar, delete control and download and
 * open frames. updateState maps each ButtonState to an icon, label, text color, frame choice and
 * progress value, and reads live progress from the download task for the current apk model. Clicks
 * on the delete and copy-and-open controls go to one DetailClickListener that reads apkModel,
 * context and clipboard from this renderer at click time, so setApkModel and attach must come
 * before updateState or a click.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadManager;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.core.model.GiftDetailModel;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.ProgressView;

import java.util.ArrayList;

public final class DetailButtonRenderer extends ButtonRenderer {
	@SuppressLint({ "NewApi" })
	private View.OnClickListener clickListener = new DetailClickListener(this);
	private TextView iconView;
	private TextView descView;
	private ProgressBar progressBar;
	private ProgressView progressListener;
	private View deleteView;
	private PageType pageType = PageType.GAME_DETAIL;

	/**
	 * Package-visible so the click listeners can read it; updateState passes it to obtainTask on
	 * every call.
	 */
	BaseApkModel apkModel;
	private boolean drawableSet = false;
	private TextView exchangeCodeView;
	private View copyAndOpenView;
	private ViewGroup downloadFrame, openFrame;

	ClipboardManager clipboard;

	DownloadManager taskManager = App.getFramework();

	/**
	 * Visibility 0 is View.VISIBLE; only the PAUSE, CONTINUE and RETRY branches call this, so the
	 * icon and delete control stay hidden in every other state.
	 */
	private void showIconAndDelete() {
		this.iconView.setVisibility(0);
		this.deleteView.setVisibility(0);
	}

	@Override
	public final void setProgress(int progress) {
		if (progressBar != null)
			progressBar.setProgress(progress);
	}

	public final void setApkModel(BaseApkModel apkModel) {
		this.apkModel = apkModel;
	}

	@Override
	public final void updateState(ButtonState state) {
		// The label is only written when this is non-empty, so a state that leaves it empty keeps
		// the previous label.
		String text = "";
		int progressDrawableRes = -1;
		// A color int of -1 is opaque white, the default for states that pick no resource color.
		int textColor = -1;
		DownloadTask task = this.taskManager.obtainTask(this.apkModel);
		int iconRes;
		int progress;
		int downloadVisible = 0;
		if (this.progressBar != null)
			this.progressBar.getMax();

		// Both controls are hidden first so that a state which doesn't call showIconAndDelete
		// never leaves them shown from an earlier state.
		this.deleteView.setVisibility(View.INVISIBLE);
		this.iconView.setVisibility(View.INVISIBLE);
		switch (state) {
		case DOWNLOAD:
			iconRes = R.drawable.selector_btn_download;

			switch (pageType) {
			case GIFT_DETAIL:
				text = this.context.getString(R.string.download);
				break;
			case GAME_DETAIL:
				text = this.context.getString(R.string.download) + " " + apkModel.getApkSize();
				break;
			default:
				break;
			}

			progress = 100;
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_green;
			textColor = -1;
			break;
		case ZERO_COST_UPDATE:
		case LESS_COST_UPDATE:
		case NORMAL_UPDATE:
			iconRes = R.drawable.selector_btn_update;
			text = this.context.getString(R.string.update_normal);
			progress = 100;
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_green;
			textColor = -1;
			break;
		case WAIT:
			iconRes = R.drawable.selector_btn_wait;
			text = this.context.getString(R.string.wait);
			progress = 100;
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_green;
			textColor = -1;
			break;
		case INSTALL:
			iconRes = R.drawable.selector_btn_install;
			text = this.context.getString(R.string.install);
			progress = 100;
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_green;
			textColor = -1;
			break;
		case INSTALLED:
		case OPEN:
			switch (pageType) {
			case GIFT_DETAIL:
				// Only a gift detail model carries an exchange flag and card number; any other
				// model gets no icon and the download frame, with the label unchanged.
				if (apkModel instanceof GiftDetailModel.Data.GiftDetailInfoModel) {
					GiftDetailModel.Data.GiftDetailInfoModel giftModel = (GiftDetailModel.Data.GiftDetailInfoModel) apkModel;
					if ("1".equals(giftModel.getExchange_flag())) {
						// already exchanged: show the code in the open frame
						exchangeCodeView.setText(giftModel.getCard_num());
						iconRes = -1;
						// downloadVisible 0 selects the open frame holding the code; text stays
						// empty, so the label keeps its previous value.
						downloadVisible = 0;
					} else {
						iconRes = -1;
						downloadVisible = 1;
						text = this.context.getString(R.string.get_gift_with_space);
					}
				} else {
					iconRes = -1;
					downloadVisible = 1;
				}
				break;
			case GAME_DETAIL:
				iconRes = R.drawable.selector_btn_open;
				text = this.context.getString(R.string.start);
				downloadVisible = 1;
				break;
			default:
				iconRes = -1;
				downloadVisible = 1;
				break;
			}
			progress = 100;
			progressDrawableRes = R.drawable.progress_bar_green;
			textColor = -1;
			break;
		case PAUSE:
			iconRes = R.drawable.selector_btn_pause;
			// Progress comes from the task, e.g. 42 shows "42%" and fills the bar to 42.
			text = task.getProgress() + "%";
			textColor = this.context.getResources().getColor(R.color.btn_open);
			progress = task.getProgress();
			showIconAndDelete();
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_green;
			break;
		case CONTINUE:
			iconRes = R.drawable.selector_btn_continue;
			text = task.getProgress() + "%";
			textColor = this.context.getResources().getColor(R.color.btn_open);
			progress = task.getProgress();
			showIconAndDelete();
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_gray;
			break;
		case RETRY:
			iconRes = R.drawable.selector_btn_retry;
			text = this.context.getString(R.string.retry);
			textColor = this.context.getResources().getColor(R.color.btn_open);
			progress = task.getProgress();
			showIconAndDelete();
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_gray;
			break;
		case DELETE:
			iconRes = R.drawable.selector_btn_delete;
			text = this.context.getString(R.string.delete);
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_green;
			textColor = this.context.getResources().getColor(R.color.btn_delete);
			progress = 100;
			break;
		// States without a case here, such as INSTALLING or FORCE_CLOSE, keep the current label
		// and icon and show a full bar in the download frame.
		default:
			progress = 100;
			iconRes = -1;
			downloadVisible = 1;
			progressDrawableRes = R.drawable.progress_bar_green;
			textColor = -1;
		}

		if (iconRes != -1)
			this.iconView.setBackgroundResource(iconRes);
		if (!TextUtils.isEmpty(text))
			this.descView.setText(text);
		this.descView.setTextColor(textColor);
		// Frames are toggled only when the layout has both; downloadVisible 1 shows the download
		// frame and hides the open one, 0 does the reverse.
		if ((downloadFrame != null) && (openFrame != null)) {
			if (downloadVisible != 0) {
				downloadFrame.setVisibility(android.view.View.VISIBLE);
				openFrame.setVisibility(android.view.View.INVISIBLE);
			} else {
				downloadFrame.setVisibility(android.view.View.INVISIBLE);
				openFrame.setVisibility(android.view.View.VISIBLE);
			}
		}

		// The progress drawable is only swapped while drawableSet is true; otherwise the bar keeps
		// the drawable from the layout.
		if ((this.progressBar != null) && (this.drawableSet)) {
			Drawable drawable = this.context.getResources().getDrawable(progressDrawableRes);
			if (drawable != null)
				this.progressBar.setProgressDrawable(drawable);
		}
		if (this.progressBar != null) {
			this.progressBar.setVisibility(android.view.View.VISIBLE);
			if (this.progressListener != null)
				this.progressListener.setProgress(0);
		}
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	@Override
	public final void inflate2(Context context, ViewGroup group) {
		// With a non-null root, inflate attaches the layout to group and returns group, so the
		// lookups below search the whole parent.
		View view = LayoutInflater.from(context).inflate(R.layout.view_detail_operation_btn, group);
		this.iconView = ((TextView) view.findViewById(R.id.operation_icon));
		this.descView = ((TextView) view.findViewById(R.id.operation_des));
		this.progressBar = ((ProgressBar) view.findViewById(R.id.download_progress));
		deleteView = view.findViewById(R.id.operation_delete);
		downloadFrame = (ViewGroup) view.findViewById(R.id.download_frame);
		openFrame = (ViewGroup) view.findViewById(R.id.open_frame);

		exchangeCodeView = (TextView) view.findViewById(R.id.exchange_code);
		copyAndOpenView = view.findViewById(R.id.copy_and_open);

		// This replaces the list attach seeded with the parent, so getViews now returns only the
		// icon and the progress bar.
		ArrayList<View> list = new ArrayList<View>();
		list.add(this.iconView);
		list.add(this.progressBar);
		setViews(list);
		deleteView.setOnClickListener(clickListener);
		copyAndOpenView.setOnClickListener(clickListener);

		clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);

		// On the gift page OPEN is appended to the shared states list, and each later attach
		// appends it again.
		switch (pageType) {
		case GAME_DETAIL:
			break;
		case GIFT_DETAIL:
			states.add(ButtonState.OPEN);
		}
	}
}
