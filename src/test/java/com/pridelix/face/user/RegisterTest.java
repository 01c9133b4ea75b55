/*
 * Drives the register tab of the login screen, the change-phone screen and the forgot-password
 * screen under Robolectric against the test server. It checks field errors, toasts and what the
 * server stored. Each test takes a fresh number from phone(), types into fields and clicks
 * buttons. It then waits with await or awaitToast, because answers arrive later. Verify codes are
 * looked up by phone and by a type number: the tests read 1 after registering, 2 after
 * forgot-password and 3 after change-phone.
 */
package com.pridelix.face.user;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.user.U.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.user.controller.activity.ChangePhoneActivity;
import com.pridelix.face.user.controller.activity.ForgetPassActivity;
import com.pridelix.face.user.controller.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs 3, 4 and 5: register, SMS codes, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Clicks the second child of the login_title group, which these tests use as the register tab;
     * the register fields are driven only after this.
     */
    private static LoginActivity registerTab() {
        LoginActivity a = start(LoginActivity.class);
        click(((ViewGroup) a.findViewById(R.id.login_title)).getChildAt(1));
        return a;
    }

    @Test
    public void register_refusesMistakes_succeedsBackOnLoginTab_newAccountLogsIn() {
        String phone = phone();
        LoginActivity a = registerTab();
        type(a, R.id.et_reg_phoneNum, "1234");
        click(a, R.id.btn_reg_submit);
        // A four-digit number gets the please-enter-phone error, not a format error, and submit
        // goes no further.
        assertEquals("请输入手机号", error(a, R.id.et_reg_phoneNum));
        type(a, R.id.et_reg_phoneNum, phone);
        click(a, R.id.btn_checkphone_getcode);
        await(() -> server().verifyCode(phone, 1) != null);
        // Types a code sure to differ from the issued one: 111111 if the server issued 000000,
        // else 000000. The later submit must then fail on the code alone.
        type(a, R.id.et_reg_verfycode, "000000".equals(server().verifyCode(phone, 1)) ? "111111" : "000000");
        type(a, R.id.et_reg_pass, "reg123");
        type(a, R.id.et_reg_confirmpass, "reg124");
        click(a, R.id.btn_reg_submit);
        // The second password differs by one character, so the confirm field gets the mismatch
        // error.
        assertEquals("两次密码不一致", error(a, R.id.et_reg_confirmpass));
        type(a, R.id.et_reg_confirmpass, "reg123");
        click(a, R.id.btn_reg_submit);
        // With passwords matching but no address chosen, submit stops at the choose-address toast.
        awaitToast("请选择一个地址");
        click(a, R.id.rl_reg_address);
        // Sets the three picker wheels to options 3, 0 and 1 and confirms. The expected result is
        // the joined region text shown below, later saved with province_code 820000.
        pick(3, 0, 1);
        assertEquals("港澳台港澳台澳门特别行政区", text(a, R.id.tv_reg_address));
        type(a, R.id.et_reg_invitecode, "INV01");
        click(a, R.id.btn_reg_submit);
        // Every local check now passes, so the deliberately wrong code is what the wrong-code
        // toast refuses.
        awaitToast("验证码错误");

        type(a, R.id.et_reg_verfycode, server().verifyCode(phone, 1));
        click(a, R.id.btn_reg_submit);
        awaitToast("注册成功!");
        // Success switches back to the login tab: the login button shows and register submit is
        // hidden.
        assertTrue(a.findViewById(R.id.btn_login).isShown());
        assertFalse(a.findViewById(R.id.btn_reg_submit).isShown());

        type(a, R.id.et_login_account, phone);
        type(a, R.id.et_login_password, "reg123");
        click(a, R.id.btn_login);
        // Login finishes this screen before HomeActivity is checked. The address code, region text
        // and invite code typed at registration must be in the user preferences.
        await(a::isFinishing);
        nextIntent(a, HomeActivity.class);
        assertEquals("820000", pref("province_code"));
        assertEquals("港澳台港澳台澳门特别行政区", pref("city"));
        assertEquals("INV01", pref("recommend_code"));
    }

    @Test
    public void verifyCode_issuedForChangePhone_buttonCountsDownThenReenables() {
        String phone = phone();
        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        type(a, R.id.et_changephone_phoneNum, phone);
        click(a, R.id.btn_changephone_getcode);
        TextView button = a.findViewById(R.id.btn_changephone_getcode);
        // The button disables once the code request goes out. The label may read 60 or 59,
        // allowing one tick to have passed.
        await(() -> !button.isEnabled());
        assertNotNull(server().verifyCode(phone, 3));
        assertTrue(button.getText().toString(), button.getText().toString().matches("(60|59)秒后可重发"));
        // Advancing the paused main looper fakes 30 seconds, so the countdown must show 30 or 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(button.getText().toString().matches("(30|29)秒后可重发"));
        // 31 more seconds make 61 in all, past the 60-second countdown, so the button reads resend
        // and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void verifyCode_refusesEmptyShortMalformed_andRegisteredOrNotByType() {
        String registered = phone(), fresh = phone();
        server().createAccount(registered, "abc123");
        ForgetPassActivity forget = start(ForgetPassActivity.class);
        String input = forget.getString(R.string.tip_please_input_phone), wrong = forget.getString(R.string.tip_phone_regex_not_right);
        // An empty field gets the please-input error. Each bad number below gets the format error:
        // seven digits, eleven digits starting 12, and a letter. The bad number is the assertion
        // message.
        click(forget, R.id.btn_forget_getcode);
        assertEquals(input, error(forget, R.id.et_forget_phoneNum));
        for (String bad : new String[]{"1391234", "12345678901", "1391234567a"}) {
            type(forget, R.id.et_forget_phoneNum, bad);
            click(forget, R.id.btn_forget_getcode);
            assertEquals(bad, wrong, error(forget, R.id.et_forget_phoneNum));
        }
        // A well-formed but unregistered number passes local checks, and the server refuses
        // forgot-password with the not-registered toast.
        type(forget, R.id.et_forget_phoneNum, fresh);
        click(forget, R.id.btn_forget_getcode);
        awaitToast("该手机号未注册");

        // Change-phone and register refuse the opposite case, a number that is already registered.
        ChangePhoneActivity change = start(ChangePhoneActivity.class);
        type(change, R.id.et_changephone_phoneNum, registered);
        click(change, R.id.btn_changephone_getcode);
        awaitToast("该手机号已注册");
        LoginActivity reg = registerTab();
        type(reg, R.id.et_reg_phoneNum, registered);
        click(reg, R.id.btn_checkphone_getcode);
        awaitToast("该手机号已注册");
        // No code is stored for any refused request. The register button stays enabled because no
        // countdown started.
        assertNull(server().verifyCode(registered, 1));
        assertNull(server().verifyCode(registered, 3));
        assertNull(server().verifyCode(fresh, 2));
        assertTrue(((TextView) reg.findViewById(R.id.btn_checkphone_getcode)).isEnabled());
    }

    @Test
    public void forgetPassword_setsNewPassword_oldNoLongerLogsIn() {
        String phone = phone();
        server().createAccount(phone, "old111");
        ForgetPassActivity a = start(ForgetPassActivity.class);
        type(a, R.id.et_forget_phoneNum, phone);
        click(a, R.id.btn_forget_getcode);
        await(() -> server().verifyCode(phone, 2) != null);
        type(a, R.id.et_forget_verfycode, server().verifyCode(phone, 2));
        type(a, R.id.et_forget_pass, "new2");
        click(a, R.id.btn_forget_submit);
        // "new2" has four characters, below the six the password rule asks for.
        assertEquals("长度大于等于6位的数字或字母", error(a, R.id.et_forget_pass));
        type(a, R.id.et_forget_pass, "new222");
        type(a, R.id.et_forget_confirmpass, "new222");
        click(a, R.id.btn_forget_submit);
        // Reset finishes the screen into login. serverLogin then shows the new password logs in
        // and the old one gives null data.
        awaitToast("密码已重置，请重新登录");
        assertTrue(a.isFinishing());
        nextIntent(a, LoginActivity.class);
        assertEquals(phone, serverLogin(phone, "new222").getUserName());
        assertNull(serverLogin(phone, "old111"));
    }
}
