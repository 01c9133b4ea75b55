/*
 * Checks two shared screens end to end with Robolectric. The web-page test lets a first splash
 * fetch and store the ad, then clicks the ad on a second splash. It then checks the started
 * WebViewActivity's title, URL, back-key history and close-to-home. The preview test opens
 * PhotoSinglePreviewActivity through UIHelper twice: once without the delete offer and once with
 * it and request code 7. Only the second may return the photo's address with RESULT_PHOTO_DELETE.
 */
package com.pridelix.face.common;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pridelix.face.R;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.PhotoSinglePreviewActivity;
import com.pridelix.face.common.widget.WebViewActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.user.controller.activity.SplashActivity;
import com.pridelix.face.user.controller.service.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The two common screens: the web page (from the splash ad) and the single photo preview. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @Test
    public void splashAdOpensPageWithTitle_backWalksHistory_closeGoesHome() {
        server();
        Context app = RuntimeEnvironment.getApplication();
        // first_open set to false makes this count as a later run, like the second splash in
        // AppStartTest.
        SPUtils.put(app, "first_open", false);
        // This first splash only serves to download the ad; await runs the looper until AdManager
        // reports one is stored.
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> AdManager.hasAd(app));
        // The second splash finds the stored ad, so a click on iv_splash opens its page.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.iv_splash).performClick();

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
        assertEquals("广告", text(web, R.id.tv_title_center));
        assertEquals(AdManager.getAdInfo(app).getAdUrl(), page.getLastLoadedUrl());

        // With history present, the back key walks it: onKeyDown returns true, goBack is called
        // once and the screen stays open.
        page.setCanGoBack(true);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());

        // With no history left, the left title button closes the page and, since it came from the
        // splash ad, starts HomeActivity.
        page.setCanGoBack(false);
        web.findViewById(R.id.fl_title_left).performClick();
        assertTrue(web.isFinishing());
        nextIntent(web, HomeActivity.class);
    }

    @Test
    public void previewShowsImage_deleteReturnsItsPath_onlyWhenOffered() {
        // The picture is served by the test server, so the preview loads a real image over HTTP.
        String url = server().baseUrl() + "upload/ad/1.png";
        // A plain Activity acts as caller so the intents it starts can be read back.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // With the last argument false, the right title button does nothing and the screen stays
        // open.
        UIHelper.showPhotoSinglePreviewActivity(caller, "原图", url, 0, false);
        Activity plain = Robolectric.buildActivity(PhotoSinglePreviewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        plain.findViewById(R.id.fl_title_right).performClick();
        assertFalse(plain.isFinishing());

        UIHelper.showPhotoSinglePreviewActivity(caller, "照片", url, 7, true);
        // Offering delete starts the preview for a result under request code 7, which the caller
        // matches the answer by.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Activity preview = Robolectric.buildActivity(PhotoSinglePreviewActivity.class, started.intent).setup().get();
        ImageView photo = preview.findViewById(R.id.photo_view);
        // Waits for the image loader; once the image is shown the empty layout must be hidden.
        await(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, preview.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals("照片", text(preview, R.id.tv_title_center));
        // No result is set until the user deletes.
        assertNull(shadowOf(preview).getResultIntent());

        // Deleting finishes the screen with RESULT_PHOTO_DELETE and hands back the same url under
        // EXTRA_DELETE_URL.
        preview.findViewById(R.id.tv_title_right).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(PhotoSinglePreviewActivity.RESULT_PHOTO_DELETE, shadowOf(preview).getResultCode());
        assertEquals(url, shadowOf(preview).getResultIntent().getStringExtra(PhotoSinglePreviewActivity.EXTRA_DELETE_URL));
    }
}
