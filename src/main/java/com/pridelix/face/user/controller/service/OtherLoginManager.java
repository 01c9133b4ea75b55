/*
 * Wraps UMShareAPI for third-party authorization on QQ or WEIXIN. The context passed in must be an
 * Activity, because both otherLogin and handleResult cast it. otherLogin maps the login type to a
 * platform and calls deleteOauth with one shared listener, which reports the outcome as a toast.
 * The host Activity must forward its onActivityResult to handleResult so the SDK can finish the
 * flow.
 */
package com.pridelix.face.user.controller.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pridelix.face.common.AppContext;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class OtherLoginManager {
    private static final String TAG = "OtherLoginManager";

    public static final int LOGIN_QQ = 1;
    public static final int LOGIN_WECHAT = 2;
    /**
     * Must be an Activity; it is cast at every SDK call.
     */
    private Context context;
    private UMShareAPI mShareAPI = null;

    public OtherLoginManager(Context context) {
        this.context = context;
        mShareAPI = UMShareAPI.get(context);
    }

    public void otherLogin(int loginType) {
        // A type other than LOGIN_QQ or LOGIN_WECHAT leaves the target null, and it is passed to
        // the SDK that way.
        SHARE_MEDIA login_target = null;
        if (loginType == LOGIN_QQ) {
            login_target = SHARE_MEDIA.QQ;
        } else if (loginType == LOGIN_WECHAT) {
            login_target = SHARE_MEDIA.WEIXIN;
        }

        // deleteOauth clears any stored authorization for the platform, and the outcome goes to
        // umAuthListener.
        mShareAPI.deleteOauth((Activity) context, login_target, umAuthListener);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        com.umeng.socialize.utils.Log.e("kakaoxx", "requestCode=" + requestCode);
        // The QQ error handling is given the request code before the general result is passed to
        // the SDK.
        mShareAPI.HandleQQError((Activity) context, requestCode, umAuthListener);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only the keys are logged; values may hold access tokens
            for (String key : data.keySet()) {
                Log.e("xxxxxx" + " key = " + key);
            }
            // Toasts use the application instance, so they do not depend on the Activity still
            // being alive.
            Toast.makeText(AppContext.getInstance(), "Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The throwable's message is appended directly after the text, with no separator.
            Toast.makeText(AppContext.getInstance(), "Authorize fail" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(AppContext.getInstance(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
}
