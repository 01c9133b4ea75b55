/*
 * Tests the user's own pages under Robolectric against a test server: the profile editor, password
 * and phone changes, feedback and complaints, and the referrer code web pages. Edits are driven
 * through CommonDialog prompts answered by answer(), and results are checked on screen, in stored
 * preferences and on the server through userInfo() or serverLogin(). Web pages are driven through
 * their BridgeWebView by sending handler messages with page() or callFromPage() and reading what
 * the page receives back.
 */
package com.pridelix.face.user;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.user.U.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.fragment.MineFragment;
import com.pridelix.face.home.view.PickPhotoDialog;
import com.pridelix.face.user.controller.activity.AccSetting;
import com.pridelix.face.user.controller.activity.AdvanceSettingActivity;
import com.pridelix.face.user.controller.activity.ChangePhoneActivity;
import com.pridelix.face.user.controller.activity.ChangePswActivity;
import com.pridelix.face.user.controller.activity.FeedBackActivity;
import com.pridelix.face.user.controller.activity.LoginActivity;
import com.pridelix.face.user.controller.activity.UserInfoActivity;
import com.pridelix.face.user.model.LoginModel;
import com.pridelix.face.user.model.RecommendDoneModel;
import com.pridelix.face.user.model.RecommendModel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cn.finalteam.galleryfinal.PhotoActivity;

