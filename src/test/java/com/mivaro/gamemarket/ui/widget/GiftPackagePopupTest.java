/*
 * Installs a game in the shadow package manager, sends the package-added broadcast for it, and
 * waits for the gift popup to show over an already open GiftActivity. The test then checks the
 * popup's tip text, taps its get button, and checks two results: the popup is dismissed, and a
 * GiftActivity start was requested with search extras that name the installed package.
 */
package com.mivaro.gamemarket.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.gift.GiftActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game installed (the system's package-added broadcast, to the receiver App registers) that
 * has gifts shows the popup on the open screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPackagePopupTest {

    /**
     * Runs once for the whole class, before any test sends the install broadcast.
     */
    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Test
    public void aGameWithGiftsInstalledShowsThePopupOnTheOpenScreen() {
        // The screen is set up first so the popup has a visible activity to appear over.
        GiftActivity open = Robolectric.buildActivity(GiftActivity.class).setup().get();

        // The label set here is the game name that the expected tip text quotes.
        PackageInfo info = new PackageInfo();
        info.packageName = "org.stubgames.bubble";
        info.versionCode = 3;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "泡泡大作战";
        info.applicationInfo.sourceDir = "/data/app/org.stubgames.bubble.apk";
        // The package is registered before the broadcast so that a receiver looking it up in the
        // package manager finds it.
        shadowOf(App.getInstance().getPackageManager()).installPackage(info);
        // As the system sends it once the package is installed.
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:org.stubgames.bubble")).putExtra(Intent.EXTRA_UID, 10123));

        // The popup appears only after work that the broadcast triggers, so it is polled;
        // getLatestPopupWindow stays null until some popup has been shown.
        assertTrue(HostSupport.runUntil(() -> shadowOf(App.getInstance()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView tip = (TextView) popup.getContentView().findViewById(R.id.pop_gift_tip);
        assertEquals("您安装的泡泡大作战有礼包可领取，快去看看吧！", tip.getText().toString());

        // "Get" closes it and opens the gift hall for that game.
        popup.getContentView().findViewById(R.id.pop_gift_get).performClick();
        // Lets the work posted by the click run before the dismissal and the next activity start
        // are checked.
        HostSupport.runFor(100);
        assertFalse(popup.isShowing());
        Intent hall = shadowOf(open).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), hall.getComponent().getClassName());
        // The gift hall is asked to search with search_type "1" and the installed package name as
        // the keyword.
        assertEquals("1", hall.getStringExtra("search_type"));
        assertEquals("org.stubgames.bubble", hall.getStringExtra("search_key_word"));
    }
}
