/*
 * Launches StartActivity the way the launcher icon does, against the stub server, and checks which
 * image the splash's first content child shows. Start pages are handed to
 * StartActivity.applyStartPages, their pictures are saved in App.startDir, and the page to show is
 * picked by online and offline times in seconds. The picked page's end time is kept as "deadtime"
 * in the "startEffective" preferences. Tests that store their own pages go offline first, so the
 * server's pages do not replace them, and reconnect() restores the server after every test.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.StartPageModel;
import com.mivaro.gamemarket.core.service.MessageGetService;
import com.mivaro.gamemarket.core.service.SnAppService;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.stubs.server.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The launcher's splash, its start-up work, and which start page it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    /**
     * Seconds in a day, since the page times are Unix seconds (now is milliseconds divided by
     * 1000).
     */
    private static final long DAY = 24 * 3600;

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void freshProcess() {
        // A launch from the icon in a new process: no home screen of an earlier test is in front.
        MainActivity.isForeground = false;
    }

    @After
    public void reconnect() {
        // Reachability is shared by all tests, so it is restored after each one, including failed
        // ones.
        HostSupport.setServerReachable(true);
    }

    @Test
    public void splashStartsServicesAndPreloadsThenOpensHomeAndNextShowsTheServersStartPage()
            throws Exception {
        StartActivity splash = launch();
        // On the first launch nothing is stored, so the default image shows.
        assertTrue(showsDefault(splash));
        List<String> services = new ArrayList<String>();
        ShadowApplication app = shadowOf(App.getInstance());
        // Drains the started-service queue; getNextStartedService returns null once it is empty.
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(SnAppService.class.getName()));
        assertTrue(services.contains(MessageGetService.class.getName()));

        // The home screen must not start within 1400 ms of simulated time but must start by 1500
        // ms.
        HostSupport.runFor(1400);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        HostSupport.runFor(100);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash finishes itself once it has started the home screen.
        assertTrue(splash.isFinishing());

        // The hot words are preloaded, and the server's live start page is stored and fetched.
        assertTrue(HostSupport.runUntil(() -> App.getInstance().getSharedPreferences("getkeyword", 0)
                .getString("keywordcontent", "").contains("赛车")));
        // start1.png is the file name under which the server's live start page is saved.
        File picture = new File(App.startDir, "start1.png");
        assertTrue(HostSupport.runUntil(picture::exists));
        // A second launch shows the stored picture instead of the default.
        assertTrue(shows(launch(), picture));
    }

    @Test
    public void theStartPageWhoseWindowHoldsNowIsShownAlsoAfterTheSavedOneExpires() throws Exception {
        StartActivity splash = offline();
        long now = System.currentTimeMillis() / 1000;
        // topic1's window ended two days ago, while topic2's window runs from one day ago to one
        // day ahead and so holds now.
        StartActivity.applyStartPages(splash, page("topic1.png", now - 10 * DAY, now - 2 * DAY),
                page("topic2.png", now - DAY, now + DAY));
        File ended = new File(App.startDir, "topic1.png");
        File live = new File(App.startDir, "topic2.png");
        // Both pictures are saved, even though only one is shown.
        assertTrue(HostSupport.runUntil(() -> ended.exists() && live.exists()));
        assertTrue(shows(launch(), live));

        // The saved page's deadline has passed: the slot whose window holds now is chosen again.
        App.getInstance().getSharedPreferences("startEffective", 0).edit().putInt("deadtime", (int) now - 1).commit();
        assertTrue(shows(launch(), live));
        // The deadline is rewritten to topic2's offline time; for now = 1000 that is 1000 + 86400
        // = 87400.
        assertEquals((int) now + DAY, App.getInstance().getSharedPreferences("startEffective", 0).getInt("deadtime", 0));
    }

    @Test
    public void startPagesWhoseWindowsLieAheadLeaveTheDefault() throws Exception {
        StartActivity splash = offline();
        long now = System.currentTimeMillis() / 1000;
        // Both windows begin in the future, the first one day ahead and the second three days
        // ahead.
        StartActivity.applyStartPages(splash, page("topic1.png", now + DAY, now + 2 * DAY),
                page("topic2.png", now + 3 * DAY, now + 4 * DAY));
        // Waits for the second picture to be on disk, so the check below runs with both pages
        // stored.
        assertTrue(HostSupport.runUntil(() -> new File(App.startDir, "topic2.png").exists()));
        assertTrue(showsDefault(launch()));
    }

    private static StartActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER, as an icon launch sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    /**
     * A splash whose start-page requests fail from now on, so that the pages a test stores, as if
     * an earlier start had received them, are not replaced by the server's.
     */
    private static StartActivity offline() {
        HostSupport.setServerReachable(false);
        return launch();
    }

    private static StartPageModel page(String picture, long on, long off) throws Exception {
        // A picture that the stub serves under files/img.
        String url = MarketServer.start() + "files/img/" + picture;
        // Built from JSON, so the model has only these three fields set.
        return new Gson().fromJson("{\"bigPicPath\":\"" + url + "\",\"online_time\":" + on
                + ",\"offline_time\":" + off + "}", StartPageModel.class);
    }

    private static boolean shows(StartActivity splash, File picture) throws Exception {
        try (InputStream in = new FileInputStream(picture)) {
            Bitmap expected = BitmapFactory.decodeStream(in);
            // sameAs compares size, configuration and every pixel.
            return ((BitmapDrawable) splash(splash).getDrawable()).getBitmap().sameAs(expected);
        }
    }

    private static boolean showsDefault(StartActivity splash) {
        // Drawables loaded from the same resource share one ConstantState, so comparing them tells
        // whether bg_startup is the image shown.
        return splash(splash).getDrawable().getConstantState()
                == splash.getResources().getDrawable(R.drawable.bg_startup).getConstantState();
    }

    private static ImageView splash(StartActivity splash) {
        // The splash image is the first child of the content frame.
        return (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    }
}
