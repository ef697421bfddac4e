/*
 * Login tests that open LoginActivity from the user-centre tab, type account and password, click
 * login, and read the outcome from the hint view, the latest toast and UserSessionHelper. Together
 * they cover a successful login, wrong passwords that lead to a required captcha, a refused silent
 * re-login through autoLogin, and the input checks done before any request, including
 * AppUtils.isValidInput's account rules.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.LoginCallback;
import com.mivaro.gamemarket.util.UserSessionHelper;
import com.mivaro.stubs.server.MarketServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/** Login against the passport stand-in, entered from the user-centre tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    /**
     * Clicks the login button on the given main activity and returns the screen that click
     * started.
     */
    private static LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.login_btn).performClick();
        return HostSupport.launchNext(main);
    }

    /**
     * Both fields are set on every call, so earlier text is always replaced before login is
     * clicked.
     */
    private static void submit(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Returns the state hint's text; an empty string means no message is shown.
     */
    private static String hint(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.tv_hint_state)).getText().toString();
    }

    @Test
    public void knownAccountLogsInAndUserCentreShowsItsName() {
        ActivityController<MainActivity> main = UserCentreTab.open();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_layout).getVisibility());
        // No game installed: no "my games" entry.
        assertEquals(View.GONE, main.get().findViewById(R.id.hot_area_my_game).getVisibility());
        LoginActivity login = openLogin(main.get());
        // The main screen stays paused while login is on top. Its later resume is what this test
        // relies on to show the logged-in name.
        main.pause();

        submit(login, "13800138000", "test1234");
        // Login finishes only after the server answers, so the test waits rather than asserting at
        // once.
        assertTrue(HostSupport.runUntil(login::isFinishing));
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSessionHelper.hasSavedCredentials());

        main.resume();
        TextView name = (TextView) main.get().findViewById(R.id.user_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("13800138000", name.getText().toString());
    }

    @Test
    public void wrongPasswordShowsItsMessageThenTheCaptchaIsRequired() {
        LoginActivity login = openLogin(UserCentreTab.open().get());

        // Three wrong passwords in a row: the first hint counts the tries left, the second starts
        // with a different warning, and the third asks for a captcha and shows the verify row.
        submit(login, "13800138005", "wrong99");
        assertTrue(HostSupport.runUntil(() -> !hint(login).isEmpty()));
        assertEquals("密码错误，还可尝试2次", hint(login));
        assertEquals(View.GONE, login.findViewById(R.id.layout_verify).getVisibility());

        submit(login, "13800138005", "wrong99");
        assertTrue(HostSupport.runUntil(() -> hint(login).startsWith("密码错误，再错")));
        submit(login, "13800138005", "wrong99");
        assertTrue(HostSupport.runUntil(() -> hint(login).equals("请输入验证码")));
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_verify).getVisibility());

        // The captcha image for this screen's uuid is shown; a login without its code is refused here.
        ImageView captcha = (ImageView) login.findViewById(R.id.verify_image);
        assertTrue(HostSupport.runUntil(() -> captcha.getDrawable() instanceof BitmapDrawable));
        // deviceUuid is private and is read by reflection; the server's captcha code for this
        // screen is derived from it.
        String uuid = ReflectionHelpers.getField(login, "deviceUuid").toString();
        // The right password without a code is refused on the screen itself, so the hint is
        // checked without waiting.
        submit(login, "13800138005", "test5678");
        assertEquals("请输入验证码！", hint(login));

        ((TextView) login.findViewById(R.id.et_verify)).setText(MarketServer.captcha(uuid));
        // With MarketServer.captcha(uuid) typed in, the same login now succeeds and stores the
        // account as the logon id.
        submit(login, "13800138005", "test5678");
        assertTrue(HostSupport.runUntil(login::isFinishing));
        assertEquals("13800138005", UserSessionHelper.getLogonId());
    }

    @Test
    public void aRefusedSilentReLoginIsNotTakenForALogin() {
        // A saved account that the passport no longer knows.
        UserSessionHelper.saveLogonId("13900139000");
        UserSessionHelper.saveLoginPassword("test1234");
        // Saved id, password and success flag make autoLogin attempt a silent login with these
        // credentials.
        UserSessionHelper.saveLoginSuccess(true);
        AtomicBoolean relogged = new AtomicBoolean();
        UserSessionHelper.autoLogin(App.getInstance(), null, 1, new LoginCallback() {
            public boolean isLoginBlocked() {
                return false;
            }

            // Sets relogged when called, so relogged staying false shows the refused re-login
            // never reported success here.
            public boolean isLoginSuccessful() {
                relogged.set(true);
                return true;
            }
        });
        SharedPreferences userInfo = App.getInstance().getSharedPreferences("userInfo", 0);
        // The default of true makes the wait succeed only once login_success has really been
        // stored as false.
        assertTrue(HostSupport.runUntil(() -> !userInfo.getBoolean("login_success", true)));
        assertFalse(relogged.get());
    }

    @Test
    public void emptyOrMalformedAccountIsRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin(UserCentreTab.open().get());
        // Each bad input is rejected synchronously, so its hint is checked right after the click.
        submit(login, "", "test1234");
        assertEquals("用户名不能为空，请重新输入！", hint(login));
        submit(login, "13800138000", "");
        assertEquals("密码不能为空，请重新输入！", hint(login));
        submit(login, "1380013800a", "test1234");
        assertEquals("请输入正确的帐号！", hint(login));
        // After 3000 ms the hint is empty again, so the message is cleared on a timer.
        HostSupport.runFor(3000);
        assertEquals("", hint(login));
        assertFalse(UserSessionHelper.hasSavedCredentials());

        // A 5 to 15 digit number not starting with 0, a mobile number 1[34578]xxxxxxxxx, or an e-mail.
        assertTrue(AppUtils.isValidInput("10000"));
        // Fifteen digits pass and sixteen fail; four digits and a leading zero fail; an e-mail
        // needs a dotted domain.
        assertTrue(AppUtils.isValidInput("123456789012345"));
        assertFalse(AppUtils.isValidInput("1234"));
        assertFalse(AppUtils.isValidInput("1234567890123456"));
        assertFalse(AppUtils.isValidInput("01234567"));
        assertTrue(AppUtils.isValidInput("player.one@mail.example.com"));
        assertFalse(AppUtils.isValidInput("player@example"));
    }
}
