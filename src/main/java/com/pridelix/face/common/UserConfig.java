/*
 * Wraps SPUtils preference reads and writes in typed getters and setters for the login flag,
 * message and cart counts, the push-alias flag and user strings. Each getter passes a default
 * (false, 0 or the empty string) and casts the result to the expected type. The cart count is
 * stored per user under a key built from the saved userName, so it should be read and written only
 * after userName has been stored.
 */
package com.pridelix.face.common;

import android.content.Context;

import com.pridelix.face.common.util.SPUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserConfig {

    private static final String TAG = "UserConfig";

    public static boolean isLogin(Context context) {
        return (boolean) SPUtils.get(context, "is_login", false);
    }

    public static void putIsLogin(Context context, boolean isLogin) {
        SPUtils.put(context, "is_login", isLogin);

    }

    public static int getMsgCount(Context context) {
        return (int) SPUtils.get(context, "msg_count", 0);
    }

    public static void putMsgCount(Context context, int msg_count) {
        SPUtils.put(context, "msg_count", msg_count);
    }

    /**
     * The key is "cart_" plus the stored userName, so each account keeps its own count; for
     * example, userName "u1" reads key "cart_u1". Before any userName is saved, the key is the
     * bare prefix.
     */
    public static int getCartCount(Context context) {
        return (int) SPUtils.get(context, "cart_" + getUserConfigString(context, "userName"), 0);
    }

    public static void putCartCount(Context context, int cartCount) {
        SPUtils.put(context, "cart_" + getUserConfigString(context, "userName"), cartCount);
    }

    public static void putIsSetJpushAlias(Context context, boolean hasSetAlias) {
        SPUtils.put(context, "jpush_alias_is_set", hasSetAlias);

    }

    public static boolean getIsSetJpushAlias(Context context) {
        return (boolean) SPUtils.get(context, "jpush_alias_is_set", false);
    }

    public static void putUserConfigString(Context context, String info, @UserConfig.UserStrings String spString) {
        SPUtils.put(context, spString, info);
    }

    /**
     * Passes the empty string as the default for a key that was never written.
     */
    public static String getUserConfigString(Context context, @UserConfig.UserStrings String spString) {
        return (String) SPUtils.get(context, spString, "");
    }

    /**
     * Uses AppContext.context() in place of a caller's Context, so code without a Context can
     * still read the saved user_token key.
     */
    public static String getToken() {
        return getUserConfigString(AppContext.context(), "user_token");
    }

    /**
     * Source-retention marker for the key parameters of the user-string methods. It has no members
     * and is dropped at compile time, so it restricts nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserStrings {
    }
}