/** Jobs 10, 11, 12 and 15: profile, change password / phone, feedback and complaint, referrer code pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Types into the latest CommonDialog's own EditText and confirms. */
    private static void answer(String text) {
        // Waits for the dialog to show before reaching into it; the first EditText found under its
        // content area is the one typed into.
        CommonDialog d = awaitDialog(CommonDialog.class);
        ((EditText) all(d.findViewById(R.id.fl_dialog_content), EditText.class, new java.util.ArrayList<>()).get(0)).setText(text);
        click(d.findViewById(R.id.btn_dialog_positive));
    }

    @Test
    public void profile_showsStoredData_editsReachServerAndScreen_cityKeepsItsProvince() throws IOException {
        String phone = phone(), token = login(phone, "pro123");
        // Seeding the stored profile before starting the screen lets the checks below show it is
        // displayed from those values.
        String[][] kept = {{"nick_name", "老王"}, {"real_name", "王五"}, {"sex", "0"}, {"city", "北京市北京市东城区"},
                {"province_code", "110000"}, {"head_url", "upload/APP_CUSTOM/old.jpg"}};
        // putUserConfigString takes the value before the key, hence kv[1] then kv[0].
        for (String[] kv : kept) UserConfig.putUserConfigString(app(), kv[1], kv[0]);
        UserInfoActivity a = start(UserInfoActivity.class);
        assertEquals(phone, text(a, R.id.tv_userinfo_account));
        assertEquals("老王", text(a, R.id.tv_userinfo_nickname));
        assertEquals("王五", text(a, R.id.tv_userinfo_realname));
        // Sex "0" shows as 男 and "1" as 女, as the edit below confirms.
        assertEquals("男", text(a, R.id.tv_userinfo_sex));
        assertEquals("北京市北京市东城区", text(a, R.id.tv_userinfo_address));

        click(a, R.id.rl_userinfo_nickname);
        // An empty nickname is refused with a toast and the old one stays on screen.
        answer("");
        awaitToast("昵称不能为空");
        assertEquals("老王", text(a, R.id.tv_userinfo_nickname));
        click(a, R.id.rl_userinfo_nickname);
        answer("小明");
        await(() -> "小明".equals(text(a, R.id.tv_userinfo_nickname)));
        assertEquals("小明", pref("nick_name"));
        click(a, R.id.rl_userinfo_sex);
        CommonDialog sex = awaitDialog(CommonDialog.class);
        click(sex.findViewById(R.id.rbtn_female));
        click(sex.findViewById(R.id.btn_dialog_positive));
        await(() -> "女".equals(text(a, R.id.tv_userinfo_sex)));
        assertEquals("1", pref("sex"));
        click(a, R.id.rl_userinfo_address);
        // Picker indices 3, 0, 1 give the address and province code asserted below.
        pick(3, 0, 1);
        await(() -> "港澳台港澳台澳门特别行政区".equals(text(a, R.id.tv_userinfo_address)));
        assertEquals("820000", pref("province_code"));

        // A second, freshly started screen edits the real name, and the server check that follows
        // shows this later save kept the province code picked on the first screen.
        UserInfoActivity later = start(UserInfoActivity.class);
        click(later, R.id.rl_userinfo_realname);
        answer("王小明");
        await(() -> "王小明".equals(pref("real_name")));
        LoginModel.DataBean onServer = userInfo(token);
        assertEquals("小明", onServer.getNickName());
        assertEquals("1", onServer.getSex());
        assertEquals("港澳台港澳台澳门特别行政区", onServer.getCity());
        assertEquals("a later edit keeps the picked province", "820000", onServer.getProvinceCode());
        assertEquals("王小明", onServer.getRealName());

        // Mounting external storage, granting both permissions and delivering the permission
        // result by hand with request code 8 lets the photo dialog open, since Robolectric shows
        // no system permission prompt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(later, R.id.rl_userinfo_touxiang);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(app()).grantPermissions(perms);
        later.onRequestPermissionsResult(8, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        click(awaitDialog(PickPhotoDialog.class).findViewById(R.id.btn_album));
        // The album button opens the gallery, which itself asks for a pick result.
        Activity gallery = next(later, PhotoActivity.class);
        ShadowActivity.IntentForResult pickIntent = shadowOf(gallery).getNextStartedActivityForResult();
        // An 80 by 60 PNG written to a gallery file is returned as the picked image.
        File photo = writePng(PhotoActivity.newFile(".png"), 80, 60);
        shadowOf(gallery).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The head picture path changes once the upload finishes; the new path matches the
        // server's and the image view loads it.
        await(() -> !"upload/APP_CUSTOM/old.jpg".equals(pref("head_url")));
        String head = pref("head_url");
        assertTrue(head, head.startsWith("upload/APP_CUSTOM/"));
        assertEquals(head, userInfo(token).getHeadUrl());
        awaitPicture(later.findViewById(R.id.iv_userinfo_driverimg));
    }

    @Test
    public void aNicknameEditedInTheProfileReachedFromTheMinePage_isSentToThatPage() {
        login();
        UserConfig.putUserConfigString(app(), "0", "sex");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.rb_mine);
        BridgeWebView web = ((MineFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.fl_home_content)).webView;
        // The mine page's head tap, sent as if from the web page, opens the advanced settings
        // screen.
        callFromPage(web, "h5_headClick", "");
        // Home is paused and stopped as it would be when covered by the new screen, so restart and
        // resume later replay its return to the foreground.
        home.pause().stop();
        AdvanceSettingActivity settings = next(home.get(), AdvanceSettingActivity.class);
        click(settings, R.id.rl_ads_accsetting);
        AccSetting account = next(settings, AccSetting.class);
        click(account, R.id.rl_accsetting_userinfo);
        click(next(account, UserInfoActivity.class), R.id.rl_userinfo_nickname);
        answer("新昵称");
        await(() -> "新昵称".equals(pref("nick_name")));
        home.restart().resume();
        // On return to the foreground the home screen sends the mine info to the page again, now
        // with the new nickname.
        assertEquals("新昵称", parseJson(pushed(web, "native_getMineInfo")).optString("nickName"));
    }

    @Test
    public void changePassword_refusesMismatch_logsOut_newPasswordLogsIn() {
        String phone = phone();
        login(phone, "old123");
        ChangePswActivity a = start(ChangePswActivity.class);
        // An empty new password shows the length rule as the field's error; the three-character
        // one below fails the same rule.
        click(a, R.id.btn_forget_submit);
        assertEquals("长度大于等于6位的数字或字母", error(a, R.id.et_changepsw_newpass));
        type(a, R.id.et_changepsw_newpass, "abc");
        type(a, R.id.et_changepsw_confirmpass, "abc");
        click(a, R.id.btn_forget_submit);
        assertEquals("长度大于等于6位的数字或字母", error(a, R.id.et_changepsw_newpass));
        type(a, R.id.et_changepsw_newpass, "new456");
        type(a, R.id.et_changepsw_confirmpass, "new457");
        click(a, R.id.btn_forget_submit);
        // Matching lengths but different text sets the mismatch error on the confirm field.
        assertEquals("两次密码不一致", error(a, R.id.et_changepsw_confirmpass));
        type(a, R.id.et_changepsw_confirmpass, "new456");
        click(a, R.id.btn_forget_submit);
        awaitToast("密码修改成功，请重新登录");
        // A successful change logs the user out, closes the screen and opens login; the server
        // then accepts only the new password.
        assertFalse(UserConfig.isLogin(a));
        assertTrue(a.isFinishing());
        nextIntent(a, LoginActivity.class);
        assertEquals(phone, serverLogin(phone, "new456").getUserName());
        assertNull(serverLogin(phone, "old123"));
    }

    @Test
    public void changePhone_withCode_logsOut_newPhoneLogsIn() {
        String phone = phone(), newPhone = phone();
        login(phone, "pho123");
        ChangePhoneActivity a = start(ChangePhoneActivity.class);
        type(a, R.id.et_changephone_phoneNum, newPhone);
        click(a, R.id.btn_changephone_submit);
        // Submitting without a code marks the code field.
        assertEquals("请输入验证码", error(a, R.id.et_changephone_verfycode));
        click(a, R.id.btn_changephone_getcode);
        // The code for the new number is read from the server under type 3 once it has been sent.
        await(() -> server().verifyCode(newPhone, 3) != null);
        type(a, R.id.et_changephone_verfycode, server().verifyCode(newPhone, 3));
        click(a, R.id.btn_changephone_submit);
        awaitToast("手机号修改成功，请重新登录");
        // The phone change also logs out, and afterwards the server accepts only the new number.
        assertFalse(UserConfig.isLogin(a));
        nextIntent(a, LoginActivity.class);
        assertEquals(newPhone, serverLogin(newPhone, "pho123").getUserName());
        assertNull(serverLogin(phone, "pho123"));
    }

    @Test
    public void feedback_refusesEmptyAndCutsTooLong_sendsAdvice_orComplaintOnAnOrder() {
        String phone = phone();
        login(phone, "fee123");
        FeedBackActivity a = start(FeedBackActivity.class);
        click(a, R.id.btn_feedback);
        // Submitting empty text shows the no-data tip.
        awaitToast(a.getString(R.string.tip_nodata));
        EditText field = a.findViewById(R.id.et_feedback);
        field.append(new String(new char[450]).replace('\0', 'a'));
        // 450 characters are appended but the field keeps 400, and the counter then shows 0.
        assertEquals(400, field.length());
        assertEquals("0", text(a, R.id.tv_text));
        field.setText("");
        field.append("希望增加夜间模式");
        assertEquals("192", text(a, R.id.tv_text));
        click(a, R.id.btn_feedback);
        awaitToast("提交成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        // The server records advice as "phone:text".
        assertTrue(server().advices().contains(phone + ":希望增加夜间模式"));

        String order = server().seedOrder(phone, "B5");
        // The complaint screen is the same FeedBackActivity, titled differently and tied to the
        // order; the server records "order:text".
        UIHelper.showComplainActivity(a, order);
        FeedBackActivity complain = next(a, FeedBackActivity.class);
        assertEquals("投诉", text(complain, R.id.tv_title_center));
        type(complain, R.id.et_feedback, "画得不像");
        click(complain, R.id.btn_feedback);
        awaitToast("投诉已提交");
        assertTrue(server().complaints().contains(order + ":画得不像"));
    }

    private static List<String> page(BridgeWebView web, String handler, String data) {
        // Builds a bridge message with the given handler name, JSON-quotes the data so quotes and
        // backslashes stay valid, and tags it with callback id p1; the page's reply carries that
        // id as responseId.
        web.send("{\"handlerName\":\"" + handler + "\",\"data\":" + org.json.JSONObject.quote(data) + ",\"callbackId\":\"p1\"}");
        idle();
        // All messages sent to the page so far are returned; callers read the last one as the
        // reply.
        return web.getMessagesToPage();
    }

    @Test
    public void referrerPages_bindStoresCodeAndCloses_donePageAnswersStoredCode() {
        String token = login(phone(), "rec123");
        DefaultWebViewActivity bind = start(DefaultWebViewActivity.class,
                new Intent(app(), DefaultWebViewActivity.class).putExtra("extra_model", new RecommendModel()));
        List<String> toPage = page(bind.webView, "h5_getToken", "");
        // The token comes back as a JSON string nested inside responseData, so its quotes are
        // escaped twice.
        assertEquals("{\"responseId\":\"p1\",\"responseData\":\"{\\\"token\\\":\\\"" + token + "\\\"}\"}", toPage.get(toPage.size() - 1));
        // A bind success stores the code, closes the page and shows a toast.
        page(bind.webView, "h5_bindSuccess", "{\"code\":\"R8888\"}");
        assertEquals("R8888", pref("recommend_code"));
        assertTrue(bind.isFinishing());
        awaitToast("绑定成功");

        DefaultWebViewActivity done = start(DefaultWebViewActivity.class, new Intent(app(), DefaultWebViewActivity.class)
                .putExtra("extra_model", new RecommendDoneModel(pref("recommend_code"))));
        toPage = page(done.webView, "h5_getRecommedCode", "");
        // Here responseData is the plain code, not nested JSON.
        assertEquals("{\"responseId\":\"p1\",\"responseData\":\"R8888\"}", toPage.get(toPage.size() - 1));
    }
}
