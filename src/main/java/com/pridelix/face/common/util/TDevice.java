/*
 * Device helpers built on the application instance: a connectivity check, the app version from the
 * package info, and opening the dialer.
 */
package com.pridelix.face.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.pridelix.face.common.AppContext;

/**
 * 设备信息：网络、版本、拨号
 */
public class TDevice {

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    public static String getVersionName() {
        String name = AppContext.getInstance().getPackageInfo().versionName;
        // versionName is null when the package info is the empty fallback.
        return name == null ? "" : name;
    }

    public static int getVersionCode() {
        return AppContext.getInstance().getPackageInfo().versionCode;
    }

    /** 跳转到拨号器（不直接拨打） */
    public static void openDial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // A non-Activity context has no task to start into, so NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
