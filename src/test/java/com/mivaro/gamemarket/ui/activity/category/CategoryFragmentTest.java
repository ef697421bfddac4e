/*
 * Drives the category tab of MainActivity, which is opened with tab index 1 so that only that tab
 * is built. The first test opens the casual row's list and scrolls until the second page has
 * loaded. It then checks the order and category of the games and the detail that a row opens. The
 * second test clicks each row in turn and checks the title and URL query handed to the list
 * screen, and then checks that the topic row opens the topic list.
 */
package com.mivaro.gamemarket.ui.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.activity.ListScreens;
import com.mivaro.gamemarket.ui.activity.details.DetailActivity;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Test
    public void aCategoryRowListsTheServersGamesOfThatCategoryPageByPageAndOpensTheirDetail() {
        MainActivity main = ListScreens.mainOnTab(1).get();
        main.findViewById(R.id.category_casual).performClick();
        // Takes the screen the click queued, builds it and returns it.
        CategoryChildActivity child = HostSupport.launchNext(main);
        assertTrue(HostSupport.visibleTexts(child.findViewById(R.id.category_name)).contains("休闲益智"));

        // Keeps selecting the last row until 16 items are held, which needs a second page to load.
        ListScreens.scrollUntil(child.listView, 16);
        List<ApkModel> games = child.listView.getItems();
        // The server's 16 casual games by downloads: 15 on the first page, the last on the next.
        assertEquals(16, games.size());
        assertEquals(Arrays.asList("泡泡大作战", "开心农场主", "连连看"), ListScreens.names(games.subList(0, 3)));
        assertEquals("魔方学院", games.get(15).getApkName());
        for (ApkModel game : games) {
            assertEquals("休闲益智", game.getCateName());
        }

        // Clicks the second row by position alone; the view and id passed are placeholders.
        child.listView.getListView().performItemClick(null, 1, 0);
        Intent detail = shadowOf(child).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(games.get(1).getApkId(), detail.getStringExtra("apkid"));
        assertEquals("org.stubgames.farm", detail.getStringExtra("packageName"));
    }

    @Test
    public void eachRowOpensItsCategoryListUrlAndTheTopicRowTheTopicList() {
        MainActivity main = ListScreens.mainOnTab(1).get();
        // Each entry holds the view id, the expected title and the cid/ord pair in the list URL.
        // The latest-games row uses ord=1 and every category row uses ord=3.
        Object[][] rows = {
                {R.id.latest_app, "最新游戏", "cid=4&ord=1"},
                {R.id.category_casual, "休闲益智", "cid=184&ord=3"},
                {R.id.category_action, "动作冒险", "cid=21&ord=3"},
                {R.id.category_online, "网络游戏", "cid=190&ord=3"},
                {R.id.category_shoot, "飞行射击", "cid=179&ord=3"},
                {R.id.category_business, "经营策略", "cid=183&ord=3"},
                {R.id.category_cosplay, "角色扮演", "cid=22&ord=3"},
                {R.id.category_chess, "棋牌娱乐", "cid=185&ord=3"},
                {R.id.category_sports, "体育竞速", "cid=124&ord=3"},
                {R.id.simulation_develop, "模拟养成", "cid=191&ord=3"}};
        // getNextStartedActivity consumes each intent, so every click is checked against the start
        // it caused.
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            Intent list = shadowOf(main).getNextStartedActivity();
            assertEquals(CategoryChildActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(row[1], list.getStringExtra("title"));
            // The URL itself is the failure message. Only its end is compared, so the host and
            // path prefix can vary.
            assertTrue(list.getStringExtra("url"),
                    list.getStringExtra("url").endsWith("softlist.php?sys=mgtp&" + row[2] + "&code=com.mivaro.gamemarket"));
        }
        main.findViewById(R.id.special_subject).performClick();
        assertEquals(SpecialListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
