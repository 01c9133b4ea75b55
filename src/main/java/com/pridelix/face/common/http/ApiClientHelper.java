/*
 * Builds the HTTP User-Agent string from the app version and device information.
 */
package com.pridelix.face.common.http;

import android.os.Build;

import com.pridelix.face.common.AppContext;

public class ApiClientHelper {

    /**
     * 获取UserAgent
     *        faceMemory/版本名_版本号/Android/系统版本号/手机型号
     * @param appContext
     * @return
     */
    public static String getUserAgent(AppContext appContext) {
        StringBuilder ua = new StringBuilder("faceMemory");
        // Version name 1.0 with version code 3 on Android 8.1 gives faceMemory/1.0_3/Android/8.1/
        // followed by Build.MODEL.
        ua.append("/" + appContext.getPackageInfo().versionName + "_" + appContext.getPackageInfo().versionCode);
        ua.append("/Android/" + Build.VERSION.RELEASE);
        ua.append("/" + Build.MODEL);
        return ua.toString();
    }

}
