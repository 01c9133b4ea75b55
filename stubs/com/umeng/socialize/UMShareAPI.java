package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Umeng's UMShareAPI (QQ / WeChat sign-in is not rebuilt): getPlatformInfo answers onComplete,
// on the main thread, with this stand-in's own fixed profile for the platform (a male one, gender in the platform's
// own form: QQ "男", WeChat "1"); deleteOauth answers empty.
public class UMShareAPI {
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = new HashMap<>();
        boolean qq = platform == SHARE_MEDIA.QQ;
        profile.put("openid", qq ? "stub-qq-openid" : "stub-weixin-openid");
        profile.put("screen_name", qq ? "QQ用户" : "微信用户");
        profile.put("gender", qq ? "男" : "1");
        profile.put("profile_image_url", "");
        profile.put("city", "深圳");
        profile.put("province", "广东");
        main.post(() -> listener.onComplete(platform, 2, profile));
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        main.post(() -> listener.onComplete(platform, 1, new HashMap<String, String>()));
    }

    public void HandleQQError(Activity activity, int requestCode, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
