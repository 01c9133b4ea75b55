package com.pridelix.face.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridelix.face.TestSupport;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.user.model.LoginModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import stubserver.ApiServer;

/** Helpers of the user tests: accounts on the server's stand-in, clicks, toasts, next screens, pickers. */
final class U {
    private static int n;

    static ApiServer server() {
        return TestSupport.server();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone number no test used before in this JVM. */
    static String phone() {
        return String.format("13%09d", (System.currentTimeMillis() * 100 + n++) % 1_000_000_000L);
    }

    /** An account on the server, logged in by the keys LoginManager writes; returns the token. */
    static String login(String phone, String password) {
        String token = server().createAccount(phone, password);
        UserConfig.putIsLogin(app(), true);
        UserConfig.putUserConfigString(app(), token, "user_token");
        UserConfig.putUserConfigString(app(), phone, "userName");
        return token;
    }

    static String pref(String key) {
        return UserConfig.getUserConfigString(app(), key);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent nextIntent(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        server();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, nextIntent(from, cls));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog of the type and returns it. */
    static <T extends Dialog> T awaitDialog(Class<T> type) {
        TestSupport.await(() -> type.isInstance(dialog()) && dialog().isShowing());
        return type.cast(dialog());
    }

    /** Views of a type under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    /** Chooses the options in the latest picker dialog and confirms. */
    static void pick(int... options) {
        View root = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(root, NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < options.length; i++) {
            // as a user's scroll does: tells the picker, which links the next column
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, options[i]),
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        click(all(root, Button.class, new ArrayList<>()).get(0));
    }

    /** The server's answer to a login, as the app parses it (null data when refused). */
    static LoginModel.DataBean serverLogin(String phone, String password) {
        final LoginModel[] out = new LoginModel[1];
        LoginModel.NormalLogin(phone, password, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                out[0] = new Gson().fromJson(body, LoginModel.class);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                out[0] = new LoginModel();
            }
        });
        TestSupport.await(() -> out[0] != null);
        return out[0].getData();
    }

    /** The server's user data for a token. */
    static LoginModel.DataBean userInfo(String token) {
        final String[] out = new String[1];
        LoginModel.getUserInfo(token, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                out[0] = body;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                out[0] = "";
            }
        });
        TestSupport.await(() -> out[0] != null);
        assertEquals(true, Result.getResult(out[0]).OK());
        return new Gson().fromJson(out[0], LoginModel.class).getData();
    }
}
