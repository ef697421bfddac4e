/*
 * Part of the stand-in for the app's market server (see MarketServer): the ApiUrls.jsonBaseUrl
 * endpoints other than gifts. Ads, recommendations, lists by category and order, topics, details,
 * search, hot words, comments, download counting, update checks (the app's own and its installed
 * games'), game recognition, device registration with a message queue per device, and feedback.
 * Every answer holds only the fields that the app reads.
 */
package com.mivaro.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Market {

    /** Milliseconds between two comments of one user, and between two feedbacks of one contact. */
    static final long COMMENT_GAP = 30_000, FEEDBACK_GAP = 60_000;

    private final Data data;
    private final Passport passport;
    private final Map<String, Long> lastComment = new HashMap<String, Long>();
    private final Map<String, Long> lastFeedback = new HashMap<String, Long>();
    final List<String[]> feedback = new ArrayList<String[]>();
    final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();
    private final Map<String, List<JsonObject>> queues = new HashMap<String, List<JsonObject>>();

    Market(Data data, Passport passport) {
        this.data = data;
        this.passport = passport;
    }

    MarketServer.Reply route(String name, MarketServer.Req r) {
        switch (name) {
            case "advertise.php": return ads(r);
            case "commend.php": return commend(r);
            case "softlist.php": return softlist(r);
            case "special.php": return topics(r);
            case "specialDetail.php": return topicDetail(r);
            case "softinfo.php": return detail(r);
            case "guestbookXml.php": return comments(r);
            case "guestbookIntro.php": return commentCount(r);
            case "addmsg.php": return addComment(r);
            case "search_keywords.php": return keywords();
            case "search.php": return search(r);
            case "feedback.php": return feedback(r);
            case "notice.php": return MarketServer.Reply.of("{}");
            case "soft_class.php": return recognise(r);
            case "DownloadStatistics.php": return countDownload(r);
            case "checkupdate.php": return selfUpdate(r);
            case "checkMustUpdate.php": return mustUpdate(r);
            case "checkAllUpdate.php": return updates(r);
            case "index.php":
                return "np/a_device".equals(r.get("route")) ? device(r)
                        : "np/a_msg".equals(r.get("route")) ? message(r) : null;
            default: return null;
        }
    }

    // ---- catalogue ----

    /** A row of any app list (ApkModel): every value a string but sales_id. */
    JsonObject apk(Data.Game g) {
        JsonObject o = new JsonObject();
        o.addProperty("apkId", g.apkId);
        o.addProperty("apkName", g.name);
        o.addProperty("score", String.valueOf(data.score(g)));
        o.addProperty("size", Data.size(g.apk.length()));
        o.addProperty("apkDownloadPath", data.url(g.apk));
        o.addProperty("apkLogoPath", data.pic(g.icon));
        o.addProperty("catename", data.categories.get(g.cid));
        o.addProperty("desc", g.desc);
        o.addProperty("packageName", g.pack);
        o.addProperty("versionName", g.versionName);
        o.addProperty("versionCode", String.valueOf(g.versionCode));
        o.addProperty("downloadNum", String.valueOf(g.downloads));
        o.addProperty("editor_recommend", g.recommend);
        o.addProperty("iconName", g.iconName);
        o.addProperty("sales_id", Gifts.firstOpenGift(data, g));
        return o;
    }

    private JsonArray apks(List<Data.Game> games) {
        JsonArray a = new JsonArray();
        for (Data.Game g : games) {
            a.add(apk(g));
        }
        return a;
    }

    private List<Data.Game> sorted(Comparator<Data.Game> order) {
        List<Data.Game> list = new ArrayList<Data.Game>(data.games);
        Collections.sort(list, order);
        return list;
    }

    private static final Comparator<Data.Game> BY_DOWNLOADS = (a, b) -> Long.compare(b.downloads, a.downloads);
    private static final Comparator<Data.Game> BY_TIME = (a, b) -> Long.compare(b.updated, a.updated);

    /** The ads of a class whose time window holds now. */
    private MarketServer.Reply ads(MarketServer.Req r) {
        int cls = r.getInt("class", 0);
        long now = System.currentTimeMillis();
        JsonArray a = new JsonArray();
        for (Data.Ad ad : data.ads) {
            long on = data.started - ad.fromDaysAgo * Data.DAY;
            long off = on + ad.forDays * Data.DAY;
            if (ad.cls != cls || now < on || now >= off) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("apkId", ad.apkId == null ? "" : ad.apkId);
            o.addProperty("bigPicPath", data.pic(ad.pic));
            if (cls == 1001) {
                Data.Game g = data.game(ad.apkId);
                o.addProperty("specialId", ad.specialId == null ? "" : ad.specialId);
                o.addProperty("specialName", ad.name);
                o.addProperty("apkName", g == null ? "" : g.name);
                o.addProperty("html5_url", ad.giftId != null ? "libaoxiangqingye=" + ad.giftId
                        : ad.h5 != null ? data.files + ad.h5 : "");
            } else {
                o.addProperty("online_time", on / 1000);
                o.addProperty("offline_time", off / 1000);
            }
            a.add(o);
        }
        return Data.json(a);
    }

    /** Hot (1003), new (1004), or games like pack (1001: its category first, pack left out). */
    private MarketServer.Reply commend(MarketServer.Req r) {
        int cls = r.getInt("class", 0);
        List<Data.Game> list;
        if (cls == 1003) {
            list = sorted(BY_DOWNLOADS);
        } else if (cls == 1004) {
            list = sorted(BY_TIME);
        } else if (cls == 1001) {
            final Data.Game like = data.gameByPack(r.get("pack"));
            list = sorted((a, b) -> like == null ? BY_DOWNLOADS.compare(a, b)
                    : Boolean.compare(!a.cid.equals(like.cid), !b.cid.equals(like.cid)) * 2
                    + Integer.signum(BY_DOWNLOADS.compare(a, b)));
            list.remove(like);
        } else {
            list = new ArrayList<Data.Game>();
        }
        return Data.json(apks(Data.page(list, r.getInt("page", 1), r.getInt("limit", 8))));
    }

    /** Cid 4 is every game; ord 1 newest, 2 best rated, 3 most downloaded. */
    private MarketServer.Reply softlist(MarketServer.Req r) {
        String cid = r.get("cid");
        int ord = r.getInt("ord", 3);
        List<Data.Game> list = sorted(ord == 1 ? BY_TIME
                : ord == 2 ? (a, b) -> Float.compare(data.score(b), data.score(a)) : BY_DOWNLOADS);
        List<Data.Game> in = new ArrayList<Data.Game>();
        for (Data.Game g : list) {
            if ("4".equals(cid) || g.cid.equals(cid)) {
                in.add(g);
            }
        }
        return Data.json(apks(Data.page(in, r.getInt("page", 1), r.getInt("limit", 15))));
    }

    private List<Data.Game> topicGames(Data.Topic t) {
        List<Data.Game> list = new ArrayList<Data.Game>();
        for (String id : t.apps) {
            Data.Game g = data.game(id);
            if (g != null) {
                list.add(g);
            }
        }
        return list;
    }

    private JsonObject topicHead(Data.Topic t) {
        JsonObject o = new JsonObject();
        o.addProperty("specialId", t.specialId);
        o.addProperty("specialName", t.name);
        o.addProperty("description", t.description);
        o.addProperty("bigPicPath", data.pic(t.pic));
        return o;
    }

    /** The topics of class 2 (the only class), paged; the strip and the list read both pictures. */
    private MarketServer.Reply topics(MarketServer.Req r) {
        JsonArray a = new JsonArray();
        if ("2".equals(r.get("class"))) {
            for (Data.Topic t : Data.page(data.topics, r.getInt("page", 1), r.getInt("limit", 15))) {
                JsonObject o = topicHead(t);
                o.addProperty("specialPicPath", data.pic(t.pic));
                o.add("softlist", apks(topicGames(t)));
                a.add(o);
            }
        }
        return Data.json(a);
    }

    /** A topic's header; with page, also that page of its games in softinfo, [] past the end. */
    private MarketServer.Reply topicDetail(MarketServer.Req r) {
        for (Data.Topic t : data.topics) {
            if (t.specialId.equals(r.get("specialId"))) {
                JsonObject o = topicHead(t);
                if (r.p.containsKey("page")) {
                    List<Data.Game> page = Data.page(topicGames(t), r.getInt("page", 1), r.getInt("limit", 15));
                    if (page.isEmpty()) {
                        return MarketServer.Reply.of("[]");
                    }
                    o.add("softinfo", apks(page));
                }
                return Data.json(o);
            }
        }
        return MarketServer.Reply.of("");
    }

    /** Details by apkId, else by packageName; an empty body for an unknown game. */
    private MarketServer.Reply detail(MarketServer.Req r) {
        Data.Game g = r.get("apkId").isEmpty() ? data.gameByPack(r.get("packageName")) : data.game(r.get("apkId"));
        if (g == null) {
            return MarketServer.Reply.of("");
        }
        JsonObject o = new JsonObject();
        o.addProperty("categoryid", g.cid);
        o.addProperty("apkId", g.apkId);
        o.addProperty("packageName", g.pack);
        o.addProperty("apkName", g.name);
        o.addProperty("size", Data.size(g.apk.length()));
        o.addProperty("score", data.score(g));
        o.addProperty("description", g.desc);
        o.addProperty("apkLogoPath", data.pic(g.icon));
        o.addProperty("lastModified", g.updated / 1000);
        o.addProperty("downloadNum", String.valueOf(g.downloads));
        o.addProperty("apkDownloadPath", data.url(g.apk));
        o.addProperty("apkAuthor", g.author);
        o.addProperty("versionCode", g.versionCode);
        o.addProperty("versionName", g.versionName);
        o.addProperty("apkMd5", g.md5);
        o.addProperty("language", g.language);
        o.addProperty("iconName", g.iconName);
        JsonObject shots = new JsonObject();
        for (int i = 0; i < g.shots.length; i++) {
            shots.addProperty(String.valueOf(i + 1), data.pic(g.shots[i]));
        }
        o.add("screenshotArray", shots);
        return Data.json(o);
    }

    /** Games whose name, package, author or category holds the keyword (any case). */
    private MarketServer.Reply search(MarketServer.Req r) {
        String k = r.get("keyword").trim().toLowerCase();
        List<Data.Game> hits = new ArrayList<Data.Game>();
        for (Data.Game g : sorted(BY_DOWNLOADS)) {
            String text = (g.name + " " + g.pack + " " + g.author + " " + data.categories.get(g.cid)).toLowerCase();
            if (!k.isEmpty() && text.contains(k)) {
                hits.add(g);
            }
        }
        return Data.json(apks(Data.page(hits, r.getInt("page", 1), r.getInt("limit", 15))));
    }

    /** The hot words joined by the full-width comma, with the time the list last changed. */
    private MarketServer.Reply keywords() {
        JsonObject o = new JsonObject();
        o.addProperty("content", String.join("\uff0c", data.keywords));
        o.addProperty("lastModified", data.keywordsChanged);
        return Data.json(o);
    }

    // ---- comments ----

    private List<Data.Comment> commentsOf(String apkId) {
        List<Data.Comment> list = new ArrayList<Data.Comment>();
        for (Data.Comment c : data.comments) {
            if (c.apkId.equals(apkId)) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** A game's comments, newest first, paged. */
    private MarketServer.Reply comments(MarketServer.Req r) {
        JsonArray a = new JsonArray();
        for (Data.Comment c : Data.page(commentsOf(r.get("apkId")), r.getInt("page", 1), r.getInt("limit", 15))) {
            JsonObject o = new JsonObject();
            o.addProperty("time", c.time / 1000);
            o.addProperty("userName", c.user.matches("\\d{11}") ? c.user.substring(0, 3) + "****" + c.user.substring(7)
                    : c.user);
            o.addProperty("content", c.content);
            a.add(o);
        }
        return Data.json(a);
    }

    /** How many comments a game has. */
    private MarketServer.Reply commentCount(MarketServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(commentsOf(r.get("apkId")).size()));
        return Data.json(o);
    }

    /** 1 stored; -3 without a session; -2 within COMMENT_GAP of the user's last; -1 bad values. */
    private MarketServer.Reply addComment(MarketServer.Req r) {
        String user = passport.user(r);
        int result;
        float score = 0;
        try {
            score = Float.parseFloat(r.get("score"));
        } catch (NumberFormatException e) {
            // stays 0, refused below
        }
        long now = System.currentTimeMillis();
        Long last = user == null ? null : lastComment.get(user);
        if (user == null) {
            result = -3;
        } else if (last != null && now - last < COMMENT_GAP) {
            result = -2;
        } else if (data.game(r.get("apkId")) == null || score < 1 || score > 5 || r.get("content").trim().isEmpty()) {
            result = -1;
        } else {
            Data.Comment c = new Data.Comment();
            c.apkId = r.get("apkId");
            c.user = user;
            c.score = score;
            c.content = r.get("content").trim();
            c.time = now;
            data.comments.add(c);
            lastComment.put(user, now);
            result = 1;
        }
        return MarketServer.Reply.of("{\"result\":" + result + "}");
    }

    // ---- downloads, recognition, updates ----

    /** Counts a download of the game (the app ignores the reply). */
    private MarketServer.Reply countDownload(MarketServer.Req r) {
        Data.Game g = data.game(r.get("apkId"));
        if (g == null) {
            return null;
        }
        g.downloads++;
        return MarketServer.Reply.of("{}");
    }

    /** Which of the given packages are games of the catalogue (gid 4); others are left out. */
    private MarketServer.Reply recognise(MarketServer.Req r) {
        JsonArray a = new JsonArray();
        for (String pack : r.get("packs").split(",")) {
            Data.Game g = data.gameByPack(pack.trim());
            if (g != null) {
                JsonObject o = new JsonObject();
                o.addProperty("gid", "4");
                o.addProperty("id", Long.parseLong(g.apkId));
                o.addProperty("pack", g.pack);
                a.add(o);
            }
        }
        return Data.json(a);
    }

    /** "1" when the calling version is below the lowest one still allowed. */
    private MarketServer.Reply mustUpdate(MarketServer.Req r) {
        boolean must = r.getInt("version_code", Integer.MAX_VALUE) < data.client.mustUpdateBelow;
        return MarketServer.Reply.of("{\"must_update\":\"" + (must ? 1 : 0) + "\"}");
    }

    /** The app's own update; status false for another package, result only when newer. */
    private MarketServer.Reply selfUpdate(MarketServer.Req r) {
        Data.Client c = data.client;
        JsonObject o = new JsonObject();
        o.addProperty("status", c.pack.equals(r.get("packageName")));
        if (c.pack.equals(r.get("packageName")) && r.getInt("versionCode", Integer.MAX_VALUE) < c.versionCode) {
            JsonObject u = new JsonObject();
            u.addProperty("apkId", c.apkId);
            u.addProperty("apkName", c.name);
            u.addProperty("apkMd5", c.md5);
            u.addProperty("lastModified", c.apk.lastModified() / 1000);
            u.addProperty("packageName", c.pack);
            u.addProperty("versionCode", c.versionCode);
            u.addProperty("versionName", c.versionName);
            u.addProperty("apkDownloadPath", data.url(c.apk));
            u.addProperty("apkPatchPath", "");
            u.addProperty("patchSize", 0);
            u.addProperty("updescText", c.updesc);
            u.addProperty("apkSize", c.apk.length());
            o.add("result", u);
        }
        return Data.json(o);
    }

    /**
     * CheckUpdate is Base64(gzip(JSON)) listing [package, versionName, versionCode, label, md5]
     * per installed app; the answer lists the catalogue's newer versions, with the bsdiff patch from
     * the installed version when the catalogue made one from an apk of that very md5.
     */
    private MarketServer.Reply updates(MarketServer.Req r) {
        JsonArray installed;
        try {
            byte[] gz = Base64.getMimeDecoder().decode(r.get("checkUpdate").replace(' ', '+')
                    .replace('-', '+').replace('_', '/'));
            String json = new String(MarketServer.readAll(new GZIPInputStream(new ByteArrayInputStream(gz))),
                    StandardCharsets.UTF_8);
            installed = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("apkInfo");
        } catch (IOException | RuntimeException e) {
            MarketServer.Reply bad = MarketServer.Reply.of("");
            bad.status = 400;
            return bad;
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : installed) {
            JsonArray app = e.getAsJsonArray();
            Data.Game g = data.gameByPack(app.get(0).getAsString());
            int code;
            try {
                code = Integer.parseInt(app.get(2).getAsString());
            } catch (NumberFormatException ex) {
                continue;
            }
            if (g == null || code >= g.versionCode) {
                continue;
            }
            String md5 = app.size() > 4 && !app.get(4).isJsonNull() ? app.get(4).getAsString() : "";
            File[] old = g.olderFiles.get(code);
            boolean patch = false;
            try {
                patch = old != null && md5.equalsIgnoreCase(Data.md5(old[0]));
            } catch (IOException ex) {
                // no patch then
            }
            JsonObject o = new JsonObject();
            o.addProperty("apkId", g.apkId);
            o.addProperty("apkName", g.name);
            o.addProperty("packageName", g.pack);
            o.addProperty("versionCode", g.versionCode);
            o.addProperty("versionName", g.versionName);
            o.addProperty("apkSize", Data.size(g.apk.length()));
            o.addProperty("apkSizeLong", g.apk.length());
            o.addProperty("apkDownloadPath", data.url(g.apk));
            o.addProperty("apkPatchPath", patch ? data.url(old[1]) : "");
            o.addProperty("patchSize", patch ? old[1].length() : 0);
            o.addProperty("apkMd5", g.md5);
            o.addProperty("updescText", "更新至 " + g.versionName + "：" + g.desc);
            a.add(o);
        }
        return Data.json(a);
    }

    // ---- devices, messages, feedback ----

    /** Stores the device's values; "ok" once it has an id. */
    private MarketServer.Reply device(MarketServer.Req r) {
        String imei = r.get("imei");
        if (imei.isEmpty()) {
            return MarketServer.Reply.of("{\"msg\":\"fail\"}");
        }
        devices.put(imei, new HashMap<String, String>(r.p));
        queue(imei);
        return MarketServer.Reply.of("{\"msg\":\"ok\"}");
    }

    /** The device's message queue, filled from the data file on first contact, ids from 1 up. */
    private List<JsonObject> queue(String imei) {
        List<JsonObject> q = queues.get(imei);
        if (q == null) {
            q = new ArrayList<JsonObject>();
            for (Data.Message m : data.messages) {
                JsonObject o = new JsonObject();
                o.addProperty("msg_id", String.valueOf(q.size() + 1));
                o.addProperty("type", String.valueOf(m.type));
                o.addProperty("type_remark", m.remark);
                o.addProperty("title", m.title);
                o.addProperty("content", m.content);
                q.add(o);
            }
            queues.put(imei, q);
        }
        return q;
    }

    /** The device's first message newer than msg_id, or none (data without list). */
    private MarketServer.Reply message(MarketServer.Req r) {
        if (r.get("imei").isEmpty()) {
            return MarketServer.Reply.of("{\"msg\":\"fail\"}");
        }
        int seen = r.getInt("msg_id", 0);
        JsonObject d = new JsonObject();
        for (JsonObject m : queue(r.get("imei"))) {
            if (Integer.parseInt(m.get("msg_id").getAsString()) > seen) {
                d.add("list", m);
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("msg", "ok");
        o.add("data", d);
        return Data.json(o);
    }

    /** "1" stored; "-2" within FEEDBACK_GAP of the same contact's last; "-1" empty. */
    private MarketServer.Reply feedback(MarketServer.Req r) {
        String contact = r.get("contact").trim();
        long now = System.currentTimeMillis();
        Long last = lastFeedback.get(contact);
        String result;
        if (r.get("suggest").trim().isEmpty() || contact.isEmpty()) {
            result = "-1";
        } else if (last != null && now - last < FEEDBACK_GAP) {
            result = "-2";
        } else {
            feedback.add(new String[] {contact, r.get("suggest")});
            lastFeedback.put(contact, now);
            System.out.println("[market stub] feedback from " + contact + ": " + r.get("suggest"));
            result = "1";
        }
        return MarketServer.Reply.of("{\"result\":\"" + result + "\"}");
    }
}
