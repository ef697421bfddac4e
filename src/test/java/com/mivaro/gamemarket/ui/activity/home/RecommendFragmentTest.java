/*
 * Tests the home tab, RecommendFragment, as MainActivity shows it against the stub market server.
 * Expected values are fetched from the same server with server(), so each check compares what the
 * screen shows with the JSON the server gives for the same query, not with fixed data.
 * Asynchronous loading is awaited with HostSupport.runUntil, and paging is triggered by
 * scrollToEnd, which selects the list's last row and runs the looper. The names overloads reduce
 * grids, model lists and JSON arrays to ordered lists of app names for comparison. close() tears
 * the activity down only if the test built one.
 */
package com.mivaro.gamemarket.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.ui.activity.details.DetailActivity;
import com.mivaro.gamemarket.ui.activity.gift.GiftDetailActivity;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialDetailActivity;
import com.mivaro.gamemarket.ui.widget.TopicGalleryView;
import com.mivaro.gamemarket.ui.widget.labelGridView.LableGridViewAnother;
import com.mivaro.stubs.server.MarketServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home tab filled from the server, its paging and error states, banner clicks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostSupport.FrameworkTabHost.class, HostSupport.FrameworkTabSpec.class})
public class RecommendFragmentTest {

    // The base query of the home list. Tests add page and limit; page=1 with limit=20 equals the
    // first two pages of 10, and that is how the second page is checked.
    private static final String LIST = "softlist.php?sys=mgtp&cid=4&ord=3";

