/*
 * Shows a forced update as a dialog-styled activity. It reads an ApkUpdateModel from the
 * update_model extra and binds it to an OperationButton, whose renderer switches between the
 * undownloaded and downloading panels. A ForceUpdateReceiver, registered in onCreate through
 * BroadcastRegistrar, feeds download tasks back into updateDownloadProgress. That method rebinds
 * the button and writes a speed or hint text. Closing goes through ForceUpdateCloseListener, and
 * onDestroy unregisters the receiver and then kills the app's own process, so leaving this screen
 * ends the app.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.ListButtonRenderer;
import com.mivaro.gamemarket.util.BroadcastRegistrar;

import java.util.HashMap;

public class ForceUpdateDialog extends FinalFragmentActivity {

	OperationButton updateButton;
	TextView descriptionView;
	private ProgressBar downloadProgress;
	Context dialogContext;
	ApkUpdateModel updateModel;
	private ViewGroup rootPanel;
	private TextView updateDescriptionView;
	private OperationButton closeButton;
	/**
	 * Last stored snapshot of each download task, keyed by task id, used as the starting point for
	 * measuring speed.
	 */
	HashMap<Long, DownloadTask> lastRequests = new HashMap<Long, DownloadTask>();
	private ViewGroup undownloadPanel;
	private ViewGroup downloadingPanel;
	private BroadcastRegistrar receiverRegistrar;

	/**
	 * Binds the download state to the button and shows the download speed
	 * or a hint for the current button state. Tasks of other packages are ignored.
	 */
	void updateDownloadProgress(DownloadTask request) {
		if (!request.getApkInfo().getApkPackageName().equals(updateModel.getApkPackageName())) {
			return;
		}
		updateButton.bind(request.getApkInfo(), dialogContext);
		// A stored snapshot is replaced only once at least one second has passed, and speed is
		// averaged from it: 300000 bytes gained over 1500 ms gives 200000 bytes per second. Within
		// a second displaySpeed stays false, so in PAUSE the old text is kept. The first task seen
		// is stored and, in PAUSE, shows a speed of zero.
		DownloadTask lastReq = lastRequests.get(request.getId());

		boolean displaySpeed = false;
		long speed = 0;
		if (lastReq != null) {
			long interval = request.getLastUpdateTime()
					- lastReq.getLastUpdateTime();
			if (interval >= 1000L) {
				long block = request.getDownloadSize()
						- lastReq.getDownloadSize();
				speed = (long) (block * 1000.0 / interval);
				displaySpeed = true;
				lastRequests.put(request.getId(), request);
			}
		} else {
			lastRequests.put(request.getId(), request);
			displaySpeed = true;
		}

		String description = "";
		ButtonState buttonState = updateButton.getState();
		switch (buttonState) {
		case PAUSE:
			if (displaySpeed)
				description = Formatter.formatFileSize(dialogContext, speed)
						+ "/s";
			break;
		case RETRY:
			description = dialogContext
					.getString(R.string.operation_des_retry);
			break;
		case CONTINUE:
			description = dialogContext
					.getString(R.string.operation_des_continue);
			break;
		default:
			description = "";
			break;
		}
		// Empty text never overwrites the view, so states in the default branch leave the previous
		// description in place.
		if (!TextUtils.isEmpty(description)) {
			descriptionView.setText(description);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_force_update);
		dialogContext = this;
		// updateReceiver is a field initializer, so it already exists when onCreate hands it to
		// the registrar.
		receiverRegistrar = new BroadcastRegistrar(dialogContext,
				updateReceiver);
		receiverRegistrar.register();
		updateModel = (ApkUpdateModel) getIntent().getSerializableExtra(
				"update_model");

		updateButton = (OperationButton) findViewById(R.id.force_update);
		downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
		descriptionView = (TextView) findViewById(R.id.operation_description);
		rootPanel = (ViewGroup) findViewById(R.id.force_update_root);
		undownloadPanel = (ViewGroup) findViewById(R.id.panel_undownload);
		downloadingPanel = (ViewGroup) findViewById(R.id.panel_downloading);
		closeButton = (OperationButton) findViewById(R.id.force_close);
		updateDescriptionView = (TextView) findViewById(R.id.update_des);

		ListButtonRenderer buttonRenderer = new ListButtonRenderer();
		buttonRenderer.setProgressBar(downloadProgress);
		buttonRenderer.setDownloadFrame(downloadingPanel);
		buttonRenderer.setOpenFrame(undownloadPanel);
		updateButton.setProgressView(buttonRenderer);
		updateButton.bind(updateModel, dialogContext);
		ListButtonRenderer closeRenderer = new ListButtonRenderer();
		closeButton.setProgressView(closeRenderer);
		closeRenderer.updateState(ButtonState.FORCE_CLOSE);
		closeButton.setOnClickListener(new ForceUpdateCloseListener(this));

		// The dialog root is 80 percent of the screen width; a 1080-pixel screen gives 864 pixels.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int rootWidth = (int) (screenWidth * 0.8);
		rootPanel.getLayoutParams().width = rootWidth;
	}

	private BroadcastReceiver updateReceiver = new ForceUpdateReceiver(this);

	@Override
	public void onDestroy() {
		receiverRegistrar.unregister();
		super.onDestroy();
		// Runs after the receiver is unregistered and super has finished, so the app's process
		// ends along with this screen.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			View decor = getWindow().getDecorView();
			// A down event more than the window touch slop outside the decor view is consumed
			// here, so it never reaches the activity's own outside-touch handling.
			if (x < -slop || y < -slop || x > (decor.getWidth() + slop)
					|| y > (decor.getHeight() + slop)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
