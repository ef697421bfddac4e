/*
 * Builds a reusable alert dialog. Setters store the message, button texts, listeners and a
 * DialogType, and onCreate reads them once to fill either the loading panel or the tip panel. A
 * static flag shared by all instances lets only one TipDialog show at a time: show sets the flag,
 * while dismiss and detaching from the window clear it. Buttons with no listener set fall back to
 * dismissListener, and TipLoadingStarter starts the loading animation later.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.util.CommonUtils;

public final class TipDialog extends AlertDialog {

	private ViewGroup rootLayout;
	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;

	private String title = App.getInstance().getString(R.string.tip);
	private String message = "";
	private String loadingMessage = "";
	private TextView loadingMessageView;
	private View loadingView;

	private String confirmText = "确定";
	private String cancelText = "取消";
	private Context context;
	private int width;
	private int height;
	private CheckBox checkBox;
	private String checkText;
	private ViewGroup checkLayout;
	AnimationDrawable loadingAnimation;

	private ViewGroup loadingPanel;
	private ViewGroup tipPanel;
	private ViewGroup cancelPanel;
	/**
	 * Static, so a flag left set by one instance turns every other instance's show into a dismiss
	 * until the flag is cleared.
	 */
	private static boolean sShowing = false;

	public TipDialog(Context context) {
		this(context, (byte) 0);
	}

	private TipDialog(Context context, byte mode) {
		super(context);
		this.context = context;
		this.checkText = null;
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public void setDialogType(DialogType dialogType) {
		this.dialogType = dialogType;
	}

	private int cancelVisibility = View.VISIBLE;
	private DialogType dialogType = DialogType.TIP;

	public void setMessage(String message2) {
		this.message = message2;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

	/**
	 * Used for either button when no listener was set, so a plain tip closes on any button.
	 */
	View.OnClickListener dismissListener = new TipDismissListener(this);

	@Override
	public final void dismiss() {
		// A shown dialog clears the shared flag so the next show displays normally.
		if (isShowing())
			sShowing = false;
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tip);
		// The dialog width is 80 percent of the screen width, and the message's minimum height is
		// 15 percent of the screen height. A 1080 by 2400 screen gives 864 and 360 pixels.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		width = (int) (screenWidth * 0.8);
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		height = (int) (screenHeight * 0.15);

		titleView = (TextView) findViewById(R.id.tip_title);
		rootLayout = (ViewGroup) findViewById(R.id.tip_root);
		loadingPanel = (ViewGroup) findViewById(R.id.panel_loading);
		tipPanel = (ViewGroup) findViewById(R.id.panel_tip);
		cancelPanel = (ViewGroup) findViewById(R.id.panel_cancle);

		rootLayout.getLayoutParams().width = width;

		titleView.setText(title);
		int textSize = (int) titleView.getTextSize();
		// Padding follows the title text size: 40-pixel text gives 48 pixels on the left, top and
		// right and 40 pixels below.
		titleView.setPadding((int) (textSize * 1.2), (int) (textSize * 1.2),
				(int) (textSize * 1.2), (int) (textSize));
		switch (dialogType) {

		case LOADING:
			loadingPanel.setVisibility(View.VISIBLE);
			tipPanel.setVisibility(View.GONE);
			loadingView = (View) findViewById(R.id.loading_view);
			loadingMessageView = (TextView) findViewById(R.id.loading_message);
			try {

				// A background that is not an AnimationDrawable throws ClassCastException here.
				// The exception is caught, so the dialog still opens, but without the animation.
				loadingAnimation = (AnimationDrawable) loadingView
						.getBackground();
				// Posting defers the start until the view's queue runs the runnable, after the
				// dialog window has been set up.
				loadingView.post(new TipLoadingStarter(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty or missing loading text hides its view instead of showing a blank line.
			if (!TextUtils.isEmpty(loadingMessage)) {
				loadingMessageView.setVisibility(View.VISIBLE);
				loadingMessageView.setText(loadingMessage);
			} else
				loadingMessageView.setVisibility(View.GONE);
			break;
		// ONE_EYED hides the cancel panel and then falls through to TIP for the rest of the setup.
		case ONE_EYED:
			cancelPanel.setVisibility(View.GONE);
		case TIP:
			loadingPanel.setVisibility(View.GONE);
			tipPanel.setVisibility(View.VISIBLE);
			messageView = (TextView) findViewById(R.id.tip_msg);
			confirmButton = (Button) findViewById(R.id.tip_confirm);
			cancelButton = (Button) findViewById(R.id.tip_cancle);
			checkLayout = (ViewGroup) findViewById(R.id.check_layout);

			messageView.setText(message);
			int buttonWidth = width / 3;
			// Buttons are a third of the dialog width and 2.33 times their text size in height; an
			// 864-pixel dialog and 36-pixel text give buttons of 288 by 84 pixels.
			int buttonHeight = (int) (confirmButton.getTextSize() * 2.3333333333333335);
			confirmButton.setText(confirmText);
			CommonUtils.setViewSize(confirmButton, buttonWidth, buttonHeight);
			cancelButton.setVisibility(cancelVisibility);
			cancelButton.setText(cancelText);
			CommonUtils.setViewSize(cancelButton, buttonWidth, buttonHeight);
			checkBox = (CheckBox) findViewById(R.id.check);
			if (!TextUtils.isEmpty(checkText)) {
				checkBox.setText(checkText);
				checkLayout.setVisibility(View.VISIBLE);
			}

			messageView.setMinimumHeight(height);

			// Listeners are read only here in onCreate, so setters called after the first show do
			// not change the buttons.
			if (confirmListener == null)
				confirmButton.setOnClickListener(dismissListener);
			else
				confirmButton.setOnClickListener(confirmListener);
			if (cancelListener == null)
				cancelButton.setOnClickListener(dismissListener);
			else
				cancelButton.setOnClickListener(cancelListener);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A window torn down without dismiss, as with its screen, clears the flag too.
		sShowing = false;
	}

	@Override
	public final void show() {
		// While the shared flag is set, a call to show dismisses this dialog instead of showing
		// it, and another dialog's flag stays set.
		if (sShowing)
			dismiss();
		else {
			sShowing = true;
			super.show();
		}
	}
}
