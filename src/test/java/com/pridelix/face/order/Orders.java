package com.pridelix.face.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.TestSupport;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order tests' helpers: a logged-in user, playing the page, dialogs and started screens. */
final class Orders {
    static final ApiServer SERVER = TestSupport.server();
    private static int seq;

    /** A fresh account, logged in the way LoginManager stores it; returns the user name. Also undoes
     *  statics earlier tests of the JVM may have left: ButterKnife's click debouncer, FileProvider's roots. */
    static String login() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        String user = "139" + String.format("%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
        String token = SERVER.createAccount(user, "abc123");
        UserConfig.putIsLogin(AppContext.context(), true);
        UserConfig.putUserConfigString(AppContext.context(), token, "user_token");
        UserConfig.putUserConfigString(AppContext.context(), user, "userName");
        return user;
    }

    /** The page calls a native handler; returns its answer (null when none came). */
    static String page(BridgeWebView w, String handler, String data) {
        String id = "p" + ++seq;
        w.send("{\"handlerName\":\"" + handler + "\",\"data\":" + JSONObject.quote(data) + ",\"callbackId\":\"" + id + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        for (String m : w.getMessagesToPage()) {
            JSONObject o = json(m);
            if (id.equals(o.optString("responseId"))) return o.optString("responseData");
        }
        return null;
    }

    static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new AssertionError(s, e);
        }
    }

    static String no(String orderNumber) {
        return "{\"orderNumber\":\"" + orderNumber + "\"}";
    }

    /** Last message the app sent to the page. */
    static String lastToPage(BridgeWebView w) {
        List<String> m = w.getMessagesToPage();
        return m.isEmpty() ? null : m.get(m.size() - 1);
    }

    /** Presses 确定 on the latest dialog (asserting its message). */
    static void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((android.widget.TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        d.findViewById(R.id.btn_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity (taken from both of Robolectric's lists), checked for its class or action and request code. */
    static IntentForResult started(Activity a, String classOrAction, int code) {
        Intent i = shadowOf(a).getNextStartedActivity();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(classOrAction, i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        return r;
    }

    static IntentForResult started(Activity a, Class<?> expected, int code) {
        return started(a, expected.getName(), code);
    }

    static Intent next(Activity a, Class<?> expected) {
        return started(a, expected, -1).intent;
    }

    /** Hands a result for that request to the activity (Robolectric's receiveResult mixes up intents equal but for extras). */
    static void result(Activity a, IntentForResult request, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "onActivityResult", ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int reloads(BridgeWebView w) {
        return shadowOf(w).getReloadInvocations();
    }
}