    // Stays null until home() builds the activity.
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @After
    public void close() {
        // Guards tests that fail before home() runs.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeTabShowsTheServersBannersGridsTopicsAndListWithItsNextPageOnScrolling() throws Exception {
        RecommendFragment home = home();
        // The expected first page is page 1 with 10 entries.
        List<String> firstPage = names(server(LIST + "&page=1&limit=10"));
        // Waits for the list and both grids together, because each one fills from its own request.
        assertTrue(HostSupport.runUntil(() -> names(home.listView.getItems()).equals(firstPage)
                && shown(home.hotGamesView) && shown(home.newGamesView)));

        // One dot per live banner, the grids' first games, a card per topic.
        assertEquals(server("advertise.php?class=1001").size(),
                ((ViewGroup) home.getView().findViewById(R.id.banner_index)).getChildCount());
        // A grid shows only the first three games of its recommendation list; subList throws if
        // the server returns fewer than three.
        assertEquals(names(server("commend.php?class=1003")).subList(0, 3), names(home.hotGamesView));
        assertEquals(names(server("commend.php?class=1004")).subList(0, 3), names(home.newGamesView));
        // One gallery card per topic in the first page of 7 topics.
        assertEquals(server("special.php?sys=mgtp&class=2&page=1&limit=7").size(),
                ((ViewGroup) header(home, TopicGalleryView.class).findViewById(R.id.horizontal_scroll_listview))
                        .getChildCount());

        // The hot games' banner shows the ad's picture through the image loader and opens its game.
        JsonElement ad = server("advertise.php?class=1002").get(0);
        ImageView banner = (ImageView) home.hotGamesView.findViewById(R.id.view_lable_im);
        // Decodes the ad picture straight from its URL to use as a reference.
        Bitmap picture = BitmapFactory.decodeStream(new URL(ad.getAsJsonObject().get("bigPicPath").getAsString()).openStream());
        // Polls until the banner holds a BitmapDrawable whose centre pixel equals the reference's
        // centre pixel.
        assertTrue(HostSupport.runUntil(() -> banner.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) banner.getDrawable()).getBitmap()) == centre(picture)));
        banner.performClick();
        Intent detail = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the ad's apkId under the "apkid" extra.
        assertEquals(ad.getAsJsonObject().get("apkId").getAsString(), detail.getStringExtra("apkid"));

        // After one scroll to the end, the list must hold exactly pages 1 and 2, which is the same
        // as one page of 20.
        List<String> twoPages = names(server(LIST + "&page=1&limit=20"));
        scrollToEnd(home);
        assertTrue(HostSupport.runUntil(() -> names(home.listView.getItems()).equals(twoPages)));
    }

    @Test
    public void listEndsWithTheServersLastGameAndStaysThere() throws Exception {
        RecommendFragment home = home();
        // A limit of 1000 is taken as the whole list.
        List<String> all = names(server(LIST + "&page=1&limit=1000"));
        // Each round waits for the next multiple of 10, capped at the total, and then scrolls for
        // more. With 23 games, shown is 10, 20 and 30, page is 10, 20 and 23, and the loop stops
        // at 40 because 40 is not below 33.
        for (int shown = 10; shown < all.size() + 10; shown += 10) {
            int page = Math.min(shown, all.size());
            assertTrue(HostSupport.runUntil(() -> home.listView.getItems().size() == page));
            scrollToEnd(home);
        }
        // The requests past the last page come back empty: nothing is added, no error shows.
        for (int i = 0; i < 3; i++) {
            // Real-time sleep gives any request still in flight time to come back before the next
            // scroll runs the looper.
            Thread.sleep(200);
            scrollToEnd(home);
        }
        // Both the order and the contents still equal the server's full list.
        assertEquals(all, names(home.listView.getItems()));
        assertFalse(home.listView.findViewById(R.id.layout_server_error).isShown());
        assertFalse(home.listView.findViewById(R.id.toastMsg).isShown());
    }

    @Test
    public void failedListRequestShowsTheRetryViewAndRetryLoads() throws Exception {
        // Made unreachable before home(), so the very first list request fails.
        HostSupport.setServerReachable(false);
        RecommendFragment home = home();
        View retry = home.listView.findViewById(R.id.layout_server_error);
        try {
            // Reachability is restored in finally, so a failed assertion cannot leave the server
            // down for later tests.
            assertTrue(HostSupport.runUntil(retry::isShown));
            assertTrue(home.listView.getItems().isEmpty());
        } finally {
            HostSupport.setServerReachable(true);
        }
        // The retry click comes after the server is reachable again, so the reload succeeds.
        retry.performClick();
        List<String> firstPage = names(server(LIST + "&page=1&limit=10"));
        assertTrue(HostSupport.runUntil(() -> names(home.listView.getItems()).equals(firstPage)));
        assertFalse(retry.isShown());
    }

    @Test
    public void bannerClickOpensTheScreenOfItsTarget() {
        RecommendFragment home = home();
        AdapterView<?> gallery = (AdapterView<?>) home.getView().findViewById(R.id.banner_ads);
        ViewGroup dots = (ViewGroup) home.getView().findViewById(R.id.banner_index);
        // Waits until the banners have loaded, which is when the dots appear.
        assertTrue(HostSupport.runUntil(() -> dots.getChildCount() > 0));
        Map<String, String> opened = new HashMap<String, String>();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Clicks the selected position and the positions after it, once per dot. Each started
            // intent is recorded under its target's simple class name, with its extras as text.
            int position = gallery.getSelectedItemPosition() + i;
            gallery.performItemClick(gallery.getSelectedView(), position, position);
            Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
            String screen = intent.getComponent().getClassName();
            // A later banner that opens the same screen overwrites the earlier entry.
            opened.put(screen.substring(screen.lastIndexOf('.') + 1), intent.getExtras().toString());
        }
        assertTrue(opened.get(SpecialDetailActivity.class.getSimpleName()).contains("special_id_extra=12"));
        assertTrue(opened.get(DetailActivity.class.getSimpleName()).contains("apkid=1002"));
        assertTrue(opened.get(GiftDetailActivity.class.getSimpleName()).contains("gift_id=5"));
        assertTrue(opened.get(EbookActivity.class.getSimpleName()).contains("h5/event.html"));
    }

    @Test
    public void playedGamesShowAGameOnceItsRecognitionIsBroadcast() {
        RecommendFragment home = home();
        View played = home.playedGameView.findViewById(R.id.root_play_game);
        // The played-games section is gone while no game is recognised.
        assertEquals(View.GONE, played.getVisibility());

        // An installed game as the recognition stores it, and the broadcast it then sends.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.stubgames.bubble";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Registers the package with the package manager shadow, so the game counts as installed.
        shadowOf(App.getInstance().getPackageManager()).installPackage(installed);
        InstalledGameAppInfoModel game = new InstalledGameAppInfoModel();
        game.setAppName("泡泡大作战");
        game.setPackageName(installed.packageName);
        // The game is stored first and broadcast second, so the receiver finds it when it reloads.
        App.getInstance().getServiceManager().save(game);
        App.getInstance().sendBroadcast(new Intent(BroadcastActions.actionInsertGameFinish));
        // Lets the main looper deliver the broadcast.
        HostSupport.runFor(10);

        assertEquals(View.VISIBLE, played.getVisibility());
        Adapter rows = ((AdapterView<?>) home.playedGameView.findViewById(R.id.played_game_lv)).getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("泡泡大作战", ((InstalledGameAppInfoModel) rows.getItem(0)).getAppName());
    }

    /** MainActivity as the splash opens it, on its home tab. */
    private RecommendFragment home() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class))
                .setup();
        MainActivity main = controller.get();
        return (RecommendFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.homepage));
    }

    // Selecting the last row brings the list's end into view, which is what asks for the next
    // page; the 100 ms run lets that request go out and come back.
    private static void scrollToEnd(RecommendFragment home) {
        ListView list = home.listView.getListView();
        // The inner ListView's count includes its headers and footers, so count minus one is the
        // very last row.
        list.setSelection(list.getCount() - 1);
        HostSupport.runFor(100);
    }

    /** The list's header of this type; off screen the list holds no view of it. */
    private static View header(RecommendFragment home, Class<? extends View> type) {
        ListView list = home.listView.getListView();
        // The list was given headers, so its adapter is the HeaderViewListAdapter wrapper.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            // For header positions the wrapper returns the header's own view, whatever the scroll
            // position.
            View header = adapter.getView(i, null, list);
            if (type.isInstance(header)) {
                return header;
            }
        }
        // No header of that type is in the list.
        return null;
    }

    private static boolean shown(LableGridViewAnother grid) {
        // A grid counts as shown only when both its banner image and its game grid are visible.
        return grid.findViewById(R.id.view_lable_im).getVisibility() == View.VISIBLE
                && grid.findViewById(R.id.view_lable_mv).getVisibility() == View.VISIBLE;
    }

    /** The games a grid shows. */
    private static List<String> names(LableGridViewAnother grid) {
        // The grid's items are ApkModel objects, in the order it shows them.
        Adapter adapter = ((AdapterView<?>) grid.findViewById(R.id.view_lable_mv)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ApkModel) adapter.getItem(i)).getApkName());
        }
        return names;
    }

    private static int centre(Bitmap bitmap) {
        // Samples the pixel at the integer midpoint; for a 101×51 bitmap that is (50, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static List<String> names(List<ApkModel> apps) {
        List<String> names = new ArrayList<String>();
        for (ApkModel app : apps) {
            names.add(app.getApkName());
        }
        return names;
    }

    private static List<String> names(JsonArray apps) {
        List<String> names = new ArrayList<String>();
        for (JsonElement app : apps) {
            // A missing "apkName" field makes get return null, and getAsString then throws.
            names.add(app.getAsJsonObject().get("apkName").getAsString());
        }
        return names;
    }

    /** What the server replacement answers to a market API request. */
    private static JsonArray server(String query) throws Exception {
        // Built from the address MarketServer.start() returns plus the appjson/ path and the
        // query.
        URL url = new URL(MarketServer.start() + "appjson/" + query);
        // Read as UTF-8 and closed by try-with-resources; an answer that is not a JSON array makes
        // getAsJsonArray throw.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonArray();
        }
    }
}
