/*
 * Opens feedback from the settings screen, first through SettingActivityTest.openSettings and then
 * by launching the activity the feedback entry starts. send() fills both fields and presses
 * submit, and the result is read from the latest toast. Local validation toasts are checked right
 * away, while server answers are awaited through toastShown. send() resets ShadowToast first, so a
 * toast from an earlier send cannot satisfy the next check.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback, opened from the settings screen's entry and sent to the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    private static FeedBackActivity openFeedback() {
        SettingActivity settings = SettingActivityTest.openSettings();
        settings.findViewById(R.id.feedback).performClick();
        // Starts the activity that the click queued and returns it, or null if none was started.
        FeedBackActivity feedback = HostSupport.launchNext(settings);
        assertNotNull(feedback);
        return feedback;
    }

    private static void send(FeedBackActivity feedback, String suggest, String contact) {
        // Cleared so that only a toast from this send can match.
        ShadowToast.reset();
        ((EditText) feedback.findViewById(R.id.edt_feedback_suggest)).setText(suggest);
        ((EditText) feedback.findViewById(R.id.edt_feedback_contact)).setText(contact);
        feedback.findViewById(R.id.btn_feedback_sub).performClick();
    }

    private static boolean toastShown(String text) {
        // Polls because the server's answer arrives asynchronously.
        return HostSupport.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackReachesTheServerAndTheFormClears() {
        FeedBackActivity feedback = openFeedback();
        // The first send succeeds, and then both fields are cleared.
        send(feedback, "希望多出些赛车游戏", "13912340001");
        assertTrue(toastShown(feedback.getString(R.string.feedback_success)));
        assertEquals("", feedback.suggestEdit.getText().toString());
        assertEquals("", feedback.contactEdit.getText().toString());

        // The same contact again within the server's minute: too fast, the form stays.
        send(feedback, "再提一条", "13912340001");
        // The same contact sent again is answered with the too-fast message, and the form keeps
        // its text.
        assertTrue(toastShown(feedback.getString(R.string.feedback_fast)));
        assertEquals("再提一条", feedback.suggestEdit.getText().toString());
    }

    @Test
    public void emptyFieldsAndAnInvalidContactAreRefusedBeforeSending() {
        FeedBackActivity feedback = openFeedback();
        send(feedback, "", "13912340002");
        // An empty field is refused without a request, so the toast is checked at once.
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        send(feedback, "建议", "");
        assertEquals("联系方式不能为空！", ShadowToast.getTextOfLatestToast());
        send(feedback, "建议", "abc");
        assertEquals("请输入正确的联系方式！", ShadowToast.getTextOfLatestToast());
        // An invalid contact stays in its field so it can be corrected.
        assertEquals("abc", feedback.contactEdit.getText().toString());
        // A QQ number and a mail address pass the contact rule (and reach the server).
        send(feedback, "建议", "123456");
        assertTrue(toastShown(feedback.getString(R.string.feedback_success)));
        send(feedback, "建议", "player@example.org");
        assertTrue(toastShown(feedback.getString(R.string.feedback_success)));
    }

    @Test
    public void suggestionIsCutAt240Characters() {
        FeedBackActivity feedback = openFeedback();
        StringBuilder text = new StringBuilder();
        // Exactly 240 characters, the limit.
        for (int i = 0; i < 240; i++) {
            text.append('a');
        }
        feedback.suggestEdit.setText(text);
        // The cursor goes at the end, where the extra character is inserted.
        feedback.suggestEdit.setSelection(240);
        // The 241st character typed at the cursor is taken out again.
        feedback.suggestEdit.getText().insert(240, "b");
        // The text is back to the 240 characters, and the limit toast shows.
        assertEquals(text.toString(), feedback.suggestEdit.getText().toString());
        assertEquals("最多输入240个字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureWithoutNetworkShowsTheNetworkError() {
        FeedBackActivity feedback = openFeedback();
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // Saved so the shared static URL can be restored in finally.
        String url = ApiUrls.feedbackUrl;
        // Without a network the request fails; here an address the server does not serve fails it.
        ApiUrls.feedbackUrl = ApiUrls.jsonBaseUrl + "no-such-feedback.php";
        try {
            send(feedback, "断网时的建议", "13912340003");
            // The network-error toast shows, and the suggestion is kept.
            assertTrue(toastShown(feedback.getString(R.string.feedback_net_err)));
            assertEquals("断网时的建议", feedback.suggestEdit.getText().toString());
        } finally {
            // Restored even on failure, since later tests use the same static field.
            ApiUrls.feedbackUrl = url;
        }
    }
}
