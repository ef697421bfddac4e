/*
 * Walks a full logout from a signed-in state: saved credentials, the user centre, its gear to
 * settings, a silent re-login that restores a server session, and the logout confirm. The session
 * is judged by the cookie count of the session manager's HTTP client. The test checks that logout
 * empties that cookie store, clears the saved account and hides the logout button.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.ui.activity.userCenter.UserCentreTab;
import com.mivaro.gamemarket.util.LoginCallback;
import com.mivaro.gamemarket.util.UserSessionHelper;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/** Logout from the settings screen, reached through the user centre's gear. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    private static int cookies() {
        // The client is cast to DefaultHttpClient to reach its cookie store. Any cookie the login
        // leaves makes the count non-zero.
        return ((DefaultHttpClient) App.getInstance().getSessionManager().getHttpClient()).getCookieStore()
                .getCookies().size();
    }

    @Test
    public void logoutClearsTheSavedAccountAndTheSession() {
        // An account saved by an earlier login; the silent re-login gets its session back.
        UserSessionHelper.saveLogonId("13800138000");
        UserSessionHelper.saveLoginPassword("test1234");
        // TipDialog's "one shown" flag is static: a dialog an earlier test left open would keep it set.
        ReflectionHelpers.setStaticField(TipDialog.class, "sShowing", false);
        Activity home = UserCentreTab.open().get();
        // The app's own update, offered at start, is declined first, as a user would.
        assertTrue(HostSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_cancle).performClick();
        // The gear's click starts settings, which launchNext then brings up from the home screen.
        home.findViewById(R.id.btn_settting).performClick();
        SettingActivity settings = HostSupport.launchNext(home);
        AtomicBoolean relogged = new AtomicBoolean();
        // A silent login with the saved account. The success hook records that it ran and answers
        // true.
        UserSessionHelper.autoLogin(settings, null, 1, new LoginCallback() {
            public boolean isLoginBlocked() {
                return false;
            }

            public boolean isLoginSuccessful() {
                relogged.set(true);
                return true;
            }
        });
        assertTrue(HostSupport.runUntil(relogged::get));
        // The silent login left at least one cookie, so the zero checked later can only come from
        // the logout.
        assertTrue(cookies() > 0);

        View logout = settings.findViewById(R.id.login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The logout takes effect only after the tip is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();

        assertFalse(UserSessionHelper.hasSavedCredentials());
        assertEquals("", UserSessionHelper.getLogonId());
        assertEquals(0, cookies());
        // The button hides as soon as the credentials are gone, without reopening the screen.
        assertEquals(View.INVISIBLE, logout.getVisibility());
    }
}
