package com.mivaro.gamemarket.ui.activity.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.SearchGiftModel.Data.GiftInfoModel;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.util.GiftUtils;
import com.mivaro.gamemarket.util.GiftUtilsTest;
import com.mivaro.gamemarket.util.NavigationUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The gift hall and search, and my gifts (GiftActivity's two tabs), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Test
    public void hallListsTheGamesGiftsAndSearches() {
        // As a game's detail page (gift arrow) and my games open it: by package.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.startGiftSearch(caller, "1", "org.stubgames.bubble");
        GiftActivity hall = HostSupport.launchNext(caller);
        final View list = hall.findViewById(R.id.pageable_listview);
        assertTrue(HostSupport.runUntil(() -> HostSupport.visibleTexts(list).contains("周末礼包")));
        List<String> texts = HostSupport.visibleTexts(list);
        assertTrue(texts.contains("新手礼包"));
        assertFalse(texts.contains("武将礼包"));

        // The search box searches by name in the same mode: the package of another game.
        ((EditText) hall.findViewById(R.id.gift_search_input)).setText("org.stubgames.kingdom");
        hall.findViewById(R.id.gift_search_icon_hot_area).performClick();
        assertTrue(HostSupport.runUntil(() -> HostSupport.visibleTexts(list).contains("武将礼包")));
        assertFalse(HostSupport.visibleTexts(list).contains("新手礼包"));
    }

    @Test
    public void myGiftsListTheExchangedGift() {
        UserSessionHelper.clearLoginInfo();
        // As the user centre's "my gift" opens it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GiftActivity.pendingTab = 1;
        ActivityController<GiftActivity> controller = Robolectric.buildActivity(GiftActivity.class,
                new Intent(caller, GiftActivity.class)).setup();
        GiftActivity gifts = controller.get();
        assertEquals(1, ((ViewPager) gifts.findViewById(R.id.ranklist_pager)).getCurrentItem());

        // Logged out: the login panel; back from logging in there, the list.
        View loginPanel = gifts.findViewById(R.id.panel_no_login);
        assertTrue(loginPanel.isShown());
        gifts.findViewById(R.id.log_in).performClick();
        Intent login = shadowOf(gifts).peekNextStartedActivity();
        controller.pause();
        GiftDetailActivityTest.logIn(gifts);
        shadowOf(gifts).receiveResult(login, Activity.RESULT_OK, null);
        controller.resume();
        assertFalse(loginPanel.isShown());

        // A gift taken on its detail page shows in my gifts (the new-gift broadcast refreshes it).
        GiftDetailActivity detail = GiftDetailActivityTest.openDetail(GiftDetailActivityTest.openHall(), "周末礼包");
        GiftDetailActivityTest.tapGet(detail);
        assertTrue(HostSupport.runUntil(() -> "1".equals(detail.giftInfo.getExchange_flag())));
        View mine = gifts.findViewById(R.id.panel_list);
        assertTrue(HostSupport.runUntil(() -> HostSupport.visibleTexts(mine).contains("周末礼包")));
    }

    @Test
    public void unreadGiftsComeFirstOnceAndTheServersCopyIsSkipped() {
        GiftUtilsTest.install("org.stubgames.kingdom");
        GiftUtils.uploadInstalledPackages();
        assertTrue(HostSupport.runUntil(() -> GiftUtils.getUnreadGifts().size() == 1));

        // The hall of all gifts, as the home quick entry opens it.
        GiftActivity hall = GiftDetailActivityTest.openHall();
        PageableListView<GiftInfoModel> list = hallList(hall);
        assertTrue(HostSupport.runUntil(() -> list.getItems().size() >= 3));
        List<Integer> ids = new ArrayList<Integer>();
        for (GiftInfoModel gift : list.getItems()) {
            ids.add(gift.getProp_id());
        }
        assertEquals(Arrays.asList(7, 5, 6), ids.subList(0, 3));
        assertEquals(1, Collections.frequency(ids, 7));
        assertTrue(GiftUtils.getUnreadGifts().isEmpty());

        // Once read, the gift keeps the server's order.
        PageableListView<GiftInfoModel> again = hallList(GiftDetailActivityTest.openHall());
        assertTrue(HostSupport.runUntil(() -> again.getItems().size() >= 3));
        assertEquals(5, again.getItems().get(0).getProp_id());
    }

    @SuppressWarnings("unchecked")
    static PageableListView<GiftInfoModel> hallList(GiftActivity hall) {
        return (PageableListView<GiftInfoModel>) hall.findViewById(R.id.pageable_listview);
    }
}
