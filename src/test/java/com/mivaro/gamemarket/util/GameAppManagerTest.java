/*
 * Installs five packages through BackgroundHost, seeds two GameRecognition rows in the AlarmStore,
 * and launches StartActivity the way the launcher does. It then waits until the stored
 * InstalledGameAppInfoModel packages equal the three expected games. After a further half second
 * it checks four things: the set has not changed; the server's game id for the package only the
 * server knows is saved as a recognition row; the unknown package has no row; and the package that
 * a local row marks as not a game is not reported installed.
 */
package com.mivaro.gamemarket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.BackgroundHost;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.model.GameRecognition;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.ui.activity.launcher.StartActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * At launch the installed packages are sorted into games: local recognition rows first, then
 * the bundled list (assets/xtopn2000.dat), then the server replacement for the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAppManagerTest {

    /**
     * Started once for the class; the launch asks it about the packages that are not settled
     * locally.
     */
    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void newProcess() {
        BackgroundHost.freshProcess();
    }

    /**
     * A TreeSet makes the comparison ignore row order and duplicate rows.
     */
    private static Set<String> storedGames(AlarmStore store) {
        Set<String> packs = new TreeSet<String>();
        for (InstalledGameAppInfoModel game : store.findAllByWhere(InstalledGameAppInfoModel.class, null)) {
            packs.add(game.getPackageName());
        }
        return packs;
    }

    /**
     * Stores a package-to-gid row; the test uses gid 4 to mark a game and gid 2 to mark a
     * non-game.
     */
    private static void recognition(AlarmStore store, String pack, String gid) {
        GameRecognition row = new GameRecognition();
        row.setPack(pack);
        row.setGid(gid);
        store.save(row);
    }

    @Test
    public void launchStoresTheCatalogueGamesAmongInstalledPackages() {
        final AlarmStore store = App.getInstance().getServiceManager();
        BackgroundHost.install("org.stubgames.chess", "楚河象棋", 2);      // in the bundled list only
        BackgroundHost.install("org.stubgames.kingdom", "三国霸业", 7);    // the server knows it
        BackgroundHost.install("org.stubgames.poker", "欢乐斗牌", 4);      // a local row says game
        BackgroundHost.install("org.stubgames.knight", "暗影骑士", 2);     // a local row says not
        BackgroundHost.install("org.example.notes", "Notes", 1);          // nobody's game
        recognition(store, "org.stubgames.poker", "4");
        recognition(store, "org.stubgames.knight", "2");

        // Launching the splash with the MAIN/LAUNCHER intent starts the sorting, whose results are
        // then polled.
        Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();

        final Set<String> expected = new TreeSet<String>();
        expected.add("org.stubgames.chess");
        expected.add("org.stubgames.kingdom");
        expected.add("org.stubgames.poker");
        // Waits for both the stored set and isGameInstalled for the package only the server knows,
        // since the two can be updated at different times.
        assertTrue(HostSupport.runUntil(() -> storedGames(store).equals(expected)
                && GameAppManager.isGameInstalled("org.stubgames.kingdom")));
        // The extra 500 ms gives any late write the chance to show up, for example one that would
        // add notes or knight after the first match.
        HostSupport.runFor(500);
        assertEquals(expected, storedGames(store));
        // The server's answer is kept for the next time; a package it does not know gets no row.
        List<GameRecognition> kingdom = store.findAllByWhere(GameRecognition.class, "pack = 'org.stubgames.kingdom'");
        // The server answered gid 4 for kingdom, the same value the poker row uses to mark a game.
        assertEquals("4", kingdom.get(0).getGid());
        assertTrue(store.findAllByWhere(GameRecognition.class, "pack = 'org.example.notes'").isEmpty());
        // knight is installed and has a local row, yet it must not count as an installed game.
        assertFalse(GameAppManager.isGameInstalled("org.stubgames.knight"));
    }
}
