/*
 * Stand-in for the app's servers, which can't be had here: the market JSON API (ApiUrls.jsonBaseUrl),
 * the passport sign-in service (ApiUrls.passportBaseUrl; https in the app, served here over plain
 * http on loopback), its captcha images (ApiUrls.imageCodeUrl) and the registration site
 * (ApiUrls.m_suningBaseUrl = registerBaseUrl), with the files their answers point at (apks, patches,
 * pictures, an H5 page). One JDK HTTP server on a free 127.0.0.1 port, data from stubs/server/data.
 */
package com.mivaro.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MarketServer {

    private static MarketServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    final String root;
    final Data data;
    private final Market market;
    private final Gifts gifts;
    private final Passport passport;

    private MarketServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        data = Data.load(new File(System.getProperty("stubs.server.data", "stubs/server/data")), root + "files/");
        Runtime.getRuntime().addShutdownHook(new Thread(data::deleteWork));
        passport = new Passport(data);
        market = new Market(data, passport);
        gifts = new Gifts(data, passport);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "market-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in once (loopback, free port) and returns its root URL. */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            running = new MarketServer(port);
        }
        return running.root;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running.data.deleteWork();
            running = null;
        }
    }

    /** The app's base URLs on this server, keyed by the system property ApiUrls reads for each. */
    public static synchronized Map<String, String> baseUrls() {
        Map<String, String> urls = new LinkedHashMap<String, String>();
        String root = running.root;
        urls.put("gamemarket.jsonBaseUrl", root + "appjson/");
        urls.put("gamemarket.passportBaseUrl", root + "passport/");
        urls.put("gamemarket.authBaseUrl", root + "auth.php?");
        urls.put("gamemarket.imageCodeUrl", root + "vcs/imageCode.htm?");
        urls.put("gamemarket.m_suningBaseUrl", root + "m/");
        urls.put("gamemarket.registerBaseUrl", root + "m/");
        return urls;
    }

    /** Starts the stand-in if needed and points the app's base URL properties at it. */
    public static synchronized void setAppProperties() throws IOException {
        start();
        for (Map.Entry<String, String> e : baseUrls().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
    }

    /** The captcha text last drawn for a login uuid, and the SMS code last issued to a phone. */
    public static synchronized String captcha(String uuid) {
        synchronized (running) {
            return running.passport.captcha(uuid);
        }
    }

    public static synchronized String smsCode(String phone) {
        synchronized (running) {
            return running.passport.smsCode(phone);
        }
    }

    /** Sets the lowest app version that need not update and returns the one set before. */
    public static synchronized int setMustUpdateBelow(int versionCode) {
        synchronized (running) {
            int before = running.data.client.mustUpdateBelow;
            running.data.client.mustUpdateBelow = versionCode;
            return before;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (Map.Entry<String, String> e : baseUrls().entrySet()) {
            System.out.println("-D" + e.getKey() + "=" + e.getValue());
        }
    }

    // ---- plumbing ----

    /** A request: query and form parameters merged (the last of a repeated key wins), cookies. */
    static final class Req {
        final String path;
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, String> cookies = new HashMap<String, String>();

        Req(String path) {
            this.path = path;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Reply {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        final List<String> cookies = new ArrayList<String>();

        static Reply of(String text) {
            Reply r = new Reply();
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                sendFile(ex, data.file(URLDecoder.decode(path.substring(7), "UTF-8")));
                return;
            }
            Req req = new Req(path);
            parse(ex.getRequestURI().getRawQuery(), req.p);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), req.p);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        req.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
            Reply reply;
            synchronized (this) {
                reply = route(req);
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            for (String c : reply.cookies) {
                ex.getResponseHeaders().add("Set-Cookie", c);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                ex.getResponseBody().write(reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Reply route(Req req) {
        String path = req.path;
        if (path.startsWith("/appjson/")) {
            String name = path.substring(9);
            return name.equals("index.php") && req.get("route").startsWith("sales/") ? gifts.route(req)
                    : market.route(name, req);
        }
        if (path.startsWith("/passport/ids/")) {
            return passport.login(path.substring(14), req);
        }
        if (path.equals("/vcs/imageCode.htm")) {
            return passport.captchaImage(req);
        }
        if (path.startsWith("/m/appbuy/register/")) {
            return passport.register(path.substring(19), req);
        }
        return null;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** Sends a file, or the part a single "Range: bytes=a-b" asks for (206, or 416 past its end). */
    private static void sendFile(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long size = f.length();
        long from = 0;
        long to = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(m.group(2)));
                }
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        String name = f.getName();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html;charset=UTF-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = to - from + 1;
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            OutputStream out = ex.getResponseBody();
            raf.seek(from);
            byte[] buf = new byte[8192];
            while (length > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, length));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                length -= n;
            }
        } finally {
            raf.close();
        }
    }
}
