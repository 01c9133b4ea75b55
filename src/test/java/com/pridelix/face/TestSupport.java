package com.pridelix.face;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.http.OperationResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cz.msebera.android.httpclient.Header;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the server stand-in, waiting on the main looper, a logged-in account, clicks, the page's side of the bridge. */
public final class TestSupport {
    private static ApiServer server;
    private static int sequence;

    private TestSupport() {
    }

    /** The one server of this JVM (class loader); points the app's API host at it. */
    public static synchronized ApiServer server() {
        if (server == null) server = ApiServer.start(0);
        System.setProperty("face.api.host", server.baseUrl());
        return server;
    }

    /** Runs the main looper until cond holds; fails after about 10 s. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs a model's request with a handler and waits for the answer's body (failureBody when it failed). */
    public static String awaitResponse(Consumer<OperationResponseHandler> request, String failureBody) {
        String[] body = new String[1];
        request.accept(new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                body[0] = failureBody;
            }
        });
        await(() -> body[0] != null);
        return body[0];
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no test used before in this JVM. */
    public static String phone() {
        return String.format("13%09d", (System.currentTimeMillis() * 100 + sequence++) % 1_000_000_000L);
    }

    /** An account on the server, logged in by the keys LoginManager writes; returns the token. */
    public static String login(String userName, String password) {
        String token = server().createAccount(userName, password);
        UserConfig.putIsLogin(app(), true);
        UserConfig.putUserConfigString(app(), token, "user_token");
        UserConfig.putUserConfigString(app(), userName, "userName");
        return token;
    }

    /** A new account, logged in as LoginManager stores a login; returns its user name. */
    public static String login() {
        String userName = phone();
        login(userName, "abc123");
        return userName;
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next started activity, which must be of that class. */
    public static Intent nextIntent(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page calls a native handler; returns its answer (null when none came). */
    public static String callFromPage(BridgeWebView web, String handler, String data) {
        String id = "p" + ++sequence;
        web.send("{\"handlerName\":\"" + handler + "\",\"data\":" + JSONObject.quote(data) + ",\"callbackId\":\"" + id + "\"}");
        idle();
        for (String m : web.getMessagesToPage()) {
            JSONObject o = parseJson(m);
            if (id.equals(o.optString("responseId"))) return o.optString("responseData");
        }
        return null;
    }

    /** Data of the newest native call of that name to the page (null when none). */
    public static String pushed(BridgeWebView web, String handler) {
        String data = null;
        for (String m : web.getMessagesToPage()) {
            JSONObject o = parseJson(m);
            if (handler.equals(o.optString("handlerName"))) data = o.optString("data");
        }
        return data;
    }

    public static JSONObject parseJson(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new AssertionError(s, e);
        }
    }

    /** Turns the latest picker dialog's wheels to the values (null keeps one) and confirms. */
    public static void pickWheels(Integer... values) {
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) ((NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(i)).setValue(values[i]);
        }
        click(root.getChildAt(1));
    }

    /** Waits until the image view shows a loaded picture, not the loader's placeholder shape. */
    public static void awaitPicture(View image) {
        await(() -> ((ImageView) image).getDrawable() instanceof BitmapDrawable);
    }

    /** Writes a blank PNG picture of that size to the file. */
    public static File writePng(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
