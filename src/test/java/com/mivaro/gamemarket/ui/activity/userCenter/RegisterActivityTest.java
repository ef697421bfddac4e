/*
 * Registration tests that open RegisterActivity from the user-centre tab, fill phone, password and
 * code, and click its buttons. The first test requests a code, reads back the code the server
 * issued for that phone, and registers. The second runs a table of inputs refused on the screen
 * before any request. The third gets a refusal for an already-registered phone and follows the
 * get-code button's 60-second lock to its end.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.stubs.server.MarketServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration against the registration stand-in, entered from the user-centre tab. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    /** The user centre's "register" button, then the screen it starts. */
    private static RegisterActivity openRegister() {
        Activity home = UserCentreTab.open().get();
        home.findViewById(R.id.regist_btn).performClick();
        return HostSupport.launchNext(home);
    }

    /**
     * All three fields are set on every call; an empty code string leaves the code field blank.
     */
    private static void fill(RegisterActivity register, String phone, String password, String code) {
        ((TextView) register.findViewById(R.id.et_register_username)).setText(phone);
        ((TextView) register.findViewById(R.id.et_register_password)).setText(password);
        ((TextView) register.findViewById(R.id.et_register_verify)).setText(code);
    }

    private static String prompt(RegisterActivity register) {
        return ((TextView) register.findViewById(R.id.tv_register_prompt)).getText().toString();
    }

    @Test
    public void newPhoneRegistersWithTheIssuedCode() {
        RegisterActivity register = openRegister();
        fill(register, "13912340001", "game2024", "");
        // The get-code button asks the server for an SMS code; the toast appears only after its
        // answer.
        register.findViewById(R.id.tv_register_verify).performClick();
        assertTrue(HostSupport.runUntil(() -> "验证码已发送至手机，请查看！".equals(ShadowToast.getTextOfLatestToast())));

        // MarketServer.smsCode returns the code the server issued to this phone, so registration
        // can complete.
        fill(register, "13912340001", "game2024", MarketServer.smsCode("13912340001"));
        register.findViewById(R.id.bt_register).performClick();
        assertTrue(HostSupport.runUntil(register::isFinishing));
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phonePasswordAndCodeRulesRefuseBeforeAnyRequest() {
        RegisterActivity register = openRegister();
        // Each row is phone, password and expected prompt. In order they cover: empty phone, a 12
        // prefix, ten digits, empty password, five characters, 21 characters, digits only, letters
        // only, and finally valid input with no code.
        String[][] cases = {
            {"", "game2024", "请输入手机号码！"},
            {"12912340001", "game2024", "请输入正确的手机号码！"},
            {"1391234000", "game2024", "请输入正确的手机号码！"},
            {"13912340001", "", "请输入密码！"},
            {"13912340001", "ab12c", "密码长度必须为6-20个字符！"},
            {"13912340001", "abcdefghij0123456789x", "密码长度必须为6-20个字符！"},
            {"13912340001", "12345678", "不能为纯粹的数字、字母或者符号！"},
            {"13912340001", "abcdefgh", "不能为纯粹的数字、字母或者符号！"},
            {"13912340001", "game2024", "请输入校验码！"},
        };
        for (String[] c : cases) {
            fill(register, c[0], c[1], "");
            register.findViewById(R.id.bt_register).performClick();
            // The failure message names the phone and password, so a failing row can be
            // identified.
            assertEquals(c[0] + " / " + c[1], c[2], prompt(register));
        }
        // Typing again clears the message.
        fill(register, "13912340001", "game2024", "1");
        // Setting field text again clears the prompt, and no row led to the screen finishing.
        assertEquals("", prompt(register));
        assertFalse(register.isFinishing());
    }

    @Test
    public void getCodeLocksTheButtonForSixtySecondsAndShowsARefusal() {
        RegisterActivity register = openRegister();
        TextView getCode = (TextView) register.findViewById(R.id.tv_register_verify);
        // A phone that already has an account: the stand-in refuses with ISEXIT.
        fill(register, "13800138000", "game2024", "");
        // The refusal text appears asynchronously, after the server answers.
        getCode.performClick();
        assertTrue(HostSupport.runUntil(() -> !prompt(register).isEmpty()));
        assertEquals("您的手机号已注册或被绑定", prompt(register));

        // After 30 of the 60 seconds the label shows a count from 20 to 31 seconds, a range that
        // allows for tick timing, and the button is not clickable.
        HostSupport.runFor(30000);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(2[0-9]|3[0-1])秒"));
        assertFalse(getCode.isClickable());
        // Another 31 s makes 61 s in all, past the 60-second lock, so the label resets and the
        // button is clickable again.
        HostSupport.runFor(31000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }
}
