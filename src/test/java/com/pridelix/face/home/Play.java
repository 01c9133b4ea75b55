package com.pridelix.face.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import androidx.test.platform.app.InstrumentationRegistry;

import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.TestSupport;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Test helpers of the home area: a logged-in user, the page's side of the bridge, started screens. */
final class Play {
    private static int seq;
    /** Request code of the screen {@link #next} returned (a fragment's own code), -1 when none. */
    static int code;

    private Play() {
    }

    /**
     * Clears what earlier tests in this JVM leave in static state: ButterKnife's click debouncer is
     * re-armed through the main looper, which is cleared after each test; FileProvider caches its
     * roots under the storage folder of the test that used it first.
     */
    static void fresh() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new stand-in account, stored as LoginManager stores a login; returns its user name. */
    static String login() {
        String user = String.format("138%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
        String token = TestSupport.server().createAccount(user, "abc123");
        UserConfig.putIsLogin(app(), true);
        UserConfig.putUserConfigString(app(), token, "user_token");
        UserConfig.putUserConfigString(app(), user, "userName");
        return user;
    }

    /** The page calls a handler; returns the handler's answer (null when none came). */
    static String call(BridgeWebView web, String handler, String data) {
        String id = "p" + ++seq;
        web.send(json("handlerName", handler, "data", data, "callbackId", id).toString());
        shadowOf(Looper.getMainLooper()).idle();
        for (String m : web.getMessagesToPage()) {
            JSONObject o = parse(m);
            if (id.equals(o.optString("responseId"))) return o.optString("responseData");
        }
        return null;
    }

    /** Data of the newest native call of that name to the page (null when none). */
    static String pushed(BridgeWebView web, String handler) {
        String data = null;
        for (String m : web.getMessagesToPage()) {
            JSONObject o = parse(m);
            if (handler.equals(o.optString("handlerName"))) data = o.optString("data");
        }
        return data;
    }

    static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new AssertionError(s, e);
        }
    }

    static JSONObject json(String... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return o;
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
        return parse(call(detail.webView, "h5_getGoodsId", "")).optString("goodsId");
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
