package com.mivaro.gamemarket.core.framework.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：最多同时下载 maxTasks 个任务，把 srcUrl 的内容写到 destUrl。
 * Progress and status go through the task store, whose listener broadcasts them. A task removed
 * from getQueue() (pause, delete) stops at its next read and its state is stored then.
 */
public final class TaskQueue {
    private static final String TAG = TaskQueue.class.getSimpleName();
    // Named, not referenced, like the manifest does: the service sits above this package.
    private static final String DOWNLOAD_SERVICE = "com.mivaro.gamemarket.core.service.DownloadService";
    // Progress is stored at most this often while a task downloads.
    private static final long PROGRESS_INTERVAL = 500;
    private static final int TIMEOUT = 20000;

    private final List<DownloadTask> queue = new CopyOnWriteArrayList<DownloadTask>();
    private final ExecutorService executor;
    private final Context context;
    private DownloadTaskStore taskStore;

    /**
     * @param maxTasks 同时下载的任务数
     * @param context  上下文
     */
    public TaskQueue(int maxTasks, Context context) {
        this.context = context;
        this.executor = Executors.newFixedThreadPool(maxTasks);
    }

    public void setTaskStore(DownloadTaskStore taskStore) {
        this.taskStore = taskStore;
    }

    /**
     * 加入队列并排队下载。A caller that stores the task after adding it holds this queue's lock
     * until it has, so the download never reports before the task is stored.
     *
     * @return false 已有同一游戏的任务在队列中
     */
    public synchronized boolean add(DownloadTask task) {
        if (queue.contains(task)) {
            return false;
        }
        queue.add(task);
        executor.execute(new TaskRunner(task));
        return true;
    }

    /**
     * @return 队列中 id 对应的任务，没有则为 null
     */
    public DownloadTask getTask(long id) {
        for (DownloadTask task : queue) {
            if (task.getId() == id) {
                return task;
            }
        }
        return null;
    }

    public List<DownloadTask> getQueue() {
        return queue;
    }

    /**
     * True while this very object is queued; an equal task queued again after a pause is another
     * run.
     */
    private boolean isQueued(DownloadTask task) {
        for (DownloadTask queued : queue) {
            if (queued == task) {
                return true;
            }
        }
        return false;
    }

    /**
     * A task taken off the queue has stopped: its state is stored, unless it was deleted or the
     * same game was queued again meanwhile.
     */
    private void stopped(DownloadTask task) {
        if (task.getStatus() == DownloadStatus.STATUS_START || task.getStatus() == DownloadStatus.STATUS_IDLE) {
            task.setStatus(DownloadStatus.STATUS_PAUSE);
        }
        if (task.getStatus() != DownloadStatus.STATUS_DELETE && !queue.contains(task)) {
            taskStore.updateTask(task);
        }
    }

    /**
     * Ends a run in a final state: the state is stored, then the task leaves the queue.
     */
    private void finish(DownloadTask task, DownloadStatus status) {
        task.setStatus(status);
        taskStore.updateTask(task);
        queue.remove(task);
    }

    /**
     * Off Wi-Fi, a download waits when the user wants Wi-Fi only (service op 4: a toast), and a
     * download started on Wi-Fi by itself asks first (op 3: the flow-limit dialog).
     *
     * @return the service op, or 0 to download now
     */
    private int networkRefusal(DownloadTask task) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        if (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("download_in_wifi_only", true)) {
            return 4;
        }
        return task.getApkInfo().isFromWifiAutoDownload() ? 3 : 0;
    }

    /**
     * Fetches the rest of the file: from the stored download size (the file is cut back to it),
     * with a Range header when that is not 0. A server that answers 200 sends it all again.
     *
     * @return false when the task was taken off the queue meanwhile
     */
    private boolean download(DownloadTask task) throws IOException {
        File file = new File(task.getDestUrl());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        long start = Math.min(task.getDownloadSize(), file.length());
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getSrcUrl()).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + task.getSrcUrl());
            }
            long length = conn.getContentLength();
            task.setTotalSize(length < 0 ? 0 : start + length);
            task.setDownloadSize(start);
            out = new RandomAccessFile(file, "rw");
            out.setLength(start);
            out.seek(start);
            in = conn.getInputStream();
            task.setStatus(DownloadStatus.STATUS_START);
            taskStore.updateTask(task);
            long reported = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (!isQueued(task)) {
                    return false;
                }
                out.write(buffer, 0, n);
                task.setDownloadSize(task.getDownloadSize() + n);
                long now = System.currentTimeMillis();
                if (now - reported >= PROGRESS_INTERVAL) {
                    taskStore.updateTask(task);
                    reported = now;
                }
            }
            if (task.getTotalSize() > 0 && task.getDownloadSize() != task.getTotalSize()) {
                throw new IOException("connection closed at " + task.getDownloadSize() + " of " + task.getTotalSize());
            }
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    /**
     * 下载一个任务：网络检查，下载（失败时重试 maxRetries 次），结束状态。
     */
    private final class TaskRunner implements Runnable {
        private final DownloadTask task;

        TaskRunner(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            boolean queued;
            // Waits for the caller of add to have stored the task.
            synchronized (TaskQueue.this) {
                queued = isQueued(task);
            }
            if (!queued) {
                stopped(task);
                return;
            }
            int op = networkRefusal(task);
            if (op != 0) {
                finish(task, DownloadStatus.STATUS_PAUSE);
                Intent intent = new Intent().setClassName(context, DOWNLOAD_SERVICE);
                intent.putExtra("DOWNLOAD_REQUEST", task);
                intent.putExtra("OP_STATUS", op);
                context.startService(intent);
                return;
            }
            for (int attempt = 0; ; attempt++) {
                try {
                    if (download(task)) {
                        finish(task, DownloadStatus.STATUS_COMPLETE);
                    } else {
                        stopped(task);
                    }
                    return;
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + task.getSrcUrl(), e);
                    if (!isQueued(task)) {
                        stopped(task);
                        return;
                    }
                    if (attempt >= DownloadSettings.maxRetries) {
                        finish(task, DownloadStatus.STATUS_ERROR);
                        return;
                    }
                }
            }
        }
    }
}
