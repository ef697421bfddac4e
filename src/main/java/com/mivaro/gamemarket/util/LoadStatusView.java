/*
 * Covers a page with one of four full-size states: loading, error, no data or empty search result.
 * The constructor inflates all four into one RelativeLayout, adds it to the given container so it
 * fills it, and hides them. Each show method then makes one state visible and hides the rest.
 * Error display depends on network connectivity and sends retry taps to the RetryCallback. The
 * listener classes reach that callback, context and loadingAnim through package fields.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;

public final class LoadStatusView {
	private View loadingView;
	private View errorView;
	private View noDataView;
	private View noDataSearchView;
	private ViewGroup container;
	private TextView nocostTransferText;
	private TextView refreshText;
	private TextView settingText;
	private RelativeLayout rootLayout;
	/**
	 * Frame animation taken from the loading image's background. StartAnimationTask starts it and
	 * hideLoadingView stops it.
	 */
	AnimationDrawable loadingAnim;
	/**
	 * Must be set before the user taps a server-error or network-retry area, because those
	 * listeners call it without a null check.
	 */
	RetryCallback retryCallback;
	Context context;
	private ImageView loadingImage;
	/**
	 * When set, the next showErrorView skips installing RefreshClickListener and then clears the
	 * flag.
	 */
	private boolean suppressRetry;

	public LoadStatusView(Context context, ViewGroup viewGroup) {
		this.context = context;
		container = viewGroup;
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingView = layoutInflater.inflate(R.layout.loading, null);
		errorView = layoutInflater.inflate(R.layout.loaderror, null);
		noDataView = layoutInflater.inflate(R.layout.load_nodata, null);
		noDataSearchView = layoutInflater.inflate(R.layout.load_nodata_search,
				null);
		rootLayout = new RelativeLayout(this.context);
		// -1 is MATCH_PARENT in both directions, so every state view fills the overlay.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				-1, -1);
		layoutParams.addRule(13);
		nocostTransferText = ((TextView) errorView
				.findViewById(R.id.nocosttransferTv));
		refreshText = ((TextView) errorView.findViewById(R.id.refreshTv));
		settingText = ((TextView) errorView.findViewById(R.id.settingTv));
		nocostTransferText
				.setOnClickListener(new NocostTransferClickListener(this));
		errorView.findViewById(R.id.layout_net_error).setOnClickListener(
				new NetErrorClickListener(this));
		if (App.getScreenWidth() > App.getScreenHeight()) {
			App.getScreenHeight();
		} else {
			App.getScreenWidth();
		}
		View view = errorView.findViewById(R.id.errorImg);
		// -2 is WRAP_CONTENT for the height; the width comes from CommonUtils.scaleForScreen(500,
		// 0).
		CommonUtils.setViewSize(refreshText,
				CommonUtils.scaleForScreen(500, 0), -2);
		View view1 = errorView.findViewById(R.id.errorMsg);
		View view2 = noDataView.findViewById(R.id.toastImg);
		View view3 = errorView.findViewById(R.id.toastImg);
		rootLayout.addView(loadingView, layoutParams);
		rootLayout.addView(errorView, layoutParams);
		rootLayout.addView(noDataView, layoutParams);
		rootLayout.addView(noDataSearchView, layoutParams);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		// The overlay fills the container; -1 is MATCH_PARENT.
		container.addView(rootLayout, new LinearLayout.LayoutParams(-1, -1));
		// All four states start hidden until a show method picks one.
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		noDataSearchView.setVisibility(View.GONE);
	}
	/**
	 * Shows only the loading view on an opaque white background (-1 as an ARGB int) and starts the
	 * spinner.
	 */
	@SuppressWarnings("deprecation")
	public final void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		noDataSearchView.setVisibility(View.GONE);
		loadingImage = (ImageView) loadingView
				.findViewById(R.id.iv_loading_anim);
		rootLayout.setBackgroundColor(-1);
		loadingView.setVisibility(View.VISIBLE);
		// The listener makes the loading view consume taps, so they do not reach views beneath it.
		loadingView.setOnClickListener(new LoadingClickListener(this));

		try {
			loadingAnim = (AnimationDrawable) loadingImage.getBackground();
			// The start is posted so it runs on a later UI-thread pass after this call returns. A
			// failed cast is caught and the view still shows.
			loadingImage.post(new StartAnimationTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setRetryCallback(RetryCallback retryCallback) {
		this.retryCallback = retryCallback;

	}

	/**
	 * When connected, shows the server-error layout, where a tap retries. When not connected,
	 * shows the network-error layout with msg (null keeps the layout's text), a settings link and
	 * a retry link.
	 */
	public final void showErrorView(String msg) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		noDataSearchView.setVisibility(View.GONE);
		rootLayout.setBackgroundColor(-1);
		if (CommonUtils.isNetworkConnected(context)) {
			errorView.findViewById(R.id.layout_net_error).setVisibility(8);
			errorView.findViewById(R.id.layout_server_error).setVisibility(0);
			((ViewGroup) errorView.findViewById(R.id.layout_server_error))
					.setOnClickListener(new ServerErrorRetryClickListener(this));
		} else {
			errorView.findViewById(R.id.layout_net_error).setVisibility(0);
			errorView.findViewById(R.id.layout_server_error).setVisibility(8);
			if (msg != null) {
				((TextView) errorView.findViewById(R.id.errorMsg))
						.setText(msg);
			}

			settingText.setOnClickListener(new OpenSettingsClickListener(this));
			refreshText
					.setOnClickListener(new NetErrorRetryClickListener(this));
		}

		// Unless suppressed once, a set retryCallback gives the refresh link a
		// RefreshClickListener, replacing the one installed above. Both hide the error and call
		// onRetry.
		if (suppressRetry) {
			suppressRetry = false;
		} else {
			SpannableString spannablestring = new SpannableString(App
					.getInstance().getResources().getString(R.string.retry));
			spannablestring.setSpan(new UnderlineSpan(), 0,
					spannablestring.length(), 0);
			if (retryCallback != null) {
				refreshText
						.setOnClickListener(new RefreshClickListener(this));
			}
		}
	}

	/**
	 * Acts only while the loading view is visible. Since the constructor hides it, that means
	 * showLoadingView ran and set loadingAnim. Colour 0 makes the background transparent again.
	 */
	public final void hideLoadingView() {
		
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
			loadingAnim.stop();
			rootLayout.setBackgroundColor(0);
		}
	}

	/**
	 * A null or blank string keeps the layout's default message text.
	 */
	public final void showNoData(String string) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		noDataSearchView.setVisibility(View.GONE);
		noDataView.setOnClickListener(new NoDataClickListener(this));
		TextView toast = (TextView) noDataView.findViewById(R.id.toastMsg);
		if (string != null && string.trim().length() > 0) {
			toast.setText(string);
		}
	}

	/**
	 * Hides only the error view and leaves the other states as they are. The retry listeners call
	 * it before onRetry.
	 */
	public final void hideErrorView() {
		errorView.setVisibility(View.GONE);
	}

	public final void showNoDataSearch() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		noDataSearchView.setVisibility(View.VISIBLE);
		((TextView) noDataSearchView.findViewById(R.id.tv_goto_main))
				.setOnClickListener(new GoHomeClickListener(this));

	}
}
