package com.mivaro.gamemarket.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class EbookDownloadListener implements DownloadListener {

    final EbookActivity owner;

    EbookDownloadListener(EbookActivity activity) {

        owner = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {

        // The page cannot download by itself, so the file's URL is handed to the browser.
        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
