package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.callFromPage;
import static com.pridelix.face.TestSupport.parseJson;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pridelix.face.order.controller.activity.GoodsDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers of the home area: started screens. */
final class Play {
    /** Request code of the screen {@link #next} returned (a fragment's own code), -1 when none. */
    static int code;

    private Play() {
    }

    private static ShadowInstrumentation instrumentation() {
        return Shadow.extract(InstrumentationRegistry.getInstrumentation());
    }

    /** The next started activity (null when none); its request code goes to {@link #code}. */
    static Intent started() {
        ShadowActivity.IntentForResult r = ReflectionHelpers.callInstanceMethod(instrumentation(), "getNextStartedActivityForResult");
        code = r == null ? -1 : r.requestCode & 0xffff;
        return r == null ? null : r.intent;
    }

    /** Whether an activity was started and not yet taken. */
    static boolean anyStarted() {
        return ReflectionHelpers.callInstanceMethod(instrumentation(), "peekNextStartedActivityForResult") != null;
    }

    /** The next started activity, which must be of that class. */
    static Intent next(Class<?> expected) {
        Intent intent = started();
        assertEquals(expected.getName(), intent == null || intent.getComponent() == null ? intent : intent.getComponent().getClassName());
        return intent;
    }

    /** The goods id a goods-detail intent carries, as its page reads it. */
    static String goodsId(Intent intent) {
        GoodsDetailActivity detail = open(intent);
        return parseJson(callFromPage(detail.webView, "h5_getGoodsId", "")).optString("goodsId");
    }

    /** Runs the screen an intent starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
