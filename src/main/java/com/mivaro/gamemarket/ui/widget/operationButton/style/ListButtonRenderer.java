/*
 * Draws the compact list button as a single centered TextView added to the parent. updateState
 * maps each ButtonState to a text, background and text color, picks between the download and open
 * frames, and shows or hides the progress bar. The frames and progress bar are not created here
 * but handed in through setDownloadFrame, setOpenFrame and setProgressBar, and each step that uses
 * them is skipped while they are null.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.ProgressView;

public final class ListButtonRenderer extends ButtonRenderer {
	private TextView textView;
	private ProgressBar progressBar;
	private ViewGroup downloadFrame;
	private ViewGroup openFrame;
	private ProgressView listener;

	@Override
	public final void setProgress(int progress) {
		if (this.progressBar != null)
			this.progressBar.setProgress(progress);
	}

	public final void setDownloadFrame(ViewGroup downloadFrame) {
		this.downloadFrame = downloadFrame;
	}

	public final void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void updateState(ButtonState state) {
		int textRes;

		int backgroundRes;
		// Starts at 1 so PAUSE, CONTINUE, RETRY and WAIT, which don't assign it, show the download
		// frame; every other case sets 0 to show the open frame.
		int downloadVisible = 1;
		int textColorRes;
		// Android visibility codes: 0 is VISIBLE and 4 is INVISIBLE; only PAUSE, CONTINUE, RETRY
		// and WAIT show the bar.
		int progressVisibility;
		switch (state) {
		case INSTALLED:
		case OPEN:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.open;
			progressVisibility = 4;
			downloadVisible = 0;
			break;
		case ZERO_COST_UPDATE:
		case LESS_COST_UPDATE:
		case NORMAL_UPDATE:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.update_normal;
			progressVisibility = 4;
			downloadVisible = 0;
			break;
		case FORCE_CLOSE:
			textColorRes = R.color.btn_open;
			backgroundRes = R.drawable.selector_btn_open_front_page;
			textRes = R.string.close_client;
			progressVisibility = 4;
			downloadVisible = 0;
			break;
		case DOWNLOAD:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.download;
			downloadVisible = 0;
			progressVisibility = 4;
			break;
		case INSTALL:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.install;
			downloadVisible = 0;
			progressVisibility = 4;
			break;
		case INSTALLING:
			downloadVisible = 0;
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			// -1 leaves the current text in place, so INSTALLING, DELETE and unlisted states show
			// whatever label the view last had.
			textRes = -1;
			progressVisibility = 4;
			break;
		case PAUSE:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.pause;
			progressVisibility = 0;
			break;
		case DELETE:
			downloadVisible = 0;
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = -1;
			progressVisibility = 4;
			break;
		case CONTINUE:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.continue_download;
			progressVisibility = 0;
			break;
		case RETRY:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.retry;
			progressVisibility = 0;
			break;
		case WAIT:
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = R.string.wait;
			progressVisibility = 0;
			break;
		default:
			downloadVisible = 0;
			textColorRes = R.color.btn_install_front_page;
			backgroundRes = R.drawable.selector_btn_install_front_page;
			textRes = -1;
			progressVisibility = 4;
		}

		if (textView != null) {
			// The -1 checks let a state skip a field; every case above sets a background and
			// color, so only the text can be skipped.
			if (backgroundRes != -1)
				this.textView.setBackgroundResource(backgroundRes);
			if (textRes != -1)
				this.textView.setText(textRes);
			if (textColorRes != -1) {
				// Loaded as a ColorStateList so the color can change with the view's drawable
				// state.
				ColorStateList colorStateList = this.context.getResources().getColorStateList(textColorRes);
				this.textView.setTextColor(colorStateList);
			}
		}

		if ((this.downloadFrame != null) && (this.openFrame != null)) {
			if (downloadVisible != 0) {
				this.downloadFrame.setVisibility(View.VISIBLE);
				this.openFrame.setVisibility(View.INVISIBLE);
			} else {
				this.downloadFrame.setVisibility(View.INVISIBLE);
				this.openFrame.setVisibility(View.VISIBLE);
			}
		}

		if (this.progressBar != null) {
			this.progressBar.setVisibility(progressVisibility);
			if (this.listener != null)
				this.listener.setProgress(progressVisibility);
		}
	}

	@Override
	public final void inflate2(Context context, ViewGroup group) {
		// Uses this.context, which attach assigns before calling inflate2; the context parameter
		// is not read.
		this.textView = new TextView(this.context);
		// Gravity 17 is Gravity.CENTER.
		this.textView.setGravity(17);
		// Padding comes from the text size before it is set to 12sp; e.g. a 30px size gives 15px
		// top and bottom.
		int padding = (int) (this.textView.getTextSize() / 2.0F);
		this.textView.setPadding(0, padding, 0, padding);
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP.
		this.textView.setTextSize(2, 12.0F);
		// Width is seven times the 12sp size in pixels, e.g. 36px text gives 252px; -2 is
		// WRAP_CONTENT for the height.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				(int) (7.0F * this.textView.getTextSize()), -2);
		this.textView.setLayoutParams(layoutParams);
		group.addView(this.textView);
	}

	public final void setOpenFrame(ViewGroup openFrame) {
		this.openFrame = openFrame;
	}
}
