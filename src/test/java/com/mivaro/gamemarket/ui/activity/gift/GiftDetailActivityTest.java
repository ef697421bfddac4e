/*
 * Exercises the gift detail page opened from the gift hall. openHall starts GiftActivity with an
 * empty id and package, and openDetail waits for the named row, taps it and waits until the detail
 * has loaded giftInfo. tapGet presses the operation button, and every test starts logged out, so
 * the first tap leads to the login screen, which logIn completes. Exchange results, refusals and
 * remaining counts are read from the views and from giftInfo after waiting on the server.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.BackgroundHost;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.model.SearchGiftModel;
import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.util.NavigationUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gift detail and code exchange, opened from the hall's rows, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void loggedOut() {
        // Clearing the login before each test makes the first tap on get take the login branch in
        // every test.
        UserSessionHelper.clearLoginInfo();
    }

    /** The gift hall as the home quick entry opens it (all gifts). */
    static GiftActivity openHall() {
        // A bare Activity serves only as the caller whose next started intent launchNext picks up.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.startGiftSearch(caller, "", "");
        return HostSupport.launchNext(caller);
    }

    /** A tap on the hall's row of the named gift, and the detail page it opens. */
    @SuppressWarnings("unchecked")
    static GiftDetailActivity openDetail(GiftActivity hall, String giftName) {
        final PageableListView<SearchGiftModel.Data.GiftInfoModel> list =
                (PageableListView<SearchGiftModel.Data.GiftInfoModel>) hall.findViewById(R.id.pageable_listview);
        // Rows load asynchronously, and waiting until the name is visible also makes sure getItems
        // holds it before the scan below. If the name never arrives, the scan runs past the end
        // and throws IndexOutOfBoundsException.
        HostSupport.runUntil(() -> HostSupport.visibleTexts(list).contains(giftName));
        int position = 0;
        while (!giftName.equals(list.getItems().get(position).getProp_name())) {
            position++;
        }
        ListView rows = list.getListView();
        // The item's position is also used as the child index, which holds only while the wanted
        // row is among the ListView's visible children from the first one on.
        rows.performItemClick(rows.getChildAt(position), position, position);
        GiftDetailActivity detail = HostSupport.launchNext(hall);
        // The detail loads its gift by a request, and callers read giftInfo straight away, so this
        // wait is needed.
        HostSupport.runUntil(() -> detail.giftInfo != null);
        return detail;
    }

    /** Logs in on the login screen that {@code from} opened, as a user would. */
    static void logIn(Activity from) {
        // Unlike MyAssessActivityTest's logIn, this hands no result back; callers that need one
        // deliver it themselves, as GiftActivityTest does.
        LoginActivity login = HostSupport.launchNext(from);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("test1234");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(HostSupport.runUntil(login::isFinishing));
    }

    static void tapGet(GiftDetailActivity detail) {
        // The click goes to the download_progress view nested inside gift_btn, not to gift_btn
        // itself.
        detail.findViewById(R.id.gift_btn).findViewById(R.id.download_progress).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInExchangeShowsACodeFromThePoolAndThePoolShrinks() {
        GiftActivity hall = openHall();
        GiftDetailActivity detail = openDetail(hall, "新手礼包");
        String before = text(detail, R.id.gift_left_num);
        // The count reads as left/total, so "3/3" gives left = 3, and after one exchange the page
        // should read "2/3".
        int left = Integer.parseInt(before.split("/")[0]);
        assertEquals("泡泡大作战", text(detail, R.id.gift_app_name));

        // Logged out, "get" takes the 1003 branch: the login screen.
        tapGet(detail);
        // The login screen starts only after the server has answered, so the test waits for it
        // before inspecting the started intent.
        HostSupport.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).peekNextStartedActivity().getComponent().getClassName());
        logIn(detail);

        tapGet(detail);
        HostSupport.runUntil(() -> "1".equals(detail.giftInfo.getExchange_flag()));
        String code = text(detail, R.id.exchange_code);
        // The code is passed as the assertion message, so a failed prefix check prints the code
        // that was actually received.
        assertTrue(code, code.startsWith("BUB5-"));
        assertEquals((left - 1) + "/3", text(detail, R.id.gift_left_num));

        // The copy button puts the code on the clipboard.
        detail.findViewById(R.id.copy_and_open).performClick();
        // Reads back the text the copy button put on the system clipboard.
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The server's pool has shrunk: a new detail page shows one less, and the user's code.
        GiftDetailActivity again = openDetail(hall, "新手礼包");
        // A fresh detail page loads from the server again, so the lower count and the user's code
        // show that the exchange was stored there and not only drawn on screen.
        assertEquals((left - 1) + "/3", text(again, R.id.gift_left_num));
        assertEquals(code, text(again, R.id.exchange_code));
    }

    @Test
    public void exchangingTwiceShowsTheServersRefusal() {
        GiftActivity hall = openHall();
        GiftDetailActivity first = openDetail(hall, "武将礼包");
        // Both pages load before any exchange, so the second still holds exchange_flag "0" when
        // its tap reaches the server.
        GiftDetailActivity second = openDetail(hall, "武将礼包");
        tapGet(first);
        HostSupport.runUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        logIn(first);

        tapGet(first);
        HostSupport.runUntil(() -> "1".equals(first.giftInfo.getExchange_flag()));
        tapGet(second);
        // The wait matches on the toast text, because a toast from the login or from the first
        // exchange may already be the latest one.
        HostSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("只能兑换一次"));
        assertEquals("同一用户同一礼包只能兑换一次", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the second page's flag unchanged.
        assertEquals("0", second.giftInfo.getExchange_flag());
    }

    @Test
    public void anotherGamesDownloadLeavesTheGiftsButtonAlone() {
        HostSupport.newProcess();
        HostSupport.onWifi();
        GiftDetailActivity detail = openDetail(openHall(), "新手礼包");
        // The button state is captured before another package's download starts.
        ButtonState before = detail.operationButton.getState();
        App.getFramework().enqueue2(App.getFramework().obtainTask(BackgroundHost.catalogueGame("org.stubgames.racer")));
        assertTrue(HostSupport.runUntil(() -> App.getFramework().findByPackage("org.stubgames.racer")
                .getStatus() == DownloadStatus.STATUS_COMPLETE));
        // After that download completes, 500 ms more give any late status update time to reach
        // this page before the state is compared.
        HostSupport.runFor(500);
        assertEquals(before, detail.operationButton.getState());
    }

    @Test
    public void daysLeftAndDeadlinesAsTheCodeFormatsThem() {
        GiftActivity hall = openHall();
        GiftDetailActivity detail = openDetail(hall, "新手礼包");
        // Days left rounded up, with the day unit, in the hall's row and on the detail page.
        assertTrue(HostSupport.visibleTexts(hall.findViewById(R.id.pageable_listview)).contains("30天"));
        // The deadline lies 30 days ahead, and day() formats it the same way, so the check holds
        // on whatever day the test runs.
        assertEquals("30天", text(detail, R.id.gift_left_time));
        assertEquals("截止日期：" + day(30), text(detail, R.id.gift_dead_line));

        // An ended gift (as a banner or a message opens it by id).
        NavigationUtils.startGiftDetail(detail, 8);
        // Opened by id rather than from a hall row, so the page is taken from the detail's own
        // next started intent.
        GiftDetailActivity ended = HostSupport.launchNext(detail);
        HostSupport.runUntil(() -> ended.giftInfo != null);
        assertEquals("已结束", text(ended, R.id.gift_left_time));
        assertEquals("截止日期：" + day(-1), text(ended, R.id.gift_dead_line));
    }

    private static String day(int fromToday) {
        // The multiplication is done in long: 30 days is 2592000000 ms, which is more than the int
        // maximum of 2147483647, and -1 gives the same time yesterday.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }
}
