/*
 * Checks logout, the advanced settings screen and the about-us screen under Robolectric.
 * loggedInWithAd seeds a logged-in account, a nickname, first_open set to false and a cached ad.
 * Logout from the exit button and logout after a request with an expired token both end in
 * assertBackAtLoginKeepingKeptKeys. That helper expects token and nickname emptied while user
 * name, first_open and the ad stay. The other tests cover the push toggle, clearing the cache, the
 * version check with download and install, and the hotline permission flow, waiting on toasts and
 * dialogs.
 */
package com.pridelix.face.user;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.user.U.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.user.controller.activity.AboutUsActivity;
import com.pridelix.face.user.controller.activity.AdvanceSettingActivity;
import com.pridelix.face.user.controller.activity.FeedBackActivity;
import com.pridelix.face.user.controller.activity.LoginActivity;
import com.pridelix.face.user.controller.service.AdManager;
import com.pridelix.face.user.controller.service.UpdateAppService;
import com.pridelix.face.user.model.LocalAdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Jobs 7, 8 and 9: log out (from settings and on code 200), settings, about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks a dialog button by its DialogInterface constant; the dialog must be an AlertDialog,
     * or the cast throws.
     */
    private static void press(DialogInterface d, int which) {
        click(((AlertDialog) d).getButton(which));
    }

    /** A logged-in user with a cached ad after a first run. */
    private static String loggedInWithAd(String phone) {
        // The returned token lets a test read the account's stored data back from the server.
        String token = login(phone, "set123");
        // Setting first_open to false marks the first run as over; the logout checks expect it
        // still false afterwards.
        SPUtils.put(app(), "first_open", false);
        UserConfig.putUserConfigString(app(), "昵称", "nick_name");
        LocalAdModel ad = new LocalAdModel();
        ad.setImgUrl("http://x/ad.png");
        // This image URL is compared after logout, to show the ad cache outlives it.
        AdManager.putAdInfo(app(), ad);
        return token;
    }

    /**
     * Token and nickname must read as empty strings, not be absent. The user name must still equal
     * the phone, so login can be refilled.
     */
    private static void assertBackAtLoginKeepingKeptKeys(Activity a, String phone) {
        assertTrue(a.isFinishing());
        nextIntent(a, LoginActivity.class);
        assertFalse(UserConfig.isLogin(app()));
        assertEquals("", pref("user_token"));
        assertEquals("", pref("nick_name"));
        assertEquals(phone, pref("userName"));
        assertFalse((boolean) SPUtils.get(app(), "first_open", true));
        assertFalse(UserConfig.getIsSetJpushAlias(app()));
        assertEquals("http://x/ad.png", AdManager.getAdInfo(app()).getImgUrl());
    }

    @Test
    public void logout_fromSettings_backAtLoginWithKeptKeys() {
        String phone = phone();
        loggedInWithAd(phone);
        AdvanceSettingActivity a = start(AdvanceSettingActivity.class);
        click(a, R.id.btn_ads_exit);
        assertBackAtLoginKeepingKeptKeys(a, phone);
    }

    @Test
    public void expiredLogin_code200_logsOutKeepingKeptKeys() {
        String phone = phone();
        loggedInWithAd(phone);
        // Overwrites the stored token, so the feedback request carries one the server rejects and
        // logout follows.
        UserConfig.putUserConfigString(app(), "expired-token", "user_token");
        FeedBackActivity a = start(FeedBackActivity.class);
        type(a, R.id.et_feedback, "你好");
        click(a, R.id.btn_feedback);
        await(() -> !UserConfig.isLogin(app()));
        // Lets pending main-thread work run, so the expiry toast has been posted before it is
        // checked.
        idle();
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertBackAtLoginKeepingKeptKeys(a, phone);
    }

    @Test
    public void settings_versionAndCacheShown_pushSavedOnServerAndStandIn_clearCacheEmpties() throws IOException {
        String token = loggedInWithAd(phone());
        // is_push "0" is stored while the jpush preferences say stopped. Opening settings must
        // therefore resume push to match the stored choice.
        UserConfig.putUserConfigString(app(), "0", "is_push");
        app().getSharedPreferences("jpush", 0).edit().putBoolean("stopped", true).commit();
        File junk = new File(app().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 3 << 20 bytes is 3 MiB, so the cache label should look like 3.xx MB: one digit, a
            // point, two digits, then MB.
            out.write(new byte[3 << 20]);
        }
        AdvanceSettingActivity a = start(AdvanceSettingActivity.class);
        assertEquals("V1.0", text(a, R.id.tv_ads_version));
        assertTrue(text(a, R.id.tv_ads_cache), text(a, R.id.tv_ads_cache).matches("\\d\\.\\d\\dMB"));
        assertFalse("push is resumed to match the stored choice", isPushStopped());

        // The first toggle sets is_push to "1", stops push locally and stores "1" on the server.
        // The second toggle reverses all three.
        click(a, R.id.tbtn_pushsetting);
        awaitToast("设置成功");
        assertEquals("1", pref("is_push"));
        assertTrue(isPushStopped());
        assertEquals("1", userInfo(token).getIsPushMsg());
        click(a, R.id.tbtn_pushsetting);
        await(() -> "0".equals(pref("is_push")));
        assertFalse(isPushStopped());
        assertEquals("0", userInfo(token).getIsPushMsg());

        click(a, R.id.rl_ads_cachesetting);
        awaitDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the positive button's own click, so the progress dialog can be seen before the
        // clearing that follows completes.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the button's click alone
        assertTrue("the wait dialog shows while clearing", dialog() instanceof ProgressDialog && dialog().isShowing());
        // Clearing ends with the no-cache label, the junk file and cached ad removed, and the
        // dialog gone.
        await(() -> "无缓存".equals(text(a, R.id.tv_ads_cache)));
        assertFalse(dialog().isShowing());
        assertFalse(junk.exists());
        assertFalse(AdManager.hasAd(a));
        awaitToast("清除成功");
    }

    private static boolean isPushStopped() {
        return app().getSharedPreferences("jpush", 0).getBoolean("stopped", false);
    }

    @Test
    public void versionCheck_upToDate_orOffersUpdateThatDownloadsAndStartsInstall() throws Exception {
        login(phone(), "set123");
        // With only the 1.0 release published, the check reports the app as latest; the screen
        // shows its version as V1.0.
        server().publishRelease(1, "1.0", "当前版本", new byte[]{1});
        AdvanceSettingActivity a = start(AdvanceSettingActivity.class);
        click(a, R.id.rl_ads_version);
        awaitToast("版本已经是最新!");

        byte[] apk = "APK-2.0".getBytes();
        // Publishing 2.0 makes the check offer an update. Accepting starts UpdateAppService with
        // the version name 2.0 in the APK_NAME extra.
        server().publishRelease(2, "2.0", "修复问题", apk);
        click(a, R.id.rl_ads_version);
        press(awaitDialog(AlertDialog.class), DialogInterface.BUTTON_POSITIVE);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), service.getComponent().getClassName());
        assertEquals("2.0", service.getStringExtra(UpdateAppService.APK_NAME));

        // Robolectric only records a started service, so the test builds and runs it itself with
        // the recorded intent.
        UpdateAppService download = Robolectric.buildService(UpdateAppService.class, service).create().startCommand(0, 1).get();
        Thread.sleep(200); // the download's progress is handled over 0.2 s after the start's
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue("a service must start it in a new task", (install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The APK is saved under the app's external files dir at hsyx/apks/<name>.apk. Install
        // gets a content URI through the app's provider, not a file path.
        File file = new File(app().getExternalFilesDir(null), "hsyx/apks/2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("content://com.pridelix.face.provider/apks/2.0.apk", install.getDataString());
        UpdateAppService.DownloadBinder binder = (UpdateAppService.DownloadBinder) download.onBind(service);
        // After the download the binder reports progress 100, the finished state.
        assertEquals(100, binder.getProcess());
        assertEquals("7 bytes in over 0.2 s, cut to one decimal of KB/s", 0.0, binder.getDownRate(), 0);
    }

    @Test
    public void aboutUs_showsVersion_hotlineAsksPermissionConfirmsThenDials() {
        AboutUsActivity a = start(AboutUsActivity.class);
        assertEquals("版本号：V1.0", text(a, R.id.tv_version_name));
        click(a, R.id.btn_phone);
        // The hotline click requests a permission with request code 3. The test feeds results in
        // directly, first a denial, which must give the cancelled-permission toast.
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] call = {Manifest.permission.CALL_PHONE};
        a.onRequestPermissionsResult(3, call, new int[]{PackageManager.PERMISSION_DENIED});
        awaitToast("您取消电话权限，此应用便无法拨打电话");

        // Granting in the shadow application also matters for the fresh screen below, which must
        // then skip the request and show the confirm dialog at once.
        shadowOf(a.getApplication()).grantPermissions(call);
        a.onRequestPermissionsResult(3, call, new int[]{PackageManager.PERMISSION_GRANTED});
        press(awaitDialog(AlertDialog.class), DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog starts ACTION_CALL to the tel: URI of the hotline.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        Activity again = start(AboutUsActivity.class);
        click(again, R.id.btn_phone);
        assertTrue("once granted it asks no more", awaitDialog(AlertDialog.class).isShowing());
    }
}
