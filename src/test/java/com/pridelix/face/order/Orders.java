package com.pridelix.face.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.TestSupport;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import stubserver.ApiServer;

import static com.pridelix.face.TestSupport.click;
import static com.pridelix.face.TestSupport.idle;
import static com.pridelix.face.TestSupport.parseJson;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order tests' helpers: the page's data, dialogs and started screens. */
final class Orders {
    static final ApiServer SERVER = TestSupport.server();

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
        click(d.findViewById(R.id.btn_dialog_positive));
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
        idle();
    }

    /** Hands the picked screen's result to the opener, whose page must then get that native call with the data. */
    static void resultReachesPage(Activity opener, IntentForResult request, Activity picked, BridgeWebView w, String handler, String data) throws JSONException {
        result(opener, request, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        JSONObject toPage = parseJson(lastToPage(w));
        assertEquals(handler, toPage.getString("handlerName"));
        assertEquals(data, toPage.getString("data"));
    }

    static int reloads(BridgeWebView w) {
        return shadowOf(w).getReloadInvocations();
    }
}
