/*
 * Drives RequestClient against a loopback HttpServer, started fresh for each test. Its /echo
 * handler writes the method, the raw query, the body and the Cookie and cver headers back into the
 * reply, so each assertion reads exactly what the client sent. Asynchronous calls take a Recorder.
 * Its await pumps the main looper until "finish" has been recorded, which gives both the callback
 * order and whether every callback ran on the main thread. The tests cover form encoding, failure
 * codes, persistent headers and common parameters, and how the login cookie moves through the HTTP
 * cookie store, the WebView CookieManager and a saved session.
 */
package com.mivaro.gamemarket.core.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.HttpResponseException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    private HttpServer server;
    private String base;

    /**
     * /echo answers with what it received; /login sets the custno session cookie for the right
     * password; /missing answers 404.
     */
    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // getRawQuery and getFirst give null when there is no query or no such header, which is
        // why replies read "POST null" or "cookie=null".
        server.createContext("/echo", exchange -> respond(exchange, 200,
                exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                        + " body=" + read(exchange.getRequestBody())
                        + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie")
                        + " cver=" + exchange.getRequestHeaders().getFirst("cver")));
        server.createContext("/login", exchange -> {
            // Only this exact body passes, with username first and the & of the password encoded
            // as %26. Any other order or encoding gets success false and no cookie.
            boolean ok = read(exchange.getRequestBody()).equals("username=alice&password=s%26cret");
            if (ok) {
                exchange.getResponseHeaders().add("Set-Cookie", "custno=42; Path=/");
            }
            respond(exchange, 200, "{\"success\":" + ok + "}");
        });
        server.createContext("/missing", exchange -> respond(exchange, 404, "no such page"));
        server.start();
        // The base has no trailing slash, and every test appends its own path.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostDeliverTheBodyOnTheMainThreadInOrder() {
        RequestClient client = new RequestClient();

        Recorder get = new Recorder();
        client.get(base + "/echo?page=1", get);
        get.await();
        // A GET carries no body, so the echo shows an empty "body=".
        assertEquals("[start, success GET page=1 body= cookie=null cver=null, finish]",
                get.events.toString());
        assertTrue(get.onMainThread);

        Recorder post = new Recorder();
        // Params are encoded as UTF-8 in insertion order. A space becomes + and & becomes %26, as
        // the expected body below shows.
        RequestParams params = new RequestParams("content", "好玩 a&b");
        params.put("apkId", "7");
        client.post(base + "/echo", params, post);
        post.await();
        assertEquals("[start, success POST null body=content=%E5%A5%BD%E7%8E%A9+a%26b&apkId=7"
                + " cookie=null cver=null, finish]", post.events.toString());
    }

    @Test
    public void failuresCarryAThrowableAndTheStatusOrZero() throws IOException {
        RequestClient client = new RequestClient();

        Recorder notFound = new Recorder();
        // The server answers 404, and that status is passed to onFailure as errorNo along with an
        // HttpResponseException.
        client.request(base + "/missing", notFound);
        notFound.await();
        assertEquals("[start, failure 404, finish]", notFound.events.toString());
        assertTrue(notFound.error instanceof HttpResponseException);

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Recorder refused = new Recorder();
        client.load("http://127.0.0.1:" + closedPort + "/echo", refused);
        refused.await();
        // With no HTTP status to report, errorNo is 0 and the throwable is an IOException.
        assertEquals("[start, failure 0, finish]", refused.events.toString());
        assertTrue(refused.error instanceof IOException);

        // the blocking form answers null instead
        assertNull(client.requestSync(base + "/missing", new RequestParams()));
    }

    @Test
    public void headersAndCommonParamsGoWithEveryLaterRequest() {
        RequestClient client = new RequestClient();
        client.addHeader("cver", "11");
        // The echo's first cver value is 12, the later of the two addHeader calls.
        client.addHeader("cver", "12");
        // The common parameter goes after any query already in the URL (sys=mgtp&imei=8600), and
        // for a POST it goes before the body's own params (imei=8600&checkUpdate=...).
        client.addCommonParam("imei", "8600");

        Recorder get = new Recorder();
        client.get(base + "/echo", get);
        get.await();
        assertEquals("success GET imei=8600 body= cookie=null cver=12", get.events.get(1));

        Recorder withQuery = new Recorder();
        client.requestAsync(base + "/echo?sys=mgtp", withQuery);
        withQuery.await();
        assertEquals("success GET sys=mgtp&imei=8600 body= cookie=null cver=12", withQuery.events.get(1));

        // The blocking request(url, params) form sends a POST and returns the reply body as a
        // string.
        assertEquals("POST null body=imei=8600&checkUpdate=%5B%5D cookie=null cver=12",
                client.request(base + "/echo", new RequestParams("checkUpdate", "[]")));
    }

    @Test
    public void theLoginCookieIsKeptBetweenCallsAndAcrossAppStartsUntilCleared() {
        RequestClient client = new RequestClient();
        RequestParams login = new RequestParams("username", "alice");
        // The & is encoded as %26, which is exactly what the /login handler checks for.
        login.put("password", "s&cret");
        Recorder loginCall = new Recorder();
        client.post(base + "/login", login, loginCall);
        loginCall.await();
        assertEquals("success {\"success\":true}", loginCall.events.get(1));

        // what RequestSigner reads
        List<Cookie> cookies = ((DefaultHttpClient) client.getHttpClient()).getCookieStore().getCookies();
        // The store holds the custno cookie that the server set, under its name and value.
        assertEquals("custno=42", cookies.get(0).getName() + "=" + cookies.get(0).getValue());
        // The next request from the same client sends the cookie back.
        assertEquals("POST null body= cookie=custno=42 cver=null", echo(client));

        // the web pages (EbookActivity) get the same session
        client.prepareWebSession();
        // Since the cookie's Path is /, CookieManager returns it for any page under the base,
        // including the h5 one.
        assertEquals("custno=42", CookieManager.getInstance().getCookie(base + "/h5/index.html"));

        // After the session is saved, a client created later starts with the cookie already set.
        client.saveSession();
        RequestClient restarted = new RequestClient();
        assertEquals("POST null body= cookie=custno=42 cver=null", echo(restarted));

        // Both calls are made, and the fresh client on the last line shows that no stored copy of
        // the cookie is left.
        restarted.clearSession();
        restarted.clearCookies();
        assertEquals("POST null body= cookie=null cver=null", echo(restarted));
        assertEquals("POST null body= cookie=null cver=null", echo(new RequestClient()));
    }

    private String echo(RequestClient client) {
        return client.requestSync(base + "/echo", new RequestParams());
    }

    /**
     * The length is the UTF-8 byte count, not the character count, so non-ASCII bodies are framed
     * correctly.
     */
    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies in 1 KiB chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Writes down what the client hands over, and on which thread. */
    private static final class Recorder extends RequestCallback<String> {
        /**
         * The callback names in the order they arrived, with the body or error number appended.
         */
        final List<String> events = new ArrayList<String>();
        /**
         * Starts true and is AND-ed on every record, so a single callback off the main thread
         * leaves it false.
         */
        boolean onMainThread = true;
        /**
         * The throwable from the latest onFailure; it stays null if the call succeeded.
         */
        Throwable error;

        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onSuccess(String body) {
            record("success " + body);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            error = t;
            record("failure " + errorNo);
        }

        @Override
        public void onFinish() {
            record("finish");
        }

        private void record(String event) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        /**
         * Fails with "no answer" after 10 seconds. The main looper is idled on every pass because
         * the callbacks are posted to it.
         */
        void await() {
            long deadline = System.currentTimeMillis() + 10000;
            while (!events.contains("finish")) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("no answer", System.currentTimeMillis() < deadline);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
