/*
 * Debug and error logging that outputs only while AppConfig.IS_TEST is on.
 */
package com.pridelix.face.common.util;

import android.util.Log;

import com.pridelix.face.common.AppConfig;

/**
 * 日志，只在 AppConfig.IS_TEST 打开时输出
 */
public class TLog {

    public static void log(String msg) {
        log(AppConfig.TAG_DEBUG, msg);
    }

    public static void log(String tag, String msg) {
        if (AppConfig.IS_TEST) {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (AppConfig.IS_TEST) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
