/*
 * Reads and writes single values in one private preferences file, choosing the typed getter or
 * setter from the runtime type of the value or the default.
 */
package com.pridelix.face.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的 SharedPreferences 读写（文件 face_config），按默认值的类型存取
 */
public class SPUtils {

    public static final String FILE_NAME = "face_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** value 可为 Boolean/Integer/Long/Float/String；null 等于删除该项 */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their toString text, so a Double 1.5 is saved as the
            // string "1.5" and must be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, while the in-memory value changes at once.
        editor.apply();
    }

    /** 返回值类型同 defaultValue；字符串从不返回 null */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // The default's type picks the getter; reading a key stored under another type throws
        // ClassCastException, e.g. an int read with a Boolean default.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        String value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        // A missing key read with a null default yields "".
        return value == null ? "" : value;
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
