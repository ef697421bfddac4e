/*
 * Maps each download state to an icon, label text and text colour on an inner-page button, and
 * toggles two frames and a progress bar that callers hand in through setters. inflate2 only finds
 * the icon and name views, so setDownloadFrame, setOpenFrame and setProgressBar must be called for
 * the frame and progress parts of updateState to do anything; each part is skipped while its view
 * is null. enableGreenProgress turns on replacing the bar's drawable on every update, and
 * setProgress forwards values straight to the bar.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.ProgressView;

public final class IconOperationView extends ButtonRenderer {
	private ImageView iconView;
	private TextView nameView;
	private ProgressBar progressBar;
	private ProgressView stateListener;
	private boolean greenProgressEnabled = false;
	private ViewGroup downloadFrame;
	private ViewGroup openFrame;

	@Override
	public final void updateState(ButtonState state) {
		// -1 means leave unchanged: INSTALLING and any state reaching default set none of the
		// three, so the previous icon, text and colour stay on screen.
		int icon = -1;
		int text = -1;
		int color = -1;
		int progress = View.INVISIBLE;
		// Stays true only for PAUSE, CONTINUE, WAIT and RETRY, which show the download frame;
		// every other state shows the open frame.
		boolean downloadBtnShow = true;
		// Green by default, with CONTINUE and RETRY switching to gray; the choice is applied only
		// after enableGreenProgress has been called.
		int progressStyle = R.drawable.progress_bar_green;
		switch (state) {
		case DOWNLOAD:
			icon = R.drawable.selector_btn_download;
			text = R.string.download;
			color = R.color.btn_download;
			downloadBtnShow = false;
			break;
		case INSTALL:
			icon = R.drawable.selector_btn_install;
			text = R.string.install;
			color = R.color.btn_install;
			downloadBtnShow = false;
			break;
		case PAUSE:
			icon = R.drawable.selector_btn_pause;
			text = R.string.pause;
			color = R.color.btn_pause;
			progress = View.VISIBLE;
			break;
		case CONTINUE:
			icon = R.drawable.selector_btn_continue;
			text = R.string.continue_download;
			color = R.color.btn_continue;
			progress = View.VISIBLE;
			progressStyle = R.drawable.progress_bar_gray;
			break;
		case WAIT:
			icon = R.drawable.selector_btn_wait;
			text = R.string.wait;
			color = R.color.btn_wait;
			progress = View.VISIBLE;
			break;
		case RETRY:
			icon = R.drawable.selector_btn_retry;
			text = R.string.retry;
			color = R.color.btn_retry;
			progress = View.VISIBLE;
			progressStyle = R.drawable.progress_bar_gray;
			break;
		case INSTALLED:
		case OPEN:
			text = R.string.open;
			color = R.color.btn_open;
			downloadBtnShow = false;
			icon = R.drawable.selector_btn_open;
			break;
		case ZERO_COST_UPDATE:
		case LESS_COST_UPDATE:
		case NORMAL_UPDATE:
			icon = R.drawable.selector_btn_update;
			text = R.string.update_normal;
			color = R.color.btn_update;
			downloadBtnShow = false;
			break;
		case DELETE:
			icon = R.drawable.selector_btn_delete;
			text = R.string.delete;
			color = R.color.btn_delete;
			downloadBtnShow = false;
			break;
		case INSTALLING:
			downloadBtnShow = false;
			break;
		default:
			downloadBtnShow = false;
			break;
		}
		if (icon != -1) {
			this.iconView.setImageResource(icon);
		}
		if (text != -1) {
			this.nameView.setText(text);
		}
		if (color != -1) {
			ColorStateList c = this.context.getResources().getColorStateList(color);
			this.nameView.setTextColor(c);
		}

		if (this.downloadFrame != null && this.openFrame != null) {
			if (downloadBtnShow) {
				this.downloadFrame.setVisibility(View.VISIBLE);
				this.openFrame.setVisibility(View.INVISIBLE);
			} else {
				this.downloadFrame.setVisibility(View.INVISIBLE);
				this.openFrame.setVisibility(View.VISIBLE);
			}
		}

		// With green progress enabled the drawable is reloaded on every call, so a bar left gray
		// after RETRY turns green again on the next PAUSE.
		if (this.progressBar != null && this.greenProgressEnabled) {
			Drawable d = context.getResources().getDrawable(progressStyle);
			if (d != null) {
				this.progressBar.setProgressDrawable(d);
			}
		}

		// The bar is visible for the same four states that show the download frame, and the same
		// visibility constant goes to stateListener when one is set.
		if (this.progressBar != null) {
			this.progressBar.setVisibility(progress);
			if (this.stateListener != null) {
				this.stateListener.setProgress(progress);
			}

		}
	}

	@Override
	public final void inflate2(Context context, ViewGroup layout) {
		// Inflates with the inherited context rather than the argument, then looks the views up on
		// layout, the container the content was attached to.
		LayoutInflater.from(this.context).inflate(R.layout.view_operation_inner_page, layout);
		this.iconView = (ImageView) layout.findViewById(R.id.operation_icon);
		this.nameView = (TextView) layout.findViewById(R.id.operation_name);
		this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	@Override
	public final void setProgress(int progress) {
		if (this.progressBar != null) {
			this.progressBar.setProgress(progress);
		}
	}

	public final void setDownloadFrame(ViewGroup frame) {
		this.downloadFrame = frame;
	}

	public final void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public final void enableGreenProgress() {
		this.greenProgressEnabled = true;
	}

	public final void setOpenFrame(ViewGroup openFrame) {
		this.openFrame = openFrame;
	}
}
