/*
 * Tests the user centre's my-games screen. Two games are registered with the shadow package
 * manager, the game recogniser is reset and rescanned, and the test waits until ApkUtils reports
 * both. It then opens the screen from the user-centre tab and checks one list row whose grid holds
 * both games. Clicking the second game opens its menu row, and its uninstall panel starts the
 * system delete intent for that game's package.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.GameAppManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** My games: the installed games the app recognised, from the user-centre tab. */
@RunWith(RobolectricTestRunner.class)
public class MyGameActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    /**
     * Registers a minimal PackageInfo with the shadow package manager: package name, version,
     * label and a sourceDir path built from the package name.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsTheInstalledGamesAndUninstallStartsTheSystemIntent() {
        install("org.stubgames.bubble", "泡泡大作战");
        install("org.stubgames.racer", "极速赛车");
        // The recogniser is a process singleton; this test's application gets its own.
        ReflectionHelpers.setStaticField(GameAppManager.class, "instance", null);
        // The fresh recogniser rescans installed packages, and its result is awaited because it
        // appears asynchronously.
        GameAppManager.getInstance().refresh();
        assertTrue(HostSupport.runUntil(() -> ApkUtils.getInstalledGameApps().size() == 2));

        Activity home = UserCentreTab.open().get();
        View myGames = home.findViewById(R.id.hot_area_my_game);
        assertEquals(View.VISIBLE, myGames.getVisibility());
        myGames.performClick();
        MyGameActivity screen = HostSupport.launchNext(home);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // One list row is expected, and its grid holds both games.
        assertTrue(HostSupport.runUntil(() -> list.getChildCount() == 1));
        GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.game_grid);
        assertTrue(HostSupport.runUntil(() -> grid.getChildCount() == 2));
        assertTrue(HostSupport.visibleTexts(grid).containsAll(Arrays.asList("泡泡大作战", "极速赛车")));

        // Position 1 with id 1 selects the second game, after which that row's menu row must be
        // shown.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(HostSupport.runUntil(() -> list.getChildAt(0).findViewById(R.id.menu_row).isShown()));
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        row.findViewById(R.id.panel_uninstall).performClick();
        // The uninstall panel's intent is read back from the activity shadow instead of being
        // launched.
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The expected package comes from adapter item 1, not a fixed name, so the check holds
        // whichever order the grid uses.
        String selected = ((InstalledGameAppInfoModel) grid.getAdapter().getItem(1)).getPackageName();
        assertEquals("package:" + selected, uninstall.getDataString());
    }
}
