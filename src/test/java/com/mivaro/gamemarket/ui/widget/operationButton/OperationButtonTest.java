/*
 * Opens the casual games category screen against the HostSupport server, brings its first game row
 * into view, and exercises that row's OperationButton. One test taps download and waits until the
 * button reads INSTALL and an installer intent has been started. It then compares the saved APK
 * with the served bytes and checks that the server's download count rose by one. The other test
 * registers the first game as installed with a launcher activity, so the button starts in OPEN,
 * and checks that the click starts that launcher. setUp gives each test a new process and wifi.
 */
package com.mivaro.gamemarket.ui.widget.operationButton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.activity.category.CategoryChildActivity;
import com.mivaro.gamemarket.ui.widget.PageableListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The download button of a game row (the casual games category, as its row in the category tab
 * opens it) against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationButtonTest {
    /**
     * The current test's application, read again in each setUp after newProcess.
     */
    private Application app;

    /**
     * Started once for the class; the list, the APK bytes and the download count are all fetched
     * from it.
     */
    @BeforeClass
    public static void startServer() {
        HostSupport.startServer();
    }

    @Before
    public void setUp() {
        // newProcess runs before the application is read, and wifi is set before any screen is
        // built.
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        HostSupport.onWifi();
    }

    private String casualGamesUrl() {
        // The package name is appended as the code parameter; countedDownloads fetches this same
        // URL, so it reads the same list the screen shows.
        return ApiUrls.softListCid184Url + "&code=" + app.getPackageName();
    }

    /** The casual games list, opened with the extras that its row in the category tab sends. */
    private ListView casualGames() {
        // title and url are the extras the category screen is opened with; the url decides which
        // list it loads.
        Intent intent = new Intent(app, CategoryChildActivity.class);
        intent.putExtra("title", app.getString(R.string.category_casual_puzzle));
        intent.putExtra("url", casualGamesUrl());
        CategoryChildActivity screen = Robolectric.buildActivity(CategoryChildActivity.class, intent).setup().get();
        ListView list = ((PageableListView<?>) screen.findViewById(R.id.category_listview)).getListView();
        // More than one child is required because the paging footer is a child too, and child 0
        // must actually carry an opretion_button view.
        assertTrue(HostSupport.runUntil(() -> list.getChildCount() > 1 && button(list, 0) != null));
        // The list keeps its paging footer in view; the first game's row is the one under test.
        list.setSelection(0);
        // After setSelection the list is laid out again, so the test waits until position 0 is
        // first and its button resolves once more.
        assertTrue(HostSupport.runUntil(() -> list.getFirstVisiblePosition() == 0 && button(list, 0) != null));
        return list;
    }

    private static OperationButton button(ListView list, int row) {
        // Child indices count visible rows only, so child 0 is the first visible row, which
        // casualGames has made position 0.
        return (OperationButton) list.getChildAt(row).findViewById(R.id.opretion_button);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body directly, outside the app, so the test has its own copy to
        // compare with what the app saved or counted.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** How many downloads the server has counted for the first casual game. */
    private long countedDownloads() throws Exception {
        String json = new String(fetch(casualGamesUrl()), StandardCharsets.UTF_8);
        // The body is parsed as a JSON array of ApkModel. The first element's download number is a
        // string and is parsed as a long, so a non-numeric value throws.
        return Long.parseLong(new Gson().fromJson(json, ApkModel[].class)[0].getDownloadNum());
    }

    @Test
    public void tapOnDownloadFetchesTheApkEndsInInstallAndHandsItToTheSystemInstaller() throws Exception {
        // Read before the app downloads anything, so the last assertion can expect exactly one
        // more.
        long counted = countedDownloads();
        ListView list = casualGames();
        ApkModel game = (ApkModel) list.getItemAtPosition(0);
        OperationButton button = button(list, 0);
        assertEquals(ButtonState.DOWNLOAD, button.getState());

        button.performClick();
        // Started services are run on every poll so that a service started by the click gets to do
        // its work. The button is looked up again each time rather than held, because the row may
        // be rebound.
        assertTrue(HostSupport.runUntil(() -> {
            HostSupport.runStartedServices();
            return button(list, 0).getState() == ButtonState.INSTALL
                    && shadowOf(app).peekNextStartedActivity() != null;
        }));

        // The saved file sits in App.apkDir and is named from the apk name, an underscore and the
        // version name, plus .apk.
        File apk = new File(App.apkDir, game.getApkName() + "_" + game.getApkVersionName() + ".apk");
        // The saved file must match a fresh fetch of the download path byte for byte.
        assertArrayEquals(fetch(game.getApkDownloadPath()), Files.readAllBytes(apk.toPath()));
        Intent installer = shadowOf(app).getNextStartedActivity();
        // ACTION_VIEW on a file URI with the package-archive MIME type is the hand-off to the
        // system installer.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The server must have counted this one download.
        assertEquals(counted + 1, countedDownloads());
    }

    @Test
    public void openButtonStartsTheInstalledGamesLaunchIntent() {
        // The first casual game, installed in the catalogue's version, with a launcher activity.
        PackageInfo installed = new PackageInfo();
        // The package name and version match the catalogue's first game, which the OPEN state
        // asserted below depends on.
        installed.packageName = "org.stubgames.bubble";
        installed.versionCode = 3;
        installed.versionName = "1.2";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // A component with a MAIN/LAUNCHER filter makes a launch-intent lookup for the package
        // resolve to this activity.
        ComponentName launcher = new ComponentName(installed.packageName, "org.stubgames.bubble.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        ListView list = casualGames();
        // Checks the premise: the installed package must be the game in row 0.
        assertEquals(installed.packageName, ((ApkModel) list.getItemAtPosition(0)).getApkPackageName());
        OperationButton button = button(list, 0);
        assertEquals(ButtonState.OPEN, button.getState());
        button.performClick();

        // No wait is used, so the launch must already be recorded when performClick returns.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
