/*
 * Drives start-up in Robolectric twice. The first run goes through splash, guide, privacy and
 * home. The second splash should go straight to home after its countdown. Each screen is built
 * from the intent the previous one started, so nextIntent also asserts the flow reached the
 * expected class. The second pass relies on the choices made in the first staying stored in the
 * app.
 */
package com.pridelix.face;

import static com.pridelix.face.TestSupport.idle;
import static com.pridelix.face.TestSupport.nextIntent;
import static com.pridelix.face.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.PrivacyActivity;
import com.pridelix.face.home.controller.fragment.HomeFragment;
import com.pridelix.face.user.controller.activity.SplashActivity;
import com.pridelix.face.user.controller.activity.WelcomeGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: splash, guide on a first run, privacy until agreed, then the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunGoesThroughGuideAndPrivacyToHome_laterRunsCountDownToHome() {
        // Starts the shared test server and points the app's API host at it before any screen
        // sends a request.
        server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, nextIntent(splash, WelcomeGuideActivity.class)).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, nextIntent(guide, PrivacyActivity.class)).setup().get();
        privacy.findViewById(R.id.btn_agree).performClick();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextIntent(privacy, HomeActivity.class)).setup().get();
        // Runs the main looper's queued work so the home screen's first fragment is attached
        // before it is looked up.
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content);
        assertTrue(shown instanceof HomeFragment);
        // mCurrentIndex is the selected tab: 0 for home, and clicking rb_mine moves it to 3.
        assertEquals(0, home.mCurrentIndex);
        home.findViewById(R.id.rb_mine).performClick();
        assertEquals(3, home.mCurrentIndex);

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the clock one second past SPLASH_DELAY, read as seconds, lets the countdown
        // fire and start HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SplashActivity.SPLASH_DELAY + 1));
        nextIntent(again, HomeActivity.class);
    }
}
