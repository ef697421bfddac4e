/*
 * Drives MainActivity under Robolectric, with the stub server started once for the class. Before
 * each test a fresh activity is built through setup(), and after each test it is run down through
 * pause, stop and destroy. Quick entries that change tabs do so only when the intent they start is
 * delivered back through newIntent; the other entries just start another screen. The top-bar tip
 * and the menu's update count are driven by saving an update and then sending the broadcast. The
 * exit check posts the update notice itself, so it can watch the second back press cancel it.
 */
package com.mivaro.gamemarket.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.activity.gift.GiftActivity;
import com.mivaro.gamemarket.ui.activity.menu.GameUpdateActivtiy;
import com.mivaro.gamemarket.ui.activity.rank.RankListFragment;
import com.mivaro.gamemarket.ui.activity.search.SearchActivity;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The quick entries, the top bar with its menu, and leaving with back twice; the four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostSupport.FrameworkTabHost.class, HostSupport.FrameworkTabSpec.class})
public class MainActivityTest {

    // Kept so that close() can run the same instance down through its lifecycle.
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void open() {
        // An explicit intent to MainActivity built on the application context; setup() runs
        // create, start, resume and visible before the test body.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class))
                .setup();
        main = controller.get();
    }

    @After
    public void close() {
        // Runs the activity down in lifecycle order after every test, so no instance carries into
        // the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void quickEntriesOpenTheirTabsAndScreensAndTheUserTabHidesTheTopBar() {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tab 0, the home tab, is current right after launch.
        assertEquals(0, tabs.getCurrentTab());

        main.findViewById(R.id.category_panel).performClick();
        // The category entry only starts an intent aimed at MainActivity. The tab changes when
        // that intent is delivered here, so an assertion placed before this line would still see
        // tab 0.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(1, tabs.getCurrentTab());

        main.findViewById(R.id.hot_panel).performClick();
        Intent rank = shadowOf(main).getNextStartedActivity();
        // The hot entry stores which rank sub-tab to open in a static field before its intent
        // arrives; 0 is expected here, and the tab itself changes only on newIntent.
        assertEquals(0, RankListFragment.pendingTab);
        controller.newIntent(rank);
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(main.topBar.isShown());

        // Tab 3 is the user tab, which hides the top bar; the test switches back to tab 0 so the
        // remaining panels are clicked from the home tab.
        tabs.setCurrentTab(3);
        assertFalse(main.topBar.isShown());
        tabs.setCurrentTab(0);

        main.findViewById(R.id.gift_panel).performClick();
        // The gift and topic entries open separate screens and leave the current tab as it is.
        assertEquals(GiftActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.topic_panel).performClick();
        assertEquals(SpecialListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topBarOpensSearchAndItsMenuShowsTheCountsAndOpensTheUpdates() {
        main.findViewById(R.id.top_bar_search_layout).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The extra names the screen that opened the search, here "MainActivity".
        assertEquals("MainActivity", search.getStringExtra("WHICH_ACTIVITY"));

        // An update found by the update check, which then tells the app.
        View tip = main.findViewById(R.id.top_bar_tips);
        // With no update known yet, the tip dot is invisible rather than gone.
        assertEquals(View.INVISIBLE, tip.getVisibility());
        ApkUpdateModel update = new ApkUpdateModel();
        update.setApkId("1002");
        update.setPackageName("org.stubgames.racer");
        // The update is saved before the broadcast, so the store holds exactly one when the
        // receiver runs; the menu later shows that as "1".
        App.getInstance().getServiceManager().save(update);
        App.getInstance().sendBroadcast(new Intent(BroadcastActions.actionNewAppUpdate));
        // Runs the main looper long enough for the broadcast to be delivered and handled.
        HostSupport.runFor(10);
        assertEquals(View.VISIBLE, tip.getVisibility());

        main.findViewById(R.id.top_bar_relativelayout).performClick();
        // The menu is a PopupWindow, so it is taken from the application shadow's latest popup and
        // not from the activity's views.
        PopupWindow menu = shadowOf(App.getInstance()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Opening the menu hides the tip dot again.
        assertEquals(View.INVISIBLE, tip.getVisibility());
        TextView updates = (TextView) menu.getContentView().findViewById(R.id.topbar_update);
        assertEquals("1", updates.getText().toString());
        assertEquals(View.VISIBLE, updates.getVisibility());
        // No downloads exist, so the download counter stays invisible while the update counter
        // shows.
        assertEquals(View.INVISIBLE, menu.getContentView().findViewById(R.id.topbar_download).getVisibility());

        menu.getContentView().findViewById(R.id.pop_menu_game_update).performClick();
        assertEquals(GameUpdateActivtiy.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Choosing a menu entry both starts its screen and dismisses the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesAndClearsTheUpdateNotice() {
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification under the id the app uses for its update notice, so the test can
        // see the exit cancel it.
        notices.notify(BroadcastActions.capacity, new Notification());

        main.onBackPressed();
        // The first press only shows the toast; the activity stays open and the notice stays
        // posted.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertNotNull(shadowOf(notices).getNotification(BroadcastActions.capacity));

        // A second press soon after the first one finishes the activity and cancels the notice.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(notices).getNotification(BroadcastActions.capacity));
    }
}
