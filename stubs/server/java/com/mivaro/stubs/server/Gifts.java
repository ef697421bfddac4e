/*
 * Part of the stand-in for the app's market server (see MarketServer): the gift endpoints under
 * ApiUrls.jsonBaseUrl + "index.php?route=sales/...": gift search, gifts for installed packages,
 * gift detail, code exchange from each gift's pool (one code per user, a session required) and the
 * user's own gifts. Times are in milliseconds, as the app reads them.
 */
package com.mivaro.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Gifts {

    private final Data data;
    private final Passport passport;
    /** user -> gift id -> the code the user took, in the order taken. */
    private final Map<String, Map<Integer, String>> taken = new HashMap<String, Map<Integer, String>>();

    Gifts(Data data, Passport passport) {
        this.data = data;
        this.passport = passport;
    }

    MarketServer.Reply route(MarketServer.Req r) {
        switch (r.get("route")) {
            case "sales/goods/searchProp": return search(r);
            case "sales/goods/propList": return forPackages(r);
            case "sales/goods/propInfo": return detail(r);
            case "sales/goods/exchange": return exchange(r);
            case "sales/record/prop": return mine(r);
            default: return null;
        }
    }

    /** The id of the game's first gift that can be taken now (codes left, in its window), else 0. */
    static int firstOpenGift(Data data, Data.Game game) {
        for (Data.Gift g : data.gifts) {
            if (g.apkId.equals(game.apkId) && isOpen(g)) {
                return g.id;
            }
        }
        return 0;
    }

    private Data.Gift gift(String id) {
        for (Data.Gift g : data.gifts) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    private String codeOf(String user, Data.Gift g) {
        Map<Integer, String> mine = user == null ? null : taken.get(user);
        return mine == null ? null : mine.get(g.id);
    }

    /** A gift row of the search and package lists (both copied field by field by the app). */
    private JsonObject row(Data.Gift g, String user) {
        Data.Game game = data.game(g.apkId);
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("prop_id", g.id);
        o.addProperty("prop_name", g.name);
        o.addProperty("intro", g.intro);
        o.addProperty("actintro", g.actintro);
        o.addProperty("brilliant", game.recommend);
        o.addProperty("pack", game.pack);
        o.addProperty("apkId", game.apkId);
        o.addProperty("apkName", game.name);
        o.addProperty("apkSize", Data.size(game.apk.length()));
        o.addProperty("apkVerName", game.versionName);
        o.addProperty("apkVerNum", game.versionCode);
        o.addProperty("apkDownloadPath", data.url(game.apk));
        o.addProperty("icon", data.pic(game.icon));
        o.addProperty("effective_number", String.valueOf(g.codes.size()));
        o.addProperty("total_number", String.valueOf(g.total));
        o.addProperty("exchange_flag", codeOf(user, g) == null ? 0 : 1);
        long now = System.currentTimeMillis();
        o.addProperty("status", g.start <= now && now < g.end ? 1 : 0);
        o.addProperty("starttime", g.start);
        o.addProperty("endtime", g.end);
        o.addProperty("starttime1", g.start);
        o.addProperty("endtime1", g.end);
        return o;
    }

    private static MarketServer.Reply wrap(String msg, String errorCode, String errorMsg, JsonArray list) {
        JsonObject d = new JsonObject();
        d.addProperty("error_code", errorCode);
        d.addProperty("error_msg", errorMsg);
        d.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.add("data", d);
        return Data.json(o);
    }

    /** Gifts not yet ended; mode 1 by exact package, mode 2 by name or game name (empty: all). */
    private MarketServer.Reply search(MarketServer.Req r) {
        String key = r.get("search_key").trim();
        boolean byPack = "1".equals(r.get("search_model"));
        long now = System.currentTimeMillis();
        List<Data.Gift> hits = new ArrayList<Data.Gift>();
        for (Data.Gift g : data.gifts) {
            Data.Game game = data.game(g.apkId);
            boolean match = byPack ? game.pack.equals(key)
                    : (g.name + " " + game.name).toLowerCase().contains(key.toLowerCase());
            if (match && now < g.end) {
                hits.add(g);
            }
        }
        JsonArray list = new JsonArray();
        String user = passport.user(r);
        for (Data.Gift g : Data.page(hits, r.getInt("page", 1), r.getInt("limit", 15))) {
            list.add(row(g, user));
        }
        return wrap("ok", "", "", list);
    }

    /** The gifts that can be taken now for any of the comma-joined packages. */
    private MarketServer.Reply forPackages(MarketServer.Req r) {
        List<String> packs = Arrays.asList(r.get("packs").split(","));
        String user = passport.user(r);
        JsonArray list = new JsonArray();
        for (Data.Gift g : data.gifts) {
            Data.Game game = data.game(g.apkId);
            if (packs.contains(game.pack) && isOpen(g)) {
                list.add(row(g, user));
            }
        }
        return wrap("ok", "", "", list);
    }

    private static boolean isOpen(Data.Gift g) {
        long now = System.currentTimeMillis();
        return g.start <= now && now < g.end && !g.codes.isEmpty();
    }

    /** One gift, every value a string, with this user's code when the session holds one. */
    private MarketServer.Reply detail(MarketServer.Req r) {
        Data.Gift g = gift(r.get("prop_id"));
        if (g == null) {
            JsonObject o = new JsonObject();
            o.addProperty("msg", "fail");
            return Data.json(o);
        }
        Data.Game game = data.game(g.apkId);
        String code = codeOf(passport.user(r), g);
        JsonObject l = new JsonObject();
        l.addProperty("prop_name", g.name);
        l.addProperty("intro", g.intro);
        l.addProperty("actintro", g.actintro);
        l.addProperty("pack", game.pack);
        l.addProperty("apkId", game.apkId);
        l.addProperty("apkName", game.name);
        l.addProperty("apkSize", Data.size(game.apk.length()));
        l.addProperty("apkVerName", game.versionName);
        l.addProperty("apkVerNum", String.valueOf(game.versionCode));
        l.addProperty("apkDownloadPath", data.url(game.apk));
        l.addProperty("icon", data.pic(game.icon));
        l.addProperty("effective_number", String.valueOf(g.codes.size()));
        l.addProperty("total_number", String.valueOf(g.total));
        l.addProperty("showscore", String.valueOf(data.score(game)));
        l.addProperty("change_id", String.valueOf(g.id));
        l.addProperty("change_end", String.valueOf(g.end));
        l.addProperty("endtime", String.valueOf(g.end));
        l.addProperty("exchange_flag", code == null ? "0" : "1");
        l.addProperty("card_num", code == null ? "" : code);
        JsonObject d = new JsonObject();
        d.add("list", l);
        JsonObject o = new JsonObject();
        o.addProperty("msg", "ok");
        o.add("data", d);
        return Data.json(o);
    }

    /** Hands the user the next code of the gift's pool; refusals carry the app's codes. */
    private MarketServer.Reply exchange(MarketServer.Req r) {
        String user = passport.user(r);
        Data.Gift g = gift(r.get("changeid"));
        long now = System.currentTimeMillis();
        String fail;
        String why;
        if (user == null) {
            fail = "1003";
            why = "请先登录";
        } else if (g == null) {
            fail = "1002";
            why = "参数错误";
        } else if (now < g.start || now >= g.end) {
            fail = "1005";
            why = "礼包不在有效期内";
        } else if (codeOf(user, g) != null) {
            fail = "1010";
            why = "同一用户同一礼包只能兑换一次";
        } else if (g.codes.isEmpty()) {
            fail = "1007";
            why = "礼包已领完";
        } else {
            String code = g.codes.remove(0);
            Map<Integer, String> mine = taken.get(user);
            if (mine == null) {
                mine = new LinkedHashMap<Integer, String>();
                taken.put(user, mine);
            }
            mine.put(g.id, code);
            return MarketServer.Reply.of(Data.GSON.toJson(result("ok", "", code, "")));
        }
        return MarketServer.Reply.of(Data.GSON.toJson(result("fail", fail, "", why)));
    }

    private static JsonObject result(String msg, String errorCode, String number, String errorMsg) {
        JsonObject d = new JsonObject();
        d.addProperty("error_code", errorCode);
        d.addProperty("number", number);
        d.addProperty("error_msg", errorMsg);
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.add("data", d);
        return o;
    }

    /** The gifts this user took, paged; 1003 and an empty list without a session. */
    private MarketServer.Reply mine(MarketServer.Req r) {
        String user = passport.user(r);
        if (user == null) {
            return wrap("fail", "1003", "请先登录", new JsonArray());
        }
        Map<Integer, String> mine = taken.get(user);
        List<Integer> ids = new ArrayList<Integer>(mine == null ? new ArrayList<Integer>() : mine.keySet());
        JsonArray list = new JsonArray();
        for (Integer id : Data.page(ids, r.getInt("page", 1), r.getInt("limit", 15))) {
            Data.Gift g = gift(String.valueOf(id));
            JsonObject o = new JsonObject();
            o.addProperty("prop_id", g.id);
            o.addProperty("prop_name", g.name);
            o.addProperty("intro", g.intro);
            o.addProperty("icon", data.pic(data.game(g.apkId).icon));
            o.addProperty("effective_number", g.codes.size());
            o.addProperty("total_number", g.total);
            o.addProperty("change_end", g.end);
            list.add(o);
        }
        return wrap("ok", "", "", list);
    }
}
