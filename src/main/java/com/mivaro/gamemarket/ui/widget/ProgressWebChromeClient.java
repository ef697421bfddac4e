/*
 * Mirrors page load progress on the ProgressWebView's progress bar and copies page titles into its
 * title text.
 */
package com.mivaro.gamemarket.ui.widget;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

    final ProgressWebView webView;

    public ProgressWebChromeClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        view.requestFocus();

        // 100 means the page is finished, so the bar is hidden; any lower value shows a hidden bar
        // again, so a new load after completion shows it once more.
        if (newProgress == 100) {
            this.webView.progressBar.setVisibility(View.GONE);
        } else {
            if (this.webView.progressBar.getVisibility() == View.GONE) {
                this.webView.progressBar.setVisibility(View.VISIBLE);
            }
            this.webView.progressBar.setProgress(newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // titleText may be absent, and empty titles are ignored, which keeps the previous title.
        if (this.webView.titleText != null
                && !TextUtils.isEmpty(title)) {
            this.webView.titleText.setText(title);
        }
    }
}
