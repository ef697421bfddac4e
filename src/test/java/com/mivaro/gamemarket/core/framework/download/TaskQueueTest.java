/*
 * Runs DownloadManager's download path against a loopback server that is started for each test.
 * The server sends a fixed 256 KiB random body, records every Range header it receives, and stalls
 * its very first reply after 64 KiB until the test opens a gate. The main test pauses the task
 * during that stall and checks that both the stored task and the file hold exactly the first part.
 * It then resumes and checks that the second request asked for the rest and that the file equals
 * the source bytes. A listener placed on the task store records the state sequence and the
 * progress at each start. Other tests cover a URL that only fails, and mobile data.
 */
package com.mivaro.gamemarket.core.framework.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.core.service.DownloadBroadcaster;
import com.mivaro.gamemarket.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * The download worker behind DownloadManager's enqueue2 and pause, against a local HTTP server
 * with Range support whose first answer stalls halfway (the stand-in's apks are too small to pause).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    /**
     * SIZE is a multiple of the 4096-byte write chunk, so every write is a full chunk. HALF is a
     * multiple too, so the loop hits i == HALF exactly. HALF is a quarter of SIZE: 65536 / 262144.
     */
    private static final int SIZE = 256 * 1024;
    private static final int HALF = 64 * 1024;

    private final byte[] apk = new byte[SIZE];
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * halfSent opens when the first reply has flushed HALF bytes; the test opens gate after
     * pausing, and that lets the stalled handler go on.
     */
    private final CountDownLatch halfSent = new CountDownLatch(1);
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        HostSupport.startServer();
    }

    @Before
    public void setUp() throws IOException {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // The fixed seed 7 gives the same apk bytes on every run.
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Turns "bytes=N-" into N. A request without a Range header starts from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            // "first" comes from the number of ranges recorded, so only the very first request of
            // a test ever stalls.
            boolean first = ranges.size() == 1;
            // A ranged request gets 206 and the remaining length. For the resume that is 262144 -
            // 65536 = 196608.
            exchange.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < SIZE; i += 4096) {
                    if (first && i == HALF) {
                        // The first answer stalls halfway until the test has paused the task.
                        out.flush();
                        halfSent.countDown();
                        gate.await();
                    }
                    out.write(apk, i, 4096);
                }
            } catch (IOException | InterruptedException e) {
                // the paused client has hung up
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private DownloadApkInfo game() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        return new DownloadApkInfo("17", "Game", "", "com.example.game", "256K", 0, "1.0", 1, url, url, "");
    }

    private static void await(CountDownLatch latch) {
        // Keeps the host running until the latch is open, and fails if runUntil gives up.
        assertTrue(HostSupport.runUntil(() -> latch.getCount() == 0));
    }

    @Test
    public void pausedDownloadResumesWithRangeToTheSameBytes() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        final List<String> states = Collections.synchronizedList(new ArrayList<String>());
        final List<Integer> startProgress = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch paused = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        DownloadManager manager = App.getFramework();
        // The states as the store hands them to the app's broadcaster (Robolectric delivers a
        // broadcast's Intent object late, and the broadcaster reuses one).
        final DownloadBroadcaster broadcaster = new DownloadBroadcaster(app);
        // The store is a private static field, read by reflection, so the listener sees every
        // state change. Each callback also forwards to the broadcaster so the app's own broadcasts
        // still go out.
        DownloadTaskDb store = ReflectionHelpers.getStaticField(DownloadManager.class, "taskStore");
        store.setListener(new DownloadListener() {
            private void record(String state) {
                // Consecutive repeats of a state are collapsed into one entry, so the list shows
                // only the changes.
                if (states.isEmpty() || !states.get(states.size() - 1).equals(state)) {
                    states.add(state);
                }
            }

            public void onIdle(DownloadTask task) { record("idle"); broadcaster.onIdle(task); }

            public void onStart(DownloadTask task) {
                // Progress is recorded only when the previous state was not already start, which
                // means once per run of the task.
                if (!"start".equals(states.get(states.size() - 1))) {
                    startProgress.add(task.getProgress());
                }
                record("start");
                broadcaster.onStart(task);
            }

            public void onPause(DownloadTask task) { record("pause"); paused.countDown(); broadcaster.onPause(task); }

            public void onComplete(DownloadTask task) { record("complete"); done.countDown(); broadcaster.onComplete(task); }

            public void onError(DownloadTask task) { record("error"); done.countDown(); broadcaster.onError(task); }

            public void onDelete(DownloadTask task) { record("delete"); broadcaster.onDelete(task); }
        });
        DownloadApkInfo game = game();
        File dest = new File(AppUtils.buildApkFilePath(game));

        manager.enqueue2(manager.obtainTask(game));
        await(halfSent);
        // The pause waits until at least HALF bytes are on disk, so the stored size is exactly
        // HALF and not something less.
        assertTrue(HostSupport.runUntil(() -> dest.length() >= HALF));
        manager.pause(game);
        // The gate is released only after the pause, so the server's remaining writes go to a
        // client that has hung up.
        gate.countDown();
        await(paused);

        DownloadTask stored = manager.obtainTask(game);
        assertEquals(DownloadStatus.STATUS_PAUSE, stored.getStatus());
        assertEquals(HALF, stored.getDownloadSize());
        assertEquals(HALF, dest.length());

        // The paused task read back from the store is enqueued again, which resumes it from its
        // stored size.
        manager.enqueue2(stored);
        await(done);
        // There were exactly two requests: the first with no Range, then one from byte 65536 on.
        assertEquals(Arrays.asList(null, "bytes=" + HALF + "-"), ranges);
        assertEquals(Arrays.asList("idle", "start", "pause", "idle", "start", "complete"), states);
        // 0 at the first start, and 25 at the resume: 65536 * 100 / 262144.
        assertEquals(Arrays.asList(0, 25), startProgress);
        assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
        assertEquals(DownloadStatus.STATUS_COMPLETE, manager.obtainTask(game).getStatus());
    }

    @Test
    public void downloadThatKeepsFailingEndsInError() {
        network(ConnectivityManager.TYPE_WIFI);
        DownloadManager manager = App.getFramework();
        String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk";
        DownloadApkInfo game = new DownloadApkInfo("18", "Gone", "", "com.example.gone", "1K", 0, "1.0", 1,
                missing, missing, "");

        manager.enqueue2(manager.obtainTask(game));

        // The server has no /missing.apk context and fails every attempt; the status ends at error
        // with nothing counted as downloaded.
        assertTrue(HostSupport.runUntil(() -> manager.obtainTask(game).getStatus() == DownloadStatus.STATUS_ERROR));
        assertEquals(0, manager.obtainTask(game).getDownloadSize());
    }

    @Test
    public void wifiOnlyDownloadOffWifiWaitsWithTheToast() {
        // Mobile data, and the setting defaults to Wi-Fi only.
        network(ConnectivityManager.TYPE_MOBILE);
        // The game's default setting is Wi-Fi only, and this test sets the active network to
        // mobile, so the task should not start.
        DownloadManager manager = App.getFramework();
        DownloadApkInfo game = game();

        manager.enqueue2(manager.obtainTask(game));
        // Runs the services the app has started, because the download work and the toast come from
        // them.
        assertTrue(HostSupport.runUntil(() -> HostSupport.runStartedServices() > 0));
        assertTrue(HostSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));

        // Matched by this substring of the toast text, and the task is left paused.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请连接无线网络(WLAN)"));
        assertEquals(DownloadStatus.STATUS_PAUSE, manager.obtainTask(game).getStatus());
        // No request reached the server at all.
        assertEquals(Collections.emptyList(), ranges);
    }
}
