/*
 * Exercises the login screen, its login and register tabs and QQ and WeChat sign-in under
 * Robolectric against a test server. Tests start screens, type into fields, click views and wait
 * for toasts through the shared TestSupport and U helpers, then check stored user preferences and
 * the next launched intent. shown() reports which tab fragment is visible and back() sends a full
 * Back key press. The sign-in tests carry a first sign-in from LoginActivity through a binding
 * screen started for result, feed that result back, and then repeat the sign-in to show it now
 * succeeds directly.
 */
package com.pridelix.face.user;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.user.U.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.user.controller.activity.BindLoginActivity;
import com.pridelix.face.user.controller.activity.BindRegisterActivity;
import com.pridelix.face.user.controller.activity.LoginActivity;
import com.pridelix.face.user.controller.fragment.LoginFragment;
import com.pridelix.face.user.controller.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 6: log in, the login / register tabs, QQ and WeChat login with their binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Looks only at the first fragment of the given class in the support fragment manager and
     * returns its visibility; a class with no fragment counts as not shown.
     */
    private static boolean shown(LoginActivity a, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.isVisible();
        }
        return false;
    }

    private static void back(Activity a) {
        // Both the down and up events are sent because Android handles a Back press on key up;
        // idle() then runs the resulting work so callers see its effect.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void login_refusesEmptyFields_showsServerMessage_storesUserAndOpensHome() {
        String phone = phone();
        server().createAccount(phone, "abc123");
        LoginActivity a = start(LoginActivity.class);
        // Each press checks one field in turn: empty account, then empty password, then a wrong
        // password the server refuses, each with its own toast.
        click(a, R.id.btn_login);
        awaitToast("请输入账号!");
        type(a, R.id.et_login_account, phone);
        click(a, R.id.btn_login);
        awaitToast("请输入密码!");
        type(a, R.id.et_login_password, "wrong1");
        click(a, R.id.btn_login);
        awaitToast("账号或密码错误");
        assertFalse(UserConfig.isLogin(a));

        type(a, R.id.et_login_password, "abc123");
        click(a, R.id.btn_login);
        // A successful login closes the screen and stores the session and profile values checked
        // below.
        await(a::isFinishing);
        assertTrue(UserConfig.isLogin(a));
        assertEquals(phone, pref("userName"));
        assertEquals("新用户" + phone, pref("nick_name"));
        assertEquals("0", pref("is_push"));
        assertEquals("upload/APP_CUSTOM/1486637627203.jpg", pref("head_url"));
        assertEquals(32, pref("user_token").length());
        // The push alias is saved in its own "jpush" preferences file and set to the phone number.
        assertEquals(phone, a.getSharedPreferences("jpush", 0).getString("alias", null));
        assertTrue(UserConfig.getIsSetJpushAlias(a));
        nextIntent(a, HomeActivity.class);
        // the next login screen offers the saved account
        assertEquals(phone, text(start(LoginActivity.class), R.id.et_login_account));
    }

    @Test
    public void tabs_switchBothWays_backReturnsToLoginThenLeaves() {
        LoginActivity fresh = start(LoginActivity.class);
        // Back on a fresh screen finishes it, because no register tab has been opened.
        back(fresh);
        assertTrue("Back before the register tab was opened leaves", fresh.isFinishing());

        LoginActivity a = start(LoginActivity.class);
        ViewGroup title = a.findViewById(R.id.login_title);
        // Child 1 of the title bar switches to the register tab and child 0 back to login.
        click(title.getChildAt(1));
        assertTrue(shown(a, RegisterFragment.class));
        assertFalse(shown(a, LoginFragment.class));
        // With the register tab showing, Back switches to the login tab instead of finishing.
        back(a);
        assertFalse(a.isFinishing());
        assertTrue(shown(a, LoginFragment.class));
        assertFalse(shown(a, RegisterFragment.class));
        click(title.getChildAt(1));
        click(title.getChildAt(0));
        assertTrue(shown(a, LoginFragment.class));
        // On the login tab Back leaves, even after a round trip through the register tab.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreated_keepsOneLoginPage_andTabsStillSwitch() {
        server();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        click(((ViewGroup) c.get().findViewById(R.id.login_title)).getChildAt(1));
        // Recreation runs twice so a second restore is covered too; the register tab chosen before
        // recreating is not kept and the login page shows.
        for (int i = 0; i < 2; i++) {
            LoginActivity a = c.recreate().get();
            idle();
            // Exactly one fragment after recreation means the restored fragment is not joined by a
            // duplicate.
            assertEquals(1, a.getSupportFragmentManager().getFragments().size());
            assertTrue(shown(a, LoginFragment.class));
        }
        LoginActivity a = c.get();
        ViewGroup title = a.findViewById(R.id.login_title);
        // Tabs still switch and Back still returns to login on the recreated screen.
        click(title.getChildAt(1));
        assertTrue(shown(a, RegisterFragment.class));
        assertFalse(shown(a, LoginFragment.class));
        back(a);
        assertTrue(shown(a, LoginFragment.class));
        assertFalse(a.isFinishing());
    }

    /** The stand-in's QQ / WeChat sign-in answers one fixed openid each: each is bound once here. */
    @Test
    public void qqLogin_unbound_offersBinding_bindsToExistingAccount_thenGoesStraightIn() {
        String phone = phone();
        server().createAccount(phone, "qq1234");
        LoginActivity a = start(LoginActivity.class);
        // An unbound QQ sign-in asks whether the user already has an account; the positive button
        // starts the bind-to-existing-account screen for result.
        click(a, R.id.iv_login_qq);
        awaitDialog(CommonDialog.class);
        assertEquals("您之前是否已经注册过账号？", text(dialog().findViewById(R.id.tv_dialog_message)));
        click(dialog().findViewById(R.id.btn_dialog_positive));
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BindLoginActivity.class.getName(), req.intent.getComponent().getClassName());

        // The bind screen is started with the very intent the login screen asked for, so it runs
        // with whatever the login screen put in it.
        BindLoginActivity bind = start(BindLoginActivity.class, req.intent);
        type(bind, R.id.et_login_account, phone);
        type(bind, R.id.et_login_password, "bad999");
        click(bind, R.id.btn_submit);
        // A wrong password is refused by the server and no binding happens.
        awaitToast("账号或密码错误");
        type(bind, R.id.et_login_password, "qq1234");
        click(bind, R.id.btn_submit);
        await(bind::isFinishing);
        // Binding also logs the user in and stores the account.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(phone, pref("userName"));
        // Handing the OK result back to the login screen makes it close.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        // Blanking the stored account name lets the check below prove that the second sign-in
        // stores it again.
        UserConfig.putUserConfigString(a, "", "userName");
        LoginActivity again = start(LoginActivity.class);
        ShadowToast.reset(); // the binding's own "登录成功" is not this login's
        // The openid is now bound, so this QQ sign-in skips the dialog and logs in straight away.
        click(again, R.id.iv_login_qq);
        awaitToast("登录成功");
        assertEquals(phone, pref("userName"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void wechatLogin_unbound_registersNewBoundAccount_thenGoesStraightIn() {
        String phone = phone();
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.iv_login_wechat);
        awaitDialog(CommonDialog.class);
        // The negative button means no earlier account, so the register-and-bind screen is started
        // instead.
        click(dialog().findViewById(R.id.btn_dialog_negative));
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        BindRegisterActivity reg = start(BindRegisterActivity.class, req.intent);
        type(reg, R.id.et_phoneNum, phone);
        click(reg, R.id.btn_getcode);
        // The code is read from the server, under type 1, once the request has reached it.
        await(() -> server().verifyCode(phone, 1) != null);
        type(reg, R.id.et_verfycode, server().verifyCode(phone, 1));
        type(reg, R.id.et_pass, "wx1234");
        type(reg, R.id.et_confirmpass, "wx1234");
        click(reg, R.id.btn_submit);
        // Submitting without an address is refused.
        awaitToast("请选择一个地址");
        click(reg, R.id.rl_reg_address);
        // Picker indices 1, 1, 0 give the address shown below and the stored province code.
        pick(1, 1, 0);
        assertEquals("广东省深圳市福田区", text(reg, R.id.tv_reg_address));
        click(reg, R.id.btn_submit);
        await(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Fields not on the form, such as nickname, sex and head picture, are also filled in by
        // this registration.
        assertEquals(phone, pref("userName"));
        assertEquals("微信用户", pref("nick_name"));
        assertEquals("440000", pref("province_code"));
        assertEquals("the stand-in's WeChat profile is male", "0", pref("sex"));
        assertEquals("upload/APP_CUSTOM/1486637627203.jpg", pref("head_url"));
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.iv_login_wechat);
        // The second WeChat sign-in is already bound and logs in directly.
        awaitToast("登录成功");
        assertTrue(again.isFinishing());
        // The password chosen on the register screen also works for a plain login.
        assertEquals(phone, serverLogin(phone, "wx1234").getUserName());
    }
}
