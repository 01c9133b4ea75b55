/*
 * Maps app request codes to the Android permissions they need and requests only those not yet
 * granted. It turns the system's answer into one of two callbacks. requestPermission either calls
 * back at once or starts a system request. The activity then hands that request's result, with the
 * same request code, to requestPermissionsResult.
 */
package com.pridelix.face.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：请求码 3 打电话，4 相机，8 存储（拍照/选图也要相机）
 */
public class PermissionManager {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);

        void onDiaglogCacel();
    }

    private static String[] permissionsOf(int requestCode) {
        switch (requestCode) {
            case 3:
                return new String[]{Manifest.permission.CALL_PHONE};
            case 4:
                return new String[]{Manifest.permission.CAMERA};
            case 8:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            default:
                // An unknown code needs no permissions, so requestPermission reports it granted at
                // once.
                return new String[0];
        }
    }

    /** 已有权限或低于 6.0 时立即回调 onPermissionGranted，否则向系统申请 */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        // For code 8 with storage already granted and the camera denied, only the camera is
        // requested.
        for (String permission : permissionsOf(requestCode)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Before API 23, permissions are granted at install time, so the callback runs
        // immediately.
        if (Build.VERSION.SDK_INT < 23 || missing.isEmpty()) {
            grant.onPermissionGranted(requestCode);
        } else {
            // The request code comes back with the result, which is how the caller tells the cases
            // apart.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** 在 onRequestPermissionsResult 里调用：全部允许才算授权，否则 onDiaglogCacel */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        // Stops at the first denied permission.
        for (int i = 0; granted && i < grantResults.length; i++) {
            granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            grant.onPermissionGranted(requestCode);
        } else {
            grant.onDiaglogCacel();
        }
    }
}
