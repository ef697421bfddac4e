package com.mivaro.gamemarket.core.framework.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The download worker against a local HTTP server with Range support. Until DownloadManager
 * compiles, enqueue and pause do here what its enqueue2 and pause do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskQueueTest {
    private static final int SIZE = 256 * 1024;
    private static final int HALF = 64 * 1024;

    private final byte[] apk = new byte[SIZE];
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch halfSent = new CountDownLatch(1);
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            boolean first = ranges.size() == 1;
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

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    private DownloadTask newTask(String dest) {
        DownloadApkInfo info = new DownloadApkInfo("17", "Game", "", "com.example.game", "256K", 0,
                "1.0", 1, url(), url(), "");
        return new DownloadTask(url(), dest, info);
    }

    private static void enqueue(TaskQueue queue, DownloadTaskDb db, DownloadTask task) {
        task.setStatus(DownloadStatus.STATUS_IDLE);
        synchronized (queue) {
            if (queue.add(task)) {
                if (task.getId() == -1) {
                    task.setDownloadSize(0);
                    task.setId(db.insertTask(task));
                } else {
                    db.updateTask(task);
                }
            }
        }
    }

    @Test
    public void pausedDownloadResumesWithRangeToTheSameBytes() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        final List<String> states = Collections.synchronizedList(new ArrayList<String>());
        final List<Integer> startProgress = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch paused = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        DownloadTaskDb db = new DownloadTaskDb(app);
        db.setListener(new DownloadListener() {
            private void record(String state) {
                if (states.isEmpty() || !states.get(states.size() - 1).equals(state)) {
                    states.add(state);
                }
            }

            public void onIdle(DownloadTask task) { record("idle"); }

            public void onStart(DownloadTask task) {
                if (!"start".equals(states.get(states.size() - 1))) {
                    startProgress.add(task.getProgress());
                }
                record("start");
            }

            public void onPause(DownloadTask task) { record("pause"); paused.countDown(); }

            public void onComplete(DownloadTask task) { record("complete"); done.countDown(); }

            public void onError(DownloadTask task) { record("error"); done.countDown(); }

            public void onDelete(DownloadTask task) { record("delete"); }
        });
        TaskQueue queue = new TaskQueue(1, app);
        queue.setTaskStore(db);
        File dest = new File(app.getCacheDir(), "apk/Game_1.0.apk");

        DownloadTask task = newTask(dest.getPath());
        enqueue(queue, db, task);
        assertEquals(true, halfSent.await(10, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && dest.length() < HALF; i++) {
            Thread.sleep(50);
        }
        // What DownloadManager.pause does: the worker stores the pause at its next read.
        task.setStatus(DownloadStatus.STATUS_PAUSE);
        queue.getQueue().remove(task);
        gate.countDown();
        assertEquals(true, paused.await(10, TimeUnit.SECONDS));

        Cursor cursor = db.queryTasks("_id=?", new String[]{task.getId() + ""});
        cursor.moveToFirst();
        DownloadTask stored = new DownloadTask(cursor);
        cursor.close();
        assertEquals(DownloadStatus.STATUS_PAUSE, stored.getStatus());
        assertEquals(HALF, stored.getDownloadSize());
        assertEquals(HALF, dest.length());

        enqueue(queue, db, stored);
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList(null, "bytes=" + HALF + "-"), ranges);
        assertEquals(java.util.Arrays.asList("idle", "start", "pause", "idle", "start", "complete"), states);
        assertEquals(java.util.Arrays.asList(0, 25), startProgress);
        assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void wifiOnlyDownloadOffWifiPausesAndAsksTheServiceForTheToast() throws Exception {
        // Robolectric's network is mobile data; the setting defaults to Wi-Fi only.
        final List<DownloadStatus> stored = Collections.synchronizedList(new ArrayList<DownloadStatus>());
        TaskQueue queue = new TaskQueue(1, app);
        queue.setTaskStore(task -> {
            stored.add(task.getStatus());
            return 1;
        });
        DownloadTask task = newTask(new File(app.getCacheDir(), "apk/Game_1.0.apk").getPath());
        task.setStatus(DownloadStatus.STATUS_IDLE);
        queue.add(task);

        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(50);
            intent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(intent);
        assertEquals("com.mivaro.gamemarket.core.service.DownloadService", intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("OP_STATUS", 0));
        assertEquals(Collections.singletonList(DownloadStatus.STATUS_PAUSE), stored);
        assertEquals(0, queue.getQueue().size());
        assertEquals(Collections.emptyList(), ranges);
    }
}
