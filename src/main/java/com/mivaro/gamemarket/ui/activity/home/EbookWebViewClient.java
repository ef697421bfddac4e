/*
 * Web view client for the ebook page. The page start, page finish and error callbacks pass
 * straight to ProgressWebViewClient, and URL overriding is declined so that navigation stays
 * inside the web view.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.mivaro.gamemarket.ui.widget.ProgressWebView;
import com.mivaro.gamemarket.ui.widget.ProgressWebViewClient;

final class EbookWebViewClient extends ProgressWebViewClient {

    final EbookActivity owner;

    public EbookWebViewClient(EbookActivity activity,
            ProgressWebView progressWebView) {

        super(progressWebView);
        owner = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        // Each override calls super, so ProgressWebViewClient's handling of the event is kept
        // unchanged.
        super.onPageFinished(view, url);

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning false lets the WebView load navigated URLs itself, so links inside the page work.
        return false;

    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
