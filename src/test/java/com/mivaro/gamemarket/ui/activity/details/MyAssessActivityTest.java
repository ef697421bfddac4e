/*
 * Drives the comment flow end to end under Robolectric. Each test clears the login, installs a
 * game and opens its detail page through DetailActivityTest, taps evaluate, logs in through
 * LoginActivity and lands on MyAssessActivity. post fills the star bar and the text, clicks
 * submit, and keeps the main loop running until a toast appears or a login screen is started.
 * returnTo then feeds the comment screen's result back into the detail, which fetches the count,
 * the list and the score again. The tests depend on the server keeping state between requests, as
 * the too-fast second comment shows.
 */
package com.mivaro.gamemarket.ui.activity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;
import com.mivaro.gamemarket.util.UserSessionHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Posting a comment, against the server replacement. The server allows a user one comment in
 * 30 s, so each test that posts logs in with its own test account.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAssessActivityTest {

    @BeforeClass
    public static void server() {
        // Started before any activity is built, because every screen here loads its data from the
        // server as soon as it is created.
        HostSupport.startServer();
    }

    /** Logs in through LoginActivity as the app does and hands its result back to the caller. */
    static void logIn(Activity caller, IntentForResult request, String phone) {
        // Fails at once if the caller started something other than the login screen, so a change
        // in navigation shows up here rather than as a timeout later.
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        LoginActivity login = HostSupport.launchNext(caller);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("test1234");
        // Login reaches the server asynchronously, so runUntil keeps the loop going until
        // LoginActivity finishes itself, and the assertion catches a login that never completes.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(HostSupport.runUntil(login::isFinishing));
        // Delivers the login's result code and data under the caller's own request intent, as the
        // platform would on return; without this the caller never learns that the login happened.
        shadowOf(caller).receiveResult(request.intent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
    }

    /** With the game installed and nobody logged in: evaluate, log in, and the comment screen opens. */
    static MyAssessActivity commentAs(DetailActivity detail, String phone) {
        // While logged out, the evaluate button asks for a login first, so the next started
        // activity is LoginActivity and not the comment screen.
        detail.assessFragment.getView().findViewById(R.id.assess_bt).performClick();
        logIn(detail, shadowOf(detail).getNextStartedActivityForResult(), phone);
        return commentScreen(detail);
    }

    static MyAssessActivity commentScreen(DetailActivity detail) {
        // After login the detail starts the comment screen for a result, and both the target class
        // and the request code 0x111 are pinned here.
        IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MyAssessActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(0x111, request.requestCode);
        return HostSupport.launchNext(detail);
    }

    static DetailActivity installedGame(String apkId, String packageName) {
        // Starting from a logged-out session means commentAs always meets the login branch first.
        UserSessionHelper.clearLoginInfo();
        DetailActivityTest.install(packageName);
        return DetailActivityTest.openDetail(apkId, packageName);
    }

    static void post(MyAssessActivity screen, float stars, String text) {
        ((RatingBar) screen.findViewById(R.id.assess_star)).setRating(stars);
        ((EditText) screen.findViewById(R.id.edt_assess_content)).setText(text);
        // Reset so that the wait and the callers' checks see only the toast from this post, never
        // one from an earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_assess_sub).performClick();
        // The wait ends on either a toast or a started LoginActivity and asserts nothing, so each
        // caller checks which of the two happened.
        HostSupport.runUntil(() -> ShadowToast.getLatestToast() != null || loginStarted(screen));
    }

    static boolean loginStarted(Activity screen) {
        // peek leaves the started intent queued, so a caller can still take it afterwards with
        // getNextStartedActivityForResult, as notLoggedInPostOpensLoginAndGoesThroughAfterIt does.
        IntentForResult latest = shadowOf(screen).peekNextStartedActivityForResult();
        return latest != null && LoginActivity.class.getName().equals(latest.intent.getComponent().getClassName());
    }

    /** Hands the comment screen's result to the detail, as the device would on its return. */
    static void returnTo(DetailActivity detail, MyAssessActivity screen) {
        // The comment screen's own launch intent serves as the request intent, so the result
        // matches the detail's pending request for that screen.
        shadowOf(detail).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    @Test
    public void loggedInUserPostsAndTheDetailShowsTheNewCountAndScore() {
        // This game starts with one comment and a score of 4, the values the new average is worked
        // out from.
        DetailActivity detail = installedGame("1003", "org.stubgames.kingdom");
        RatingBar score = detail.findViewById(R.id.detail_app_score);
        assertEquals("全部评论(1条)", DetailActivityTest.commentCount(detail));
        assertEquals(4f, score.getRating(), 0f);

        MyAssessActivity screen = commentAs(detail, "13800138000");
        post(screen, 1.5f, "武将平衡性不太好");
        // A valid post shows the success toast, finishes the screen and sets RESULT_OK, and that
        // result is what makes the detail refresh in returnTo.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        returnTo(detail, screen);
        // The count, the list and the score come back separately, so the wait covers all three
        // before any assertion reads them.
        HostSupport.runUntil(() -> "全部评论(2条)".equals(DetailActivityTest.commentCount(detail))
                && DetailActivityTest.comments(detail).size() == 2 && detail.apkDetails.getScore() != 4f);
        assertEquals("全部评论(2条)", DetailActivityTest.commentCount(detail));
        // 1.5 stars are sent as 2: (4 + 2) / 2.
        assertEquals(3f, detail.apkDetails.getScore(), 0f);
        assertEquals(3f, score.getRating(), 0f);
        assertEquals("武将平衡性不太好", DetailActivityTest.comments(detail).get(0).getContent());
        // The author's name comes back as the account's phone number with its middle four digits
        // masked.
        assertEquals("138****8000", DetailActivityTest.comments(detail).get(0).getUserName());
    }

    @Test
    public void starAndTextRulesThenASecondCommentTooFast() {
        DetailActivity detail = installedGame("1005", "org.stubgames.poker");
        MyAssessActivity screen = commentAs(detail, "13800138001");

        // An empty rating is rejected before the text is checked, then a two-character text is
        // rejected as too short; neither of them closes the screen.
        post(screen, 0f, "");
        assertEquals("请滑动评级！", ShadowToast.getTextOfLatestToast());
        post(screen, 3f, "ab");
        assertEquals("评论内容太短啦！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Empty text with stars set is accepted, and the comment is then listed with a default
        // text in its place, as the check below shows.
        post(screen, 3f, "");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        returnTo(detail, screen);
        // The list and the count come back by two requests.
        HostSupport.runUntil(() -> DetailActivityTest.comments(detail).size() == 1
                && "全部评论(1条)".equals(DetailActivityTest.commentCount(detail)));
        assertEquals("全部评论(1条)", DetailActivityTest.commentCount(detail));
        assertEquals("我很懒，暂时不想评论", DetailActivityTest.comments(detail).get(0).getContent());

        // The user is logged in by now, so evaluate opens the comment screen directly. A second
        // post inside the server's time limit is refused with a toast, and the screen stays open.
        detail.assessFragment.getView().findViewById(R.id.assess_bt).performClick();
        MyAssessActivity again = commentScreen(detail);
        post(again, 5f, "再说一句好话");
        assertEquals("您评论太快了，休息一下吧.", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void notLoggedInPostOpensLoginAndGoesThroughAfterIt() {
        DetailActivity detail = installedGame("1002", "org.stubgames.racer");
        MyAssessActivity screen = commentAs(detail, "13800138002");
        // The login is cleared only after the comment screen is open, so submit finds nobody
        // logged in.
        UserSessionHelper.clearLoginInfo();

        post(screen, 4f, "漂移手感很好");
        IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // Submit starts LoginActivity for a result with request code 257, and the post goes
        // through by itself once that login's result arrives.
        assertEquals(257, login.requestCode);
        // Reset so that the success toast read below comes from the resumed post and not from an
        // earlier step.
        ShadowToast.reset();
        logIn(screen, login, "13800138002");
        HostSupport.runUntil(screen::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        returnTo(detail, screen);
        HostSupport.runUntil(() -> DetailActivityTest.comments(detail).size() == 1);
        assertEquals("漂移手感很好", DetailActivityTest.comments(detail).get(0).getContent());
    }

    @Test
    public void lapsedSessionLogsInAgainByItselfAndPostsOnce() {
        DetailActivity detail = installedGame("1004", "org.stubgames.knight");
        MyAssessActivity screen = commentAs(detail, "13800138004");
        // Only the cookies are dropped while the stored login stays, so the screen has to sign in
        // again without showing LoginActivity.
        App.getInstance().getSessionManager().clearCookies();

        post(screen, 4f, "连招很爽快");
        assertTrue(HostSupport.runUntil(screen::isFinishing));
        // Waits another 1.5 s of real time so that a repeated post or a second toast would have
        // time to appear before the count below.
        long settled = System.currentTimeMillis() + 1500;
        HostSupport.runUntil(() -> System.currentTimeMillis() > settled);
        // Exactly one toast and no started activity show that the new sign-in happened without the
        // login screen and that the comment was posted once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void refusedCommentShowsFailureAndStays() {
        DetailActivity detail = installedGame("1006", "org.stubgames.farm");
        // The normal flow logs the test account in and the comment screen it opens is closed at
        // once; only the login it leaves behind is used.
        commentAs(detail, "13800138003").finish();
        // Logged in, the user comments on a game the server no longer has, as DetailActivity opens it.
        MyAssessActivity withdrawn = Robolectric.buildActivity(MyAssessActivity.class,
                new Intent(detail, MyAssessActivity.class).putExtra("apkId", "9999")).setup().get();
        // The server refuses a comment on an unknown game id, so the failure toast appears and the
        // screen stays open.
        post(withdrawn, 4f, "这个游戏下架了吗");
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        assertFalse(withdrawn.isFinishing());
    }
}
