/*
 * Renders the gift-code status button: when the bound gift model is marked as exchanged it shows
 * the code and a copy button, otherwise a get-gift label over a full progress bar. inflate2 must
 * run first so the looked-up views exist, and setApkModel should come before updateState since the
 * model decides which frame shows. updateState stores the state in a package-visible field that
 * CopyClickListener reads at click time to decide whether the copy button stays enabled. That
 * listener also reads the clipboard, model and copy button fields directly.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.core.model.GiftDetailModel;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.ProgressView;

/**
 * 礼包信息右侧状态按钮
 * 
 */
public final class GiftCodeOperationView extends ButtonRenderer {
	TextView copyButton;
	private TextView iconView;
	private TextView descView;
	private ProgressBar progressBar;
	private View deleteView;
	/**
	 * Last state passed to updateState, null until then, which CopyClickListener checks before
	 * relabelling the button.
	 */
	ButtonState state = null;
	private ProgressView stateListener;
	private ViewGroup downloadFrame;
	private ViewGroup openFrame;
	private TextView exchangeCodeView;
	private boolean useGreenProgress = false;
	private View.OnClickListener clickListener = null;
	/**
	 * Built with this as owner during field initialisation, but it only reads the owner's fields
	 * when clicked, after inflate2 has filled them.
	 */
	@SuppressLint("NewApi")
	private View.OnClickListener copyListener = new CopyClickListener(this);
	ClipboardManager clipboard;
	BaseApkModel apkModel;

	@Override
	public final void setProgress(int progress) {
		if (this.progressBar != null) {
			this.progressBar.setProgress(progress);
		}
	}

	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public final void setApkModel(BaseApkModel apkModel) {
		this.apkModel = apkModel;
	}

	@Override
	public final void updateState(ButtonState state) {
		this.state = state;
		// The external listener is reattached on every update, so a listener set after inflation
		// takes effect on the next state change.
		if (this.clickListener != null && this.progressBar != null) {
			this.progressBar.setOnClickListener(this.clickListener);
		}
		String content = "";
		if (this.progressBar != null) {
			this.progressBar.getMax();
		}
		this.iconView.setVisibility(View.INVISIBLE);
		this.deleteView.setVisibility(View.INVISIBLE);

		boolean showDownloadBtn = true;
		int buttonText = -1;
		// Only gift detail models change the content, so for any other model content stays empty,
		// descView keeps its old text and the download frame is shown.
		if (this.apkModel instanceof GiftDetailModel.Data.GiftDetailInfoModel) {
			GiftDetailModel.Data.GiftDetailInfoModel giftInfo = (GiftDetailModel.Data.GiftDetailInfoModel) this.apkModel;
			// Exchange flag "1" means the code is shown in the open frame and the copy button is
			// labelled by whether the game is installed; state must not be null on this path,
			// since switching on a null enum throws NullPointerException.
			if ("1".equals(giftInfo.getExchange_flag())) {
				showDownloadBtn = false;
				this.exchangeCodeView.setText(giftInfo.getCard_num());
				switch (state) {
				case INSTALLED:
				case OPEN:
					buttonText = R.string.copy_and_open;
					break;

				default:
					buttonText = R.string.copy_only;
					break;
				}
			} else {
				content = this.context.getString(R.string.get_gift_with_space);
			}

			if (buttonText != -1) {
				this.copyButton.setText(buttonText);
			}
		}
		if (!TextUtils.isEmpty(content)) {
			this.descView.setText(content);
		}
		this.descView.setTextColor(Color.WHITE);

		if (this.downloadFrame != null && this.openFrame != null) {
			if (showDownloadBtn) {
				this.downloadFrame.setVisibility(View.VISIBLE);
				this.openFrame.setVisibility(View.INVISIBLE);
			} else {
				this.downloadFrame.setVisibility(View.INVISIBLE);
				this.openFrame.setVisibility(View.VISIBLE);
			}
		}

		if (this.progressBar != null) {
			if (this.useGreenProgress) {
				int drawable = R.drawable.progress_bar_green;
				Drawable d = this.context.getResources().getDrawable(drawable);
				if (d != null) {
					this.progressBar.setProgressDrawable(d);
				}
			}
		}

		// Whatever the state, the bar ends visible and set to 100, so this view never shows
		// partial progress.
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.VISIBLE);
			if (this.stateListener != null) {
				this.stateListener.setProgress(View.VISIBLE);
			}
		}
		if (this.progressBar != null) {
			this.progressBar.setProgress(100);
		}
	}

	@Override
	public final void inflate2(Context context, ViewGroup layout) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_detail_operation_btn, layout);
		this.iconView = (TextView) rootView.findViewById(R.id.operation_icon);
		this.descView = (TextView) rootView.findViewById(R.id.operation_des);
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.download_progress);
		this.deleteView = rootView.findViewById(R.id.operation_delete);

		this.downloadFrame = (ViewGroup) rootView.findViewById(R.id.download_frame);
		this.openFrame = (ViewGroup) rootView.findViewById(R.id.open_frame);
		this.exchangeCodeView = (TextView) rootView.findViewById(R.id.exchange_code);
		this.copyButton = (TextView) rootView.findViewById(R.id.copy_and_open);
		this.copyButton.setOnClickListener(copyListener);

		// The clipboard comes from the inherited context, not from the context argument.
		this.clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);

		// Every ButtonState value is added to the inherited states collection.
		for (ButtonState s : ButtonState.values()) {
			states.add(s);
		}
	}
}
