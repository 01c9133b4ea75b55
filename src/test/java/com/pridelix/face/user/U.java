package com.pridelix.face.user;

import static com.pridelix.face.TestSupport.await;
import static com.pridelix.face.TestSupport.awaitResponse;
import static com.pridelix.face.TestSupport.app;
import static com.pridelix.face.TestSupport.click;
import static com.pridelix.face.TestSupport.nextIntent;
import static com.pridelix.face.TestSupport.server;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.user.model.LoginModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the user tests: typing, stored keys, started screens, dialogs, pickers, the server's view of an account. */
final class U {

    static String pref(String key) {
        return UserConfig.getUserConfigString(app(), key);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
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
        await(() -> type.isInstance(dialog()) && dialog().isShowing());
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
        String body = awaitResponse(handler -> LoginModel.NormalLogin(phone, password, handler), "{}");
        return new Gson().fromJson(body, LoginModel.class).getData();
    }

    /** The server's user data for a token. */
    static LoginModel.DataBean userInfo(String token) {
        String body = awaitResponse(handler -> LoginModel.getUserInfo(token, handler), "");
        assertEquals(true, Result.getResult(body).OK());
        return new Gson().fromJson(body, LoginModel.class).getData();
    }
}
