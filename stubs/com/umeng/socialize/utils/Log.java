package com.umeng.socialize.utils;

// Stand-in for Umeng's Log: error lines to logcat.
public class Log {
    public static void e(String msg) {
        android.util.Log.e("umeng", msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
