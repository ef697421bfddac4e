/*
 * Asks the user to grant root so APKs can install automatically. onCreate lays out a tip-style
 * dialog, stores the package of the DownloadTask from the download_request extra in
 * pendingPackageName, and marks ever_query_root in the setting preferences. Confirm runs
 * QueryRootConfirmListener, which starts a RootCheckThread. The thread posts its result to
 * rootHandler on the main thread, and on success the handler turns auto install on, finishes this
 * activity and installs the stored request. onDestroy resets pendingPackageName.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadApkInfo;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.util.CommonUtils;

public class QueryRootRequestDialog extends Activity {

	private ViewGroup rootLayout;
	TextView titleView;
	private TextView messageView;
	Button confirmButton;
	private Button cancelButton;

	private String titleText = "获取权限";
	private String messageText = "";
	private String confirmText = "获取权限";
	private String cancelText = "取消";
	Context dialogContext;

	/**
	 * Static, so it is shared across instances. It stays empty when the intent carries no request
	 * or the request has no APK info.
	 */
	public static String pendingPackageName = "";

	View.OnClickListener cancelListener = new QueryRootCancelListener(this);
	View.OnClickListener confirmListener = new QueryRootConfirmListener(this);
	DownloadTask downloadRequest;

	/**
	 * Built during construction on the main thread, so the handler runs its messages there even
	 * though RootCheckThread sends from a background thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler rootHandler = new RootCheckHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tip);
		dialogContext = this;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int width = (int) (screenWidth * 0.8);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int height = (int) (screenHeight * 0.15);

		titleView = (TextView) findViewById(R.id.tip_title);
		messageView = (TextView) findViewById(R.id.tip_msg);
		confirmButton = (Button) findViewById(R.id.tip_confirm);
		cancelButton = (Button) findViewById(R.id.tip_cancle);
		rootLayout = (ViewGroup) findViewById(R.id.tip_root);

		messageText = dialogContext.getResources().getString(
				R.string.query_root_msg);
		downloadRequest = (DownloadTask) getIntent().getSerializableExtra(
				"download_request");
		if (downloadRequest != null) {
			DownloadApkInfo apkInfo = downloadRequest.getApkInfo();
			if (apkInfo != null) {
				pendingPackageName = apkInfo.getApkPackageName();
			}
		}
		titleView.setText(titleText);
		messageView.setText(messageText);

		confirmButton.setText(confirmText);
		cancelButton.setText(cancelText);

		// Buttons take a third of the dialog width and 2.33 times their text size in height. A
		// 1080-pixel screen gives buttons 288 pixels wide, and 36-pixel text gives them 84 pixels
		// high.
		int buttonWidth = width / 3;
		int buttonHeight = (int) (confirmButton.getTextSize() * 2.3333333333333335);
		confirmButton.setText(confirmText);
		CommonUtils.setViewSize(confirmButton, buttonWidth, buttonHeight);
		cancelButton.setText(cancelText);
		CommonUtils.setViewSize(cancelButton, buttonWidth, buttonHeight);

		confirmButton.setOnClickListener(this.confirmListener);
		cancelButton.setOnClickListener(this.cancelListener);

		rootLayout.getLayoutParams().width = width;
		messageView.setMinimumHeight(height);
		SharedPreferences.Editor editor = getSharedPreferences(
				"setting", MODE_PRIVATE).edit();
		editor.putBoolean("ever_query_root", true);
		// commit writes the flag synchronously before onCreate returns.
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		pendingPackageName = "";
		super.onDestroy();
	}
}
