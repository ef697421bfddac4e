/*
 * Part of the stand-in for the app's market server (see MarketServer): its catalogue and stores,
 * loaded from stubs/server/data/market.json, with real apk files made at start by Debian's aapt
 * from a tiny manifest per game version, and update patches made between them by Debian's bsdiff.
 */
package com.mivaro.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Data {

    static final long DAY = 24L * 3600 * 1000;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final class Game {
        String apkId, name, pack, cid, author, desc, recommend, iconName = "", language, icon, versionName;
        int versionCode;
        int[] older = {};
        long downloads;
        int updatedDaysAgo;
        String[] shots = {};
        transient long updated;
        transient File apk;
        transient String md5;
        /** Older versionCode -> its apk and the patch from it to the current apk. */
        final transient Map<Integer, File[]> olderFiles = new LinkedHashMap<Integer, File[]>();
    }

    static final class Comment {
        String apkId, user, content;
        float score;
        int daysAgo;
        transient long time;
    }

    static final class Topic {
        String specialId, name, description, pic;
        String[] apps = {};
    }

    static final class Ad {
        @SerializedName("class")
        int cls;
        String name, specialId, apkId, giftId, h5, pic;
        int fromDaysAgo, forDays;
    }

    static final class Gift {
        int id;
        String apkId, name, intro, actintro;
        int startDaysAgo, endInDays;
        List<String> codes = new ArrayList<String>();
        transient int total;
        transient long start, end;
    }

    static final class Account {
        String username, password, custno;
        /** The RSA block a phone registered with, kept as received (hex text). */
        transient String encryptedPassword;
    }

    static final class Message {
        int type;
        String remark, title, content;
    }

    static final class Client {
        String apkId, name, pack, versionName, updesc;
        int versionCode, mustUpdateBelow;
        transient File apk;
        transient String md5;
    }

    Map<String, String> categories;
    Client client;
    List<Game> games;
    List<Comment> comments;
    List<Topic> topics;
    List<Ad> ads;
    List<String> keywords;
    List<Gift> gifts;
    List<Account> accounts;
    List<Message> messages;

    transient File dir, work;
    transient String files;
    transient long started, keywordsChanged;

    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    static Data load(File dir, String files) throws IOException {
        Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "market.json").toPath()),
                StandardCharsets.UTF_8);
        try {
            Data d = GSON.fromJson(in, Data.class);
            d.init(dir, files);
            return d;
        } finally {
            in.close();
        }
    }

    private void init(File dir, String files) throws IOException {
        this.dir = dir;
        this.files = files;
        started = System.currentTimeMillis();
        keywordsChanged = new File(dir, "market.json").lastModified() / 1000;
        work = Files.createTempDirectory("market-stub").toFile();
        for (Game g : games) {
            g.updated = started - g.updatedDaysAgo * DAY;
            g.apk = apk(g.pack, g.versionCode, g.versionName);
            g.md5 = md5(g.apk);
            for (int old : g.older) {
                File oldApk = apk(g.pack, old, old + ".0");
                File patch = new File(work, g.pack + "_" + old + "_" + g.versionCode + ".patch");
                run("bsdiff", oldApk.getPath(), g.apk.getPath(), patch.getPath());
                g.olderFiles.put(old, new File[] {oldApk, patch});
            }
        }
        client.apk = apk(client.pack, client.versionCode, client.versionName);
        client.md5 = md5(client.apk);
        for (Comment c : comments) {
            c.time = started - c.daysAgo * DAY;
        }
        for (Gift g : gifts) {
            g.total = g.codes.size();
            g.start = started - g.startDaysAgo * DAY;
            g.end = started + g.endInDays * DAY;
        }
    }

    /** A real apk of this package and version: aapt packs a manifest that holds only them. */
    private File apk(String pack, int versionCode, String versionName) throws IOException {
        File d = new File(work, pack + "_" + versionCode);
        d.mkdirs();
        File manifest = new File(d, "AndroidManifest.xml");
        String xml = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pack
                + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName
                + "\"><application/></manifest>\n";
        Files.write(manifest.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        File apk = new File(work, pack + "_" + versionCode + ".apk");
        run("aapt", "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK, "-F", apk.getPath());
        return apk;
    }

    private static void run(String... cmd) throws IOException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(MarketServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException(String.join(" ", cmd) + " failed: " + out);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    static String md5(File f) throws IOException {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** A file under /files/: made at start (apks, patches) or shipped (img/, h5/); null if none. */
    File file(String name) {
        File f = name.matches("(img|h5)/\\w[\\w.-]*") ? new File(dir, name)
                : name.matches("\\w[\\w.-]*") ? new File(work, name) : null;
        return f != null && f.isFile() ? f : null;
    }

    String url(File f) {
        return files + f.getName();
    }

    String pic(String name) {
        return name == null ? "" : files + "img/" + name;
    }

    void deleteWork() {
        File[] list = work.listFiles();
        for (File f : list == null ? new File[0] : list) {
            File[] inner = f.listFiles();
            for (File g : inner == null ? new File[0] : inner) {
                g.delete();
            }
            f.delete();
        }
        work.delete();
    }

    // ---- look-ups shared by the endpoints ----

    Game game(String apkId) {
        for (Game g : games) {
            if (g.apkId.equals(apkId)) {
                return g;
            }
        }
        return null;
    }

    Game gameByPack(String pack) {
        for (Game g : games) {
            if (g.pack.equals(pack)) {
                return g;
            }
        }
        return null;
    }

    /** The average of the game's comments, 0 when it has none (the app shows 0 as 3). */
    float score(Game g) {
        float sum = 0;
        int n = 0;
        for (Comment c : comments) {
            if (c.apkId.equals(g.apkId)) {
                sum += c.score;
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10f;
    }

    static String size(long bytes) {
        return bytes < 1024 ? bytes + "B" : bytes < 1024 * 1024
                ? String.format(Locale.US, "%.1fK", bytes / 1024.0)
                : String.format(Locale.US, "%.1fM", bytes / 1024.0 / 1024.0);
    }

    /** Items page..page of size limit (page from 1); empty past the end. */
    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = (Math.max(page, 1) - 1) * Math.max(limit, 1);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    static MarketServer.Reply json(JsonElement e) {
        return MarketServer.Reply.of(GSON.toJson(e));
    }
}
