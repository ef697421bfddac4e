/*
 * Opens DetailActivity the ways the app does and checks what it shows. The routes are
 * NavigationUtils from a plain host activity, a row click in a category list, and
 * DetailLauncherBuilder from a search result. The tests cover the intro and comment pages, the
 * screenshot viewer, the rebuild after recreate, the no-data case and the rules of the comment
 * button. loaded is the shared wait, and commentCount and comments read from the assess fragment's
 * view. install registers a bare package with the shadow package manager, so the detail sees the
 * game as installed.
 */
package com.mivaro.gamemarket.ui.activity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.CommentModel;
import com.mivaro.gamemarket.ui.activity.category.CategoryChildActivity;
import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.util.DetailLauncherBuilder;
import com.mivaro.gamemarket.util.NavigationUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** App detail and the screenshot viewer, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    /** Waits until the detail's pages are built and its comment count has come back. */
    static DetailActivity loaded(final DetailActivity detail) {
        // assessFragment is checked first because commentCount reads through it; the bare label
        // "评论" means the count has not come back yet.
        HostSupport.runUntil(() -> detail.assessFragment != null
                && !"评论".equals(commentCount(detail)));
        return detail;
    }

    /** Opens a game's detail as an app row does (NavigationUtils, as the category rows call it). */
    static DetailActivity openDetail(String apkId, String packageName) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail is queued as a started intent on the host; launchNext builds it and loaded
        // waits for it to fill.
        NavigationUtils.startDetailFromSearch(host, apkId, packageName, "0");
        return loaded(HostSupport.<DetailActivity>launchNext(host));
    }

    static String commentCount(DetailActivity detail) {
        return ((TextView) detail.assessFragment.getView().findViewById(R.id.tv_comment_count)).getText()
                .toString();
    }

    @SuppressWarnings("unchecked")
    static List<CommentModel> comments(DetailActivity detail) {
        ViewGroup container = detail.assessFragment.getView().findViewById(R.id.assess_list_constant);
        // The comment list is the first child of its container, a PageableListView whose items are
        // the loaded comments; the cast is unchecked, hence the suppression.
        return ((PageableListView<CommentModel>) container.getChildAt(0)).getItems();
    }

    @Test
    public void theDetailIsBuiltAgainAfterARotation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.startDetailFromSearch(host, "1001", "org.stubgames.bubble", "0");
        // Built through a controller from the queued intent, so the test can call recreate on it
        // afterwards.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        loaded(detail.get());
        // The system destroys the page and builds it again, its fragments from their saved state.
        detail.recreate();
        // recreate swaps in a new instance, and detail.get() now returns it, so the wait reads the
        // rebuilt views.
        DetailActivity rebuilt = detail.get();
        assertTrue(HostSupport.runUntil(() -> HostSupport.visibleTexts(rebuilt.findViewById(android.R.id.content))
                .contains("泡泡大作战")));
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only a PackageInfo with the name is registered, which is enough for the detail to treat
        // the game as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void rowClickOpensTheGameWithItsDataAndComments() {
        // The list gets the casual category's list URL and title, as the category row would hand
        // them on.
        Intent category = new Intent().putExtra("title", "休闲益智").putExtra("url", ApiUrls.softListCid184Url);
        CategoryChildActivity list = Robolectric.buildActivity(CategoryChildActivity.class, category).setup().get();
        PageableListView<ApkModel> rows = list.findViewById(R.id.category_listview);
        // The first page must be loaded before its first row can be clicked.
        HostSupport.runUntil(() -> rows.getItems().size() > 0);
        ListView listView = rows.getListView();
        assertEquals("泡泡大作战", rows.getItems().get(0).getApkName());
        // Passes the row's own view and id, as a real tap would.
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));

        DetailActivity detail = loaded(HostSupport.<DetailActivity>launchNext(list));
        // The comments load apart from the count, so this waits for both entries before checking
        // them.
        HostSupport.runUntil(() -> comments(detail).size() == 2);
        List<String> intro = HostSupport.visibleTexts(detail.introFragment.getView());
        // Name, version, category, developer, language, intro text, the two gift titles and a
        // related game must all appear on the intro page.
        for (String shown : new String[] {"泡泡大作战", "1.2", "休闲益智", "小泡工作室", "中文",
                "三消泡泡，轻松一刻。", "新手礼包", "周末礼包", "开心农场主"}) {
            assertTrue(shown + " in " + intro, intro.contains(shown));
        }
        assertTrue(((TextView) detail.findViewById(R.id.detail_app_remark)).getText().toString().startsWith("2万+次下载 | "));
        // The rating is compared exactly, with a delta of 0.
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.detail_app_score)).getRating(), 0f);
        assertEquals("全部评论(2条)", commentCount(detail));
        assertEquals("关卡再多些就好了", comments(detail).get(0).getContent());
        assertEquals("139****5678", comments(detail).get(1).getUserName());
    }

    @Test
    public void searchResultOpensTheDetailByTheGameId() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApkModel found = new ApkModel();
        found.setApkId("1002");
        // Only the id is set on the model, so the detail is found by the game id alone.
        new DetailLauncherBuilder(host).setApk(found).setFromSearch().build().startDetailActivity();
        DetailActivity detail = loaded(HostSupport.<DetailActivity>launchNext(host));
        assertTrue(HostSupport.visibleTexts(detail.introFragment.getView()).contains("极速赛车"));
    }

    @Test
    public void unknownPackageShowsNoData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no id, an unknown package and no final argument, the detail shows the no-data text
        // and never builds its intro page.
        NavigationUtils.startDetailFromSearch(host, null, "org.elsewhere.game", null);
        DetailActivity detail = HostSupport.launchNext(host);
        HostSupport.runUntil(() -> HostSupport.visibleTexts(detail.findViewById(android.R.id.content))
                .contains(detail.getString(R.string.app_no_data)));
        assertNull(detail.introFragment);
    }

    @Test
    public void screenshotTapOpensTheViewerOnThatPicture() {
        DetailActivity detail = openDetail("1001", "org.stubgames.bubble");
        ViewGroup shots = detail.introFragment.getView().findViewById(R.id.screenShot)
                .findViewById(R.id.horizontal_scroll_listview);
        // Two screenshots; tapping the second must open the viewer at index 1.
        assertEquals(2, shots.getChildCount());
        shots.getChildAt(1).performClick();

        DetailScreenShotActivity viewer = HostSupport.launchNext(detail);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The viewer receives the picture paths as a string list extra, in the detail's order.
        assertTrue(viewer.getIntent().getStringArrayListExtra("imagepath").get(1).endsWith("/shot2.png"));
        ViewGroup dots = viewer.findViewById(R.id.dotLayout);
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        // Paging back moves the checked dot with it.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());

        // A tap on the shown picture closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void evaluateNeedsTheGameInstalledAndALogin() {
        // The session is cleared first, so the second tap, once the game is installed, leads to
        // login.
        UserSessionHelper.clearLoginInfo();
        DetailActivity detail = openDetail("1004", "org.stubgames.knight");
        detail.assessFragment.getView().findViewById(R.id.assess_bt).performClick();
        assertEquals("该游戏还没有下载安装哦！请下载安装后再来评论吧！", ShadowToast.getTextOfLatestToast());
        // While the game is not installed, the tap only shows the toast and starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());

        install("org.stubgames.knight");
        detail.assessFragment.getView().findViewById(R.id.assess_bt).performClick();
        IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for a result with request code 0x100, which is 256.
        assertEquals(0x100, login.requestCode);
    }
}
