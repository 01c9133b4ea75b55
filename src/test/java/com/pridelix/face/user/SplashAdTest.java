/*
 * Tests the splash ad end to end. A first SplashActivity start, with privacy accepted and
 * first_open over, fetches the remote ad and saves its image. The next start shows the ad with a
 * countdown before going home, and a third start is tapped to open the ad's page. The second test
 * calls AdManager.handleRemoteAd directly to check how a cached ad is replaced.
 */
package com.pridelix.face.user;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.user.U.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.common.util.SPUtils2;
import com.pridelix.face.common.widget.WebViewActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.user.controller.activity.SplashActivity;
import com.pridelix.face.user.controller.service.AdManager;
import com.pridelix.face.user.model.LocalAdModel;
import com.pridelix.face.user.model.RemoteAdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Job 16: the splash ad is fetched and saved, then shown for its time on the next start, a tap opening its page. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashAd_fetchedAndSaved_nextStartShowsItForItsTime_tapOpensItsPage() throws Exception {
        SPUtils.put(app(), "first_open", false);
        SPUtils2.setPrivacy(true);
        start(SplashActivity.class);
        // The ad arrives later, so this waits until AdManager holds one. The saved file must match
        // byte for byte what the image URL serves.
        await(() -> AdManager.hasAd(app()));
        LocalAdModel ad = AdManager.getAdInfo(app());
        assertEquals(3, ad.getShowTime());
        assertEquals("http://app.example/APPH5/shop/shop.html", ad.getAdUrl());
        try (InputStream in = new URL(ad.getImgUrl()).openStream()) {
            assertArrayEquals(com.google.common.io.ByteStreams.toByteArray(in), Files.readAllBytes(new File(ad.getSavePath()).toPath()));
        }

        SplashActivity shown = start(SplashActivity.class);
        ImageView image = shown.findViewById(R.id.iv_splash);
        await(() -> image.getDrawable() != null);
        // The label may read 3 or 2 seconds with spaces around it, allowing one tick to have
        // passed.
        assertTrue(text(shown, R.id.tv_splash_time), text(shown, R.id.tv_splash_time).matches("\\s*[23]\\s*S\\s*"));
        // With a 3-second show time, nothing has started after 2.5 s, and HomeActivity has started
        // after 3.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(shown).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        nextIntent(shown, HomeActivity.class);

        SplashActivity tapped = start(SplashActivity.class);
        // A tap opens WebViewActivity with the ad URL in weburl and webfrom 1, and finishes the
        // splash.
        click(tapped, R.id.iv_splash);
        Intent page = nextIntent(tapped, WebViewActivity.class);
        assertEquals(ad.getAdUrl(), page.getStringExtra("weburl"));
        assertEquals(1, page.getIntExtra("webfrom", 0));
        assertTrue(tapped.isFinishing());
    }

    /**
     * Builds the model through Gson from JSON, as from a server answer. Only imageUrl and showTime
     * vary, and the page URL is fixed.
     */
    private static RemoteAdModel remote(String imageUrl, int showTime) {
        return new Gson().fromJson("{\"data\":{\"id\":7,\"imageUrl\":\"" + imageUrl + "\",\"showTime\":" + showTime
                + ",\"url\":\"http://app.example/ad2\"}}", RemoteAdModel.class);
    }

    @Test
    public void adCache_sameImageKept_newImageDownloadedWithZeroShowTimeAsFour() {
        String url = server().baseUrl() + "upload/ad/1.png";
        LocalAdModel old = new LocalAdModel();
        old.setImgUrl(url);
        old.setShowTime(5);
        old.setSavePath("/none");
        AdManager.putAdInfo(app(), old);
        // The same URL with show time 9 goes first. The checks below see only the second call's
        // data: the changed URL, show time 0 stored as 4, and its page URL.
        AdManager.handleRemoteAd(app(), remote(url, 9));
        AdManager.handleRemoteAd(app(), remote(url + "?v=2", 0));
        // Waits for the download of the new image to replace the /none save path.
        await(() -> !"/none".equals(AdManager.getAdInfo(app()).getSavePath()));
        LocalAdModel now = AdManager.getAdInfo(app());
        assertEquals(url + "?v=2", now.getImgUrl());
        assertEquals(4, now.getShowTime());
        assertEquals("http://app.example/ad2", now.getAdUrl());
        assertTrue(new File(now.getSavePath()).length() > 0);
    }
}
