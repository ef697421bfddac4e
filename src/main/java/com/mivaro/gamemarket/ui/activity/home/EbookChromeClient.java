/*
 * Chrome client for the ebook page: it raises the database quota whenever the quota is exceeded
 * and copies each page title into the activity's title bar.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.webkit.WebStorage;
import android.webkit.WebView;

import com.mivaro.gamemarket.ui.widget.ProgressWebChromeClient;
import com.mivaro.gamemarket.ui.widget.ProgressWebView;

final class EbookChromeClient extends ProgressWebChromeClient {

    final EbookActivity owner;

    EbookChromeClient(EbookActivity activity, ProgressWebView web) {

        super(web);
        owner = activity;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

        // 1024 * 1024 * 5 = 5,242,880 bytes, granted as is regardless of estimatedSize or
        // currentQuota.
        long newQuota = 1024 * 1024 * 5;
        quotaUpdater.updateQuota(newQuota);

    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);
        // titleBar is set in EbookActivity.onCreate before this client is attached.
        owner.titleBar.setTitle(title);
    }

}
