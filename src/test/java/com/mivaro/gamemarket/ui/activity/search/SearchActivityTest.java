/*
 * Tests search from the home screen's top bar. It covers the hot words and the box's prefilled
 * word, suggestions while typing, the result page with its paging and detail, empty keywords, the
 * history kept by the result page, and the 40-character limit. Hot words come either from the
 * launcher's stored "getkeyword" preference or from the server, and the tests that open search
 * several times check which source fills the screen. Result pages are built straight from the
 * intent the search screen sends, with SEARCH_KEYWORD and currentItem 0, and their first pager
 * item is the app list.
 */
package com.mivaro.gamemarket.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.SearchHistoryModel;
import com.mivaro.gamemarket.ui.activity.ListScreens;
import com.mivaro.gamemarket.ui.activity.details.DetailActivity;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.widget.search.OutofOrderView;
import com.mivaro.gamemarket.util.KeywordLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The five hot words expected from the server's list.
     */
    private static final List<String> HOT_WORDS = Arrays.asList("泡泡", "赛车", "三国", "斗牌", "农场");

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    /** The search screen as the home screen's top bar opens it. */
    private static SearchActivity openSearch() {
        MainActivity main = ListScreens.mainOnTab(1).get();
        // Opened through a click, so the search screen gets the intent the top bar builds.
        main.findViewById(R.id.top_bar_search_input).performClick();
        return HostSupport.launchNext(main);
    }

    private static List<String> hotWords(SearchActivity search) {
        // The hot words are the visible texts under the out-of-order view.
        return HostSupport.visibleTexts(search.findViewById(R.id.outOforderView));
    }

    /** The result page as the search screen opens it for the keyword. */
    private static SearchResultActivity results(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("SEARCH_KEYWORD", keyword).putExtra("currentItem", 0);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static AppSearchFragment resultList(SearchResultActivity results) {
        // Page 0 of the result pager is the app list.
        return (AppSearchFragment) results.pagerAdapter.getItem(0);
    }

    @Test
    public void typingShowsTheServersSuggestionsForThatKeyword() {
        ListScreens.Requests requests = ListScreens.Requests.start();
        try {
            final SearchActivity search = openSearch();
            // The hot words arrive after the screen opens, so their count is awaited.
            assertTrue(HostSupport.runUntil(() -> hotWords(search).size() == 5));
            assertTrue(hotWords(search).containsAll(HOT_WORDS));
            // The box is prefilled with the first hot word.
            assertEquals("泡泡", search.searchEditText.getText().toString());

            // Setting the text triggers the request for suggestions.
            search.searchEditText.setText("三国");
            assertTrue(HostSupport.runUntil(() -> !search.apkModels.isEmpty()));
            assertEquals(Arrays.asList("三国霸业"), ListScreens.names(search.apkModels));
            // While suggestions show, they replace the hot-word layout.
            assertTrue(search.associateListView.isShown());
            assertFalse(search.keywordLayout.isShown());
            assertTrue(HostSupport.visibleTexts(search.associateListView).contains("三国霸业"));
            // Exactly one search request carried this keyword in URL-encoded form.
            assertEquals(1, requests.with("search.php", "keyword=%E4%B8%89%E5%9B%BD").size());
        } finally {
            requests.stop();
        }
    }

    @Test
    public void searchingShowsTheMatchingGamesAndTheNextPage() {
        final SearchActivity search = openSearch();
        HostSupport.runUntil(() -> hotWords(search).size() == 5);
        search.searchEditText.setText("休闲");
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        // The result page is the activity that the search action started.
        SearchResultActivity results = HostSupport.launchNext(search);

        AppSearchFragment found = resultList(results);
        // Scrolls until 16 items have loaded, which needs the second page.
        ListScreens.scrollUntil(found.listView, 16);
        // The 16 casual games: a first page of 15, then the next.
        List<ApkModel> games = found.listView.getItems();
        assertEquals(16, games.size());
        assertEquals("泡泡大作战", games.get(0).getApkName());
        assertEquals("魔方学院", games.get(15).getApkName());
        // Every result carries the same category name.
        for (ApkModel game : games) {
            assertEquals("休闲益智", game.getCateName());
        }
    }

    @Test
    public void aResultRowOpensItsDetail() {
        // A keyword with a single match, which is awaited before the row is tapped.
        SearchResultActivity results = results("赛车");
        final AppSearchFragment found = resultList(results);
        assertTrue(HostSupport.runUntil(() -> found.listView.getItems().size() == 1));
        // Row 0 opens the detail, which then loads the game's text from the server.
        found.listView.getListView().performItemClick(null, 0, 0);
        final DetailActivity detail = HostSupport.launchNext(results);
        assertEquals("1002", detail.getIntent().getStringExtra("apkid"));
        assertTrue(HostSupport.runUntil(() -> HostSupport.visibleTexts(
                detail.findViewById(android.R.id.content)).contains("街道漂移，极限竞速。")));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        final SearchActivity search = openSearch();
        HostSupport.runUntil(() -> hotWords(search).size() == 5);
        // An empty box is refused with a toast: no activity starts and the search screen stays
        // open.
        search.searchEditText.setText("");
        search.findViewById(R.id.btn_search_search).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        SearchResultActivity results = results("赛车");
        final AppSearchFragment found = resultList(results);
        HostSupport.runUntil(() -> found.listView.getItems().size() == 1);
        // The result page also refuses, with its own message. After 500 ms it still shows the
        // earlier result.
        results.searchEditText.setText("");
        results.findViewById(R.id.btn_search_search).performClick();
        HostSupport.runFor(500);
        assertEquals("搜索关键字不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals("极速赛车", found.listView.getItems().get(0).getApkName());
    }

    @Test
    public void hotWordsComeFromTheLaunchersCacheAndFromTheServerOnlyWhenTheyChanged() {
        final SearchActivity first = openSearch();
        assertTrue(HostSupport.runUntil(() -> hotWords(first).size() == 5));

        // Same list on the server (same lastModified): the copy the first visit stored shows.
        final SearchActivity second = openSearch();
        // A non-null keyWordModel means the server's answer arrived. The extra 200 ms gives any
        // refill of the words time to run.
        assertTrue(HostSupport.runUntil(() -> second.keyWordModel != null));
        HostSupport.runFor(200);
        // Still five words, the copy stored on the first visit.
        assertEquals(5, hotWords(second).size());

        // The launcher stores the list at start; the search screen shows it at once.
        KeywordLoader.loadKeywords();
        assertTrue(HostSupport.runUntil(() -> !App.getInstance().getSharedPreferences("getkeyword",
                Context.MODE_PRIVATE).getString("keywordcontent", "").isEmpty()));
        final SearchActivity third = openSearch();
        // No wait here, because the words are already there when the screen opens.
        assertTrue(hotWords(third).containsAll(HOT_WORDS));
        assertEquals("泡泡", third.searchEditText.getText().toString());

        // The first keystroke after that fill asks for suggestions.
        third.searchEditText.setText("赛");
        assertTrue(HostSupport.runUntil(() -> !third.apkModels.isEmpty()));
        assertEquals(Arrays.asList("极速赛车"), ListScreens.names(third.apkModels));

        // Reopened from the result page, the box keeps the searched keyword over the cached word.
        third.searchEditText.setText("休闲益智");
        third.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = HostSupport.launchNext(third);
        // Clicking the result page's box reopens the search screen.
        results.searchEditText.performClick();
        SearchActivity reopened = HostSupport.launchNext(results);
        assertEquals("休闲益智", reopened.searchEditText.getText().toString());
    }

    @Test
    public void theResultPageKeepsEachSearchedKeywordOnceInTheHistory() {
        SearchResultActivity results = results("赛车");
        final AppSearchFragment found = resultList(results);
        // Three searches on the result page, with the racer keyword repeated.
        for (String keyword : new String[] {"赛车", "三国", "赛车"}) {
            results.searchEditText.setText(keyword);
            results.findViewById(R.id.btn_search_search).performClick();
        }
        // Waits for the last search's result, the racer keyword's single game.
        assertTrue(HostSupport.runUntil(() -> found.listView.getItems().size() == 1
                && "极速赛车".equals(found.listView.getItems().get(0).getApkName())));
        List<String> history = new ArrayList<String>();
        for (SearchHistoryModel row : App.getInstance().getServiceManager().findAllByWhere(SearchHistoryModel.class, null)) {
            history.add(row.getKeyword());
        }
        // Two rows remain in the order the store returns them: the other keyword first, then the
        // racer keyword that was searched again last.
        assertEquals(Arrays.asList("三国", "赛车"), history);
    }

    @Test
    public void aHotWordIsSearchedWithAtMost40Characters() {
        String longWord = "超长的热门搜索词一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五";
        // Over 40 characters, so any truncation can be seen.
        assertTrue(longWord.length() > 40);
        // A list the launcher stored earlier, its first word longer than the box takes.
        App.getInstance().getSharedPreferences("getkeyword", Context.MODE_PRIVATE).edit()
                .putString("keywordcontent", longWord + "，赛车").commit();
        SearchActivity search = openSearch();
        String prefilled = search.searchEditText.getText().toString();
        // The prefill keeps at most 40 characters, taken from the start of the word.
        assertTrue(prefilled.length() <= 40 && longWord.startsWith(prefilled));

        OutofOrderView words = (OutofOrderView) search.findViewById(R.id.outOforderView);
        // Clicks the child whose visible text holds the full long word.
        for (int i = 0; i < words.getChildCount(); i++) {
            View word = words.getChildAt(i);
            if (HostSupport.visibleTexts(word).contains(longWord)) {
                word.performClick();
            }
        }
        String searched = shadowOf(search).getNextStartedActivity().getStringExtra("SEARCH_KEYWORD");
        // The keyword sent to the result page is also cut to at most 40 characters from the start.
        assertTrue(searched, searched.length() <= 40 && longWord.startsWith(searched));

        search.searchEditText.setText(longWord);
        // Typing the long word is capped at exactly 40 characters by the box itself.
        assertEquals(40, search.searchEditText.getText().length());
    }
}
