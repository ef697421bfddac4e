/*
 * Web page viewer. onCreate reads the "url" extra, configures a ProgressWebView with JavaScript,
 * DOM storage and an app-private database path, attaches the Ebook client and listener classes,
 * and then loads the page. onDestroy clears and destroys the view, and pause and resume are
 * forwarded to all ProgressWebView instances.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.widget.ProgressWebView;
import com.mivaro.gamemarket.ui.widget.TitleBar;

public class EbookActivity extends FragmentActivity {

    private static final String TAG = EbookActivity.class.getSimpleName();

    @Override
    protected void onActivityResult(int callbackRequestCode, int resultCode,
            Intent data) {

        // Reloads currentUrl only on RESULT_OK and only when it is non-null and non-empty; the
        // request code is not checked.
        if (resultCode == RESULT_OK) {
            if (currentUrl != null && !"".equals(currentUrl)) {
                webView.loadUrl(currentUrl);
            }
        }
    }

    private String url;
    private ProgressWebView webView;
    TitleBar titleBar;
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook);
        webView = (ProgressWebView) findViewById(R.id.bookstore_webview);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The launching intent must carry the "url" extra, because contains is called on it
        // without a null check.
        url = getIntent().getStringExtra("url");
        if (!url.contains("salesgame-web/bdxH5Index_yysd.htm")) {
            // The web session is prepared before the first load, except for URLs that contain the
            // one path fragment checked above.
            App.getInstance().getSessionManager().prepareWebSession();
        }
        final ProgressWebView web = webView;
        final String loadingUrl = url;
        web.setInitialScale(100);
        WebSettings mWebSettings = web.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        web.getSettings().setSaveFormData(false);
        web.getSettings().setSavePassword(false);
        // With LOAD_NO_CACHE, every load goes to the network instead of the HTTP cache.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 开启 DOM storage API 功能
        web.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        web.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        // 设置数据库缓存路径
        web.getSettings().setDatabasePath(cacheDirPath);
        web.setDownloadListener(new EbookDownloadListener(this));

        EbookWebViewClient webClient = new EbookWebViewClient(this, web);
        web.setWebViewClient(webClient);
        web.setWebViewListener(new EbookProgressListener(this));
        web.setWebChromeClient(new EbookChromeClient(this, web));
        // Loading comes last, so the clients and listeners set above already receive the first
        // page's callbacks.
        web.loadUrl(loadingUrl);

    }

    @Override
    public void onDestroy() {

        webView.stopLoading();
        webView.clearFormData();
        webView.clearHistory();
        // destroy is called after the clearing calls, because the view must not be used once it is
        // destroyed.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * on pause.
     */
    @Override
    public void onPause() {

        ProgressWebView.pauseAll();
        super.onPause();
    }

    /**
     * on resume.
     */
    @Override
    public void onResume() {

        ProgressWebView.resumeAll();
        super.onResume();
    }

}
