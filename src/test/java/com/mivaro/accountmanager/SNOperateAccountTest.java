/*
 * Before each test an HttpServer on the loopback address answers fixed bodies per path: /login
 * sets a session cookie and a result, /logoff answers an empty errorCode only when that cookie
 * comes back, /refused and /broken return a refusal and text that is no JSON, and any other path a
 * bodiless 404. The handler records each message's what and the observer each operation type, in
 * two lists. awaitEvents waits for their combined count while idling the main looper, which
 * delivers the handler's messages only when idled, and then requires exactly that count. The tests
 * read the account status and the shared cookie store to see what login and logoff leave behind.
 */
package com.mivaro.accountmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.accountmanager.model.SNOperationType;
import com.mivaro.accountmanager.model.SNRequestFeedBackMessage;
import com.mivaro.accountmanager.requestobserver.SNRequestObserver;
import com.mivaro.accountmanager.tools.SNHttpClientOperate;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account client's result rules, against a small passport on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SNOperateAccountTest {

    private HttpServer passport;
    private Activity activity;
    private final List<Integer> messages = new ArrayList<Integer>();
    private final List<Integer> results = new ArrayList<Integer>();
    private final SNRequestObserver observer = new SNRequestObserver() {
        @Override
        public void dealWithRequestResult(JSONObject resultJO, int operationType) {
            results.add(operationType);
        }
    };
    private Handler handler;

    @Before
    public void startPassport() throws Exception {
        // Port 0 lets the system pick a free port; uri() reads back the one bound.
        passport = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        passport.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            int status = 200;
            String body;
            if (path.equals("/login")) {
                // This is the cookie the /logoff route later looks for.
                exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
                body = "{\"result\":\"0\"}";
            } else if (path.equals("/logoff")) {
                // Success here proves the logoff request carried the cookie stored at login.
                body = cookie != null && cookie.contains("sid=s1") ? "{\"errorCode\":\"\"}" : "{\"errorCode\":\"E5\"}";
            } else if (path.equals("/refused")) {
                body = "{\"errorCode\":\"E4\"}";
            } else if (path.equals("/broken")) {
                body = "not json";
            } else {
                status = 404;
                body = "";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body, as for the 404 route.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        passport.start();
        // The activity is the Context the account client and the account status use.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
    }

    @After
    public void stopPassport() {
        passport.stop(0);
    }

    @Test
    public void loginKeepsTheSessionAndLogoffEndsIt() throws Exception {
        SNOperateAccount account = new SNOperateAccount(activity);

        account.operateLogin(observer, uri("/login"), handler);
        // Login success counts twice: one observer result and one handler message.
        awaitEvents(2);
        assertEquals(SNOperationType.OPERATION_LOGIN_TYPE, (int) results.get(0));
        assertEquals(SNRequestFeedBackMessage.MSG_LOGIN_SUCCESS, (int) messages.get(0));
        assertTrue(SNAccountManager.getAccountStatus(activity));
        // The client's cookie store now holds the session from the Set-Cookie header.
        assertEquals("s1", SNHttpClientOperate.getCookieStore().getCookies().get(0).getValue());

        // Passing the same cookie store is what lets /logoff see the session.
        account.operateLogoff(observer, uri("/logoff"), handler, SNHttpClientOperate.getCookieStore());
        // Two more events: the logoff result and its success message.
        awaitEvents(4);
        assertEquals(SNRequestFeedBackMessage.MSG_LOGOFF_SUCCESS, (int) messages.get(1));
        assertFalse(SNAccountManager.getAccountStatus(activity));
    }

    @Test
    public void refusedOrFailedRequestsReportNoSuccess() throws Exception {
        SNOperateAccount account = new SNOperateAccount(activity);

        // A refusal still reaches the observer, with no success message and no login state.
        account.operateLogin(observer, uri("/refused"), handler);
        awaitEvents(1);
        assertEquals(SNOperationType.OPERATION_LOGIN_TYPE, (int) results.get(0));
        assertTrue(messages.isEmpty());
        assertFalse(SNAccountManager.getAccountStatus(activity));

        // A server error or a body that is no JSON gives only a failure message.
        account.operateRegister(observer, uri("/gone"), handler);
        awaitEvents(2);
        account.operateRegister(observer, uri("/broken"), handler);
        awaitEvents(3);
        // Only the refused login reached the observer; both failed registrations gave messages
        // only.
        assertEquals(1, results.size());
        assertEquals(SNRequestFeedBackMessage.MSG_RESPONSE_FROM_SERVER_FAILURE, (int) messages.get(0));
        assertEquals(SNRequestFeedBackMessage.MSG_DTAT_FROM_SERVER_ERROR, (int) messages.get(1));
    }

    private URI uri(String path) {
        // Builds the address from the bound host and port, since the port differs per run.
        return URI.create("http://" + passport.getAddress().getAddress().getHostAddress() + ":"
                + passport.getAddress().getPort() + path);
    }

    /** Runs the main looper until the handler and the observer have seen this many events in all. */
    private void awaitEvents(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, so a missing event fails the test after about five seconds.
        for (int i = 0; i < 500 && messages.size() + results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, messages.size() + results.size());
    }
}
