/*
 * Robolectric tests for the special-topic screens, run against the local server that
 * HostSupport.startServer brings up once per class. The first test goes from tab 1 of MainActivity
 * to the topic list. It uses a ListScreens.Requests recorder to learn that paging has reached its
 * empty second page, checks the two topics and the first card's app grid, then clicks the second
 * card and checks the detail screen's app list and title. The second test opens the detail screen
 * straight from a notification-style intent. It pages its apps to 17 and checks that going back
 * starts MainActivity.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.SubjectModel;
import com.mivaro.gamemarket.ui.activity.ListScreens;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpecialListActivityTest {

    /**
     * Runs once before either test, since both screens load their data from this server.
     */
    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Test
    public void theTopicListShowsTheServersTopicsAndACardOpensItsDetailWithThatTopicsApps() {
        // Recording starts before the topic button is clicked, so the list's page requests,
        // including the later page=2 one, are captured.
        ListScreens.Requests requests = ListScreens.Requests.start();
        try {
            MainActivity main = ListScreens.mainOnTab(1).get();
            main.findViewById(R.id.special_subject).performClick();
            final SpecialListActivity list = HostSupport.launchNext(main);
            // Both topics on the first page; the next page is asked for and is empty.
            assertTrue(HostSupport.runUntil(() -> !requests.with("special.php", "page=2&").isEmpty()));
            // Seeing the page 2 request only shows it was sent, so this short run lets its empty
            // answer be handled before the items are read.
            HostSupport.runFor(200);
            List<SubjectModel> topics = list.listView.getItems();
            assertEquals(2, topics.size());
            assertEquals("周末休闲精选", topics.get(0).getSpecialName());
            assertEquals("热血动作", topics.get(1).getSpecialName());

            // getChildAt indexes visible children, not adapter positions, so the list is scrolled
            // to the top to make child 0 the first topic's card.
            list.listView.getListView().setSelection(0);
            HostSupport.runFor(100);
            View card = list.listView.getListView().getChildAt(0);
            GridView apps = (GridView) card.findViewById(R.id.topicExample);
            // The card's grid shows the topic's first three apps, each with its download button.
            assertEquals(3, apps.getAdapter().getCount());
            assertTrue(HostSupport.visibleTexts(card).containsAll(
                    Arrays.asList("周末休闲精选", "泡泡大作战", "开心农场主", "欢乐斗牌", "下载")));
            assertTrue(ListScreens.find(apps, OperationButton.class) != null);

            list.listView.getListView().setSelection(1);
            HostSupport.runFor(100);
            // The child index is the position minus the first visible position. With position 1
            // and first visible 0 it is child 1; had the list scrolled so that 1 is first visible,
            // it would be child 0.
            list.listView.getListView().getChildAt(1 - list.listView.getListView().getFirstVisiblePosition()).performClick();
            SpecialDetailActivity detail = HostSupport.launchNext(list);
            final PageableListView<ApkModel> detailList = ListScreens.find(
                    detail.findViewById(R.id.software_special_layout), PageableListView.class);
            // The detail list fills asynchronously, so the test waits for both apps of the second
            // topic before comparing their names in order.
            assertTrue(HostSupport.runUntil(() -> detailList.getItems().size() == 2));
            assertEquals(Arrays.asList("暗影骑士", "极速赛车"), ListScreens.names(detailList.getItems()));
            assertTrue(HostSupport.visibleTexts(detail.findViewById(R.id.detial_title)).contains("热血动作"));
        } finally {
            requests.stop();
        }
    }

    @Test
    public void aTopicFromANotificationTakesItsHeaderFromTheServerPagesItsAppsAndGoesBackHome() {
        // The intent of a type 2 push message.
        Intent notified = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class)
                .putExtra("special_id_extra", "12").putExtra("isFromNotify", true);
        // setup() takes the activity through create, start and resume, so it starts loading
        // without any click.
        SpecialDetailActivity detail = Robolectric.buildActivity(SpecialDetailActivity.class, notified).setup().get();
        PageableListView<ApkModel> apps = ListScreens.find(
                detail.findViewById(R.id.software_special_layout), PageableListView.class);
        // The description view is found inside the list view, so it scrolls with the apps, and its
        // text arrives from the server.
        final TextView description = (TextView) apps.getListView().findViewById(R.id.topic_des);
        assertTrue(HostSupport.runUntil(() -> "轻松上手的小游戏合集".equals(description.getText().toString())));
        assertTrue(HostSupport.visibleTexts(detail.findViewById(R.id.detial_title)).contains("周末休闲精选"));
        // scrollUntil pages until 17 apps are loaded. The first four and the seventeenth are then
        // checked, which shows the pages were appended in order.
        ListScreens.scrollUntil(apps, 17);
        assertEquals(17, apps.getItems().size());
        assertEquals(Arrays.asList("泡泡大作战", "开心农场主", "欢乐斗牌", "连连看"), ListScreens.names(apps.getItems().subList(0, 4)));
        assertEquals("魔方学院", apps.getItems().get(16).getApkName());

        // Because the screen was started with isFromNotify true, back both finishes it and starts
        // MainActivity, which the shadow records as the next started activity.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
