/*
 * Tracks one WebView load through ProgressWebView's shared isLoading flag: a start sets it, an
 * error clears it and shows the error page, and the finish reads it before clearing it.
 */
package com.mivaro.gamemarket.ui.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ProgressWebView 的页面加载状态：加载出错时显示错误页（带刷新按钮），重新加载成功后隐藏。
 */
public class ProgressWebViewClient extends WebViewClient {

	final ProgressWebView webView;

	public ProgressWebViewClient(ProgressWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		webView.isLoading = true;
		ProgressWebView.onPageStart();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// isLoading is still set only when no error came during this load.
		if (webView.isLoading) {
			webView.errorLayout.setVisibility(View.GONE);
		}
		webView.isLoading = false;
		// The refresh button's animation stops at the end of every load, failed or not.
		webView.refreshButton.clearAnimation();
		ProgressWebView.onPageEnd();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Clearing the flag keeps the coming onPageFinished from hiding this error page.
		webView.isLoading = false;
		webView.errorLayout.setVisibility(View.VISIBLE);
	}
}
