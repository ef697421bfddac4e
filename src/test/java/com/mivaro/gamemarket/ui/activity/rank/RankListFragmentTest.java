/*
 * Tests the main screen's ranking tab: its pager of three lists (all, new and praised), their
 * paging against the test server, the static pendingTab that picks a list once, and the delay
 * after a handled error. Lists are reached through the tab fragment, found by its title string,
 * and then through each child fragment's listView. pendingTab is static, so it is reset to -1
 * after every test to keep one test's choice out of the next.
 */
package com.mivaro.gamemarket.ui.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.activity.ListScreens;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.util.CommonUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @After
    public void noPendingTab() {
        RankListFragment.pendingTab = -1;
    }

    private static RankListFragment rankTab(MainActivity main) {
        // The rank tab is registered in the fragment manager under its title string, so that
        // string is the lookup tag.
        return (RankListFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.ranklist));
    }

    @Test
    public void theRankTabListsAllGamesInItsThreeOrdersPageByPageAndARowOpensItsDetail() {
        MainActivity main = ListScreens.mainOnTab(2).get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.ranklist_pager);
        List<PageableListView<ApkModel>> lists = new ArrayList<PageableListView<ApkModel>>();
        for (int tab = 0; tab < 3; tab++) {
            // Each page is selected and given 100 ms so that its fragment is in place before its
            // list is read.
            pager.setCurrentItem(tab);
            HostSupport.runFor(100);
            Fragment rank = rankTab(main).fragments.get(tab);
            // The three child fragment types differ, so each one is cast to reach its listView.
            lists.add(rank instanceof AllRankFragment ? ((AllRankFragment) rank).listView
                    : rank instanceof NewRankFragment ? ((NewRankFragment) rank).listView
                    : ((PraiseRankFragment) rank).listView);
            // Scrolls until 20 items are loaded, which needs the second page.
            ListScreens.scrollUntil(lists.get(tab), 20);
        }
        List<ApkModel> all = lists.get(0).getItems();
        List<ApkModel> latest = lists.get(1).getItems();
        List<ApkModel> praised = lists.get(2).getItems();
        // Every game of the catalogue, once, over a first page of 15 and the next.
        for (List<ApkModel> list : Arrays.asList(all, latest, praised)) {
            assertEquals(20, new HashSet<String>(ListScreens.names(list)).size());
            assertEquals(20, list.size());
        }
        for (int i = 1; i < 20; i++) {
            // The all list must not increase by download count, and the praised list must not
            // increase by score, both parsed from strings. For example, counts of 900 then 900
            // pass, while 900 then 1000 fail.
            assertTrue(Long.parseLong(all.get(i - 1).getDownloadNum()) >= Long.parseLong(all.get(i).getDownloadNum()));
            assertTrue(Float.parseFloat(praised.get(i - 1).getScore()) >= Float.parseFloat(praised.get(i).getScore()));
        }
        assertEquals(Arrays.asList("暗影骑士", "开心农场主", "泡泡大作战", "极速赛车"), ListScreens.names(latest.subList(0, 4)));

        // Taps the new list's first row. The detail intent must carry that row's apkid and its
        // package.
        lists.get(1).getListView().performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(latest.get(0).getApkId(), detail.getStringExtra("apkid"));
        assertEquals("org.stubgames.knight", detail.getStringExtra("packageName"));
    }

    @Test
    public void pendingTabPicksTheRankListOnce() {
        // The main screen opens on tab 1, and the rank tab is reached afterwards through a new
        // intent.
        ActivityController<MainActivity> main = ListScreens.mainOnTab(1);
        // As the home screen's "new games" title does: the New list on tab 2.
        RankListFragment.pendingTab = 1;
        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("tabIndex", 2));
        HostSupport.runFor(100);
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.ranklist_pager);
        // The pending index picked the New list and was reset to -1 once it was used.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(-1, RankListFragment.pendingTab);

        // With nothing pending, leaving tab 2 and coming back keeps the list the user chose.
        pager.setCurrentItem(2);
        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("tabIndex", 1));
        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("tabIndex", 2));
        HostSupport.runFor(100);
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.ranklist_pager)).getCurrentItem());
    }

    @Test
    public void pagingStopsAtTheEnd() {
        // Records the server requests for the whole test. It is stopped in finally so that a
        // failed assert does not leave it recording.
        ListScreens.Requests requests = ListScreens.Requests.start();
        try {
            MainActivity main = ListScreens.mainOnTab(2).get();
            AllRankFragment allRank = (AllRankFragment) rankTab(main).fragments.get(0);
            ListScreens.scrollUntil(allRank.listView, 20);
            // Scrolled to the end again and again: the empty third page ends it.
            for (int i = 0; i < 5; i++) {
                // Selecting the last row is the scroll to the end that asks for the next page.
                allRank.listView.getListView().setSelection(allRank.listView.getListView().getCount() - 1);
                HostSupport.runFor(200);
            }
            // Requests are matched on the all list's query. The trailing & keeps "page=1&" from
            // also matching page 10 and above.
            assertTrue(HostSupport.runUntil(() -> !requests.with("cid=4&ord=3", "page=3&").isEmpty()));
            assertEquals(20, allRank.listView.getItems().size());
            // Each real page was asked for exactly once, and nothing was asked after the empty
            // third page.
            assertEquals(1, requests.with("cid=4&ord=3", "page=1&").size());
            assertEquals(1, requests.with("cid=4&ord=3", "page=2&").size());
            assertEquals(0, requests.with("cid=4&ord=3", "page=4&").size());
        } finally {
            requests.stop();
        }
    }

    @Test
    public void afterAHandledErrorTheNextPageComesTwoSecondsLaterWithoutHoldingTheScreen() {
        ListScreens.Requests requests = ListScreens.Requests.start();
        try {
            MainActivity main = ListScreens.mainOnTab(2).get();
            PageableListView<ApkModel> list = ((AllRankFragment) rankTab(main).fragments.get(0)).listView;
            ListScreens.scrollUntil(list, 20);
            assertEquals(0, requests.with("cid=4&ord=3", "page=3&").size());
            // A reply's error code handed over with the list, as my gifts does with each reply.
            CommonUtils.handleResponseError(main, 0, "", null, list);
            // longestTurn uses wall-clock time around each runFor, while marked uses SystemClock,
            // the clock the looper advances.
            long[] longestTurn = new long[1];
            long marked = SystemClock.uptimeMillis();
            assertTrue(HostSupport.runUntil(() -> {
                list.getListView().setSelection(list.getListView().getCount() - 1);
                long start = System.currentTimeMillis();
                HostSupport.runFor(50);
                longestTurn[0] = Math.max(longestTurn[0], System.currentTimeMillis() - start);
                return !requests.with("cid=4&ord=3", "page=3&").isEmpty();
            }));
            // No single turn took 1.5 s of real time, so the screen was never held while waiting.
            assertTrue(longestTurn[0] < 1500);
            // Yet at least 2000 ms of looper time passed before page 3 was requested.
            assertTrue(SystemClock.uptimeMillis() - marked >= 2000);
        } finally {
            requests.stop();
        }
    }
}
