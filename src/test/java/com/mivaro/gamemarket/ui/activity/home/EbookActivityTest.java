/*
 * Checks that a tap on an H5 ad in the home banner opens EbookActivity with that ad's URL, with
 * JavaScript on and the login session's cookies set for the URL. signIn posts the login form
 * straight to the session manager, so the cookies exist before the page opens. The banner is then
 * placed in a bare activity and loaded, and find takes the gallery out of its view tree. Last, a
 * page title is fed through the web chrome client and read back from the title bar.
 */
package com.mivaro.gamemarket.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.BannerAdsModel;
import com.mivaro.gamemarket.ui.widget.BannerAdsView;
import com.mivaro.gamemarket.ui.widget.ProgressWebView;
import com.mivaro.gamemarket.ui.widget.ecogallery.OptimizedGallery;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web page screen, opened by a tap on the home banner's H5 ad.
 */
@RunWith(RobolectricTestRunner.class)
public class EbookActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that returns the first view of the given type, the root included,
        // or null when no view matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in on the passport replacement as the login screen does, so the session has cookies. */
    private static void signIn() {
        // Sends the same fields as the login screen, synchronously, so the session holds its
        // cookies before the banner is built.
        RequestParams params = new RequestParams();
        params.put("jsonViewType", "true");
        params.put("username", "13800138000");
        params.put("password", "test1234");
        params.put("service", ApiUrls.authTargetUrl);
        App.getInstance().getSessionManager().requestSync(ApiUrls.loginUrl, params);
    }

    @Test
    public void bannerH5AdOpensItsPageWithTheSessionCookies() {
        signIn();
        // The home banner as RecommendFragment sets it up, on a screen of its own.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdsView banner = new BannerAdsView(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(banner);
        // Loads the banner's ads asynchronously; the wait below ends once the gallery has an
        // adapter with at least one ad.
        banner.setup(ApiUrls.advertiseClass1001Url, new RequestParams());
        final OptimizedGallery gallery = find(banner, OptimizedGallery.class);
        assertTrue(HostSupport.runUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0));
        int h5 = -1;
        // The loop stops at the first ad whose link is neither empty nor a gift link, because h5
        // >= 0 ends it.
        for (int i = 0; h5 < 0 && i < gallery.getAdapter().getCount(); i++) {
            String link = ((BannerAdsModel) gallery.getAdapter().getItem(i)).getHtml5_url();
            // A gift's link (libaoxiangqingye=<id>) opens the gift instead.
            if (!TextUtils.isEmpty(link) && !link.startsWith("libaoxiangqingye=")) {
                h5 = i;
            }
        }
        String url = ((BannerAdsModel) gallery.getAdapter().getItem(h5)).getHtml5_url();
        // A null view is enough here, because the gallery's item listener is keyed by position.
        gallery.performItemClick(null, h5, h5);

        EbookActivity page = HostSupport.launchNext(home);
        assertNotNull(page);
        ProgressWebView web = (ProgressWebView) page.findViewById(R.id.bookstore_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Reads the cookies the page would send for its URL, which come from the signIn above.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertNotNull(cookies);
        // Needs both a session id and the customer number the server gives this account.
        assertTrue(cookies, cookies.contains("sid=") && cookies.contains("custno=7000001"));

        // The title bar follows the page's title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动公告");
        // The title reaches the titleBar once the chrome client receives it.
        assertTrue(HostSupport.visibleTexts(page.titleBar).contains("活动公告"));
    }
}
